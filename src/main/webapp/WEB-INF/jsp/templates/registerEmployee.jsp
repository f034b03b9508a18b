<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Mitarbeiter registrieren</h2>
<c:if test="${not empty fail}"><p>${fail}</p></c:if>
<form action="registerNewEmployee" method="post">
	<label>Benutzername <input type="text" name="registerEmployee_username"></label><br>
	<label>Passwort <input type="password" name="registerEmployee_password"></label><br>
	<label>Rang <select name="registerEmployee_capability">
		<option>Administrator</option>
		<option>Telefonist</option>
		<option>Bäcker</option>
		<option>Lieferbote</option>
		<option>Lagerverwalter</option>
	</select></label><br>
	<label>Vorname <input type="text" name="registerEmployee_forename"></label><br>
	<label>Nachname <input type="text" name="registerEmployee_surname"></label><br>
	<label>Telefon <input type="text" name="registerEmployee_phonenumber"></label><br>
	<button type="submit">Registrieren</button>
</form>
