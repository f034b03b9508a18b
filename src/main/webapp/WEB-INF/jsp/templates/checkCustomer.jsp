<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Neue Bestellung: Kunde prüfen</h2>
<c:if test="${not empty loginfail}"><p>${loginfail}</p></c:if>
<form action="checkCustomerData" method="post">
	<label>Vorname <input type="text" name="checkCustomer_forename" value="${forename}"></label><br>
	<label>Nachname <input type="text" name="checkCustomer_surname" value="${surname}"></label><br>
	<label>Telefon <input type="text" name="checkCustomer_phonenumber" value="${phonenumber}"></label><br>
	<label>TAN <input type="text" name="checkCustomer_tan"></label><br>
	<button type="submit">Prüfen</button>
</form>
