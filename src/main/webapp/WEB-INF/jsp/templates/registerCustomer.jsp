<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Kunde registrieren</h2>
<c:if test="${not empty fail}"><p>${fail}</p></c:if>
<form action="registerNewCustomer" method="post">
	<label>Vorname <input type="text" name="registerCustomer_forename"></label><br>
	<label>Nachname <input type="text" name="registerCustomer_surname"></label><br>
	<label>Telefon <input type="text" name="registerCustomer_phonenumber"></label><br>
	<label>PLZ <input type="text" name="registerCustomer_plz"></label><br>
	<label>Ort <input type="text" name="registerCustomer_city"></label><br>
	<label>Straße <input type="text" name="registerCustomer_street"></label><br>
	<button type="submit">Registrieren</button>
</form>
