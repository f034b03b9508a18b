<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ include file="orderTabs.jspf"%>
<h2>Getränke</h2>
<c:if test="${existDrink1}">
	<form action="addDrink" method="post">
		<select name="drinktab_drink">
			<option value=""></option>
			<c:forEach items="${Drinks1}" var="ware"><option value="${ware.name}">${ware.name} (${ware.price})</option></c:forEach>
		</select>
		<label>Anzahl <input type="number" name="drinktab_drink_count" value="1"></label>
		<button type="submit">Hinzufügen</button>
	</form>
</c:if>
<c:if test="${existDrink2}">
	<h3>Gratis-Getränk ab 30 €</h3>
	<form action="addFreeDrink" method="post">
		<select name="drinktab_freedrink">
			<option value=""></option>
			<c:forEach items="${Drinks2}" var="ware"><option value="${ware.name}">${ware.name}</option></c:forEach>
		</select>
		<button type="submit">Hinzufügen</button>
	</form>
</c:if>
