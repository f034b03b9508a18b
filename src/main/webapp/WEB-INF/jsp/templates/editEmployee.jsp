<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Mitarbeiter bearbeiten</h2>
<c:if test="${not empty fail}"><p>${fail}</p></c:if>
<form action="editCurrentEmployee" method="post">
	<input type="hidden" name="editEmployee_identifier" value="${employeeData.identifier}">
	<input type="hidden" name="editEmployee_oldcapability" value="${employeeData.emplCapability}">
	<label>Benutzername <input type="text" name="editEmployee_username" value="${employeeData.username}"></label><br>
	<label>Passwort <input type="password" name="editEmployee_password"></label><br>
	<label>Rang <select name="editEmployee_capability">
		<c:forEach items="Administrator,Telefonist,Bäcker,Lieferbote,Lagerverwalter" var="role">
			<option <c:if test="${role == employeeData.emplCapability}">selected</c:if>>${role}</option>
		</c:forEach>
	</select></label><br>
	<label>Vorname <input type="text" name="editEmployee_forename" value="${employeeData.forename}"></label><br>
	<label>Nachname <input type="text" name="editEmployee_surname" value="${employeeData.surname}"></label><br>
	<label>Telefon <input type="text" name="editEmployee_phonenumber" value="${employeeData.phonenumber}"></label><br>
	<button type="submit">Speichern</button>
</form>
