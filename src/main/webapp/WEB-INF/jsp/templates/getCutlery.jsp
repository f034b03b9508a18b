<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Besteck zurücknehmen</h2>
<c:if test="${not empty fail}"><p>${fail}</p></c:if>
<c:if test="${not empty loginfail}"><p>${loginfail}</p></c:if>
<form action="getCutleries" method="post">
	<label>Vorname <input type="text" name="getCutlery_forename" value="${forename}"></label><br>
	<label>Nachname <input type="text" name="getCutlery_surname" value="${surname}"></label><br>
	<label>Telefon <input type="text" name="getCutlery_phonenumber" value="${phonenumber}"></label><br>
	<label>Anzahl <input type="number" name="getCutlery_count" value="${count}"></label><br>
	<button type="submit">Zurücknehmen</button>
</form>
