<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Kunde bearbeiten</h2>
<c:if test="${not empty fail}"><p>${fail}</p></c:if>
<form action="editCurrentCustomer" method="post">
	<input type="hidden" name="editCustomer_identifier" value="${customerData.identifier}">
	<label>Vorname <input type="text" name="editCustomer_forename" value="${customerData.forename}"></label><br>
	<label>Nachname <input type="text" name="editCustomer_surname" value="${customerData.surname}"></label><br>
	<label>Telefon <input type="text" name="editCustomer_phonenumber" value="${customerData.phonenumber}"></label><br>
	<label>Adresse <input type="text" name="editCustomer_address" value="${customerData.address}"></label><br>
	<button type="submit">Speichern</button>
</form>
