<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ include file="orderTabs.jspf"%>
<h2>Pizza</h2>
<c:if test="${existPizzaPreset}">
	<form action="addPizzaPreset" method="post">
		<select name="pizzatab_pizzapreset">
			<option value=""></option>
			<c:forEach items="${PizzaPreset}" var="offer"><option value="${offer.name}">${offer.name} (${offer.price})</option></c:forEach>
		</select>
		<label>Anzahl <input type="number" name="pizzatab_preset_count" value="1"></label>
		<button type="submit">Hinzufügen</button>
	</form>
</c:if>
<c:if test="${existIngredientPizza}">
	<h3>Eigene Pizza</h3>
	<form action="addPizzaCustom" method="post">
		<c:forEach begin="1" end="5" var="i">
			<select name="pizzatab_ingredient_${i}">
				<option value=""></option>
				<c:forEach items="${requestScope['Ingredients' += i]}" var="ware"><option value="${ware.name}">${ware.name} (${ware.price})</option></c:forEach>
			</select>
		</c:forEach>
		<label>Anzahl <input type="number" name="pizzatab_custom_count" value="1"></label>
		<button type="submit">Hinzufügen</button>
	</form>
</c:if>
