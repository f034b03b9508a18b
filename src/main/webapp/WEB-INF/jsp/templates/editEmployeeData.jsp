<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Eigene Daten</h2>
<c:if test="${not empty fail}"><p>${fail}</p></c:if>
<form action="changeCurrentData" method="post">
	<label>Benutzername <input type="text" name="editEmployee_username" value="${employeeData.username}"></label><br>
	<label>Passwort <input type="password" name="editEmployee_password"></label><br>
	<label>Telefon <input type="text" name="editEmployee_phonenumber" value="${employeeData.phonenumber}"></label><br>
	<button type="submit">Speichern</button>
</form>
