<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ include file="orderTabs.jspf"%>
<h2>Salat</h2>
<c:if test="${existSaladPreset}">
	<form action="addSaladPreset" method="post">
		<select name="saladtab_saladpreset">
			<option value=""></option>
			<c:forEach items="${SaladPreset}" var="offer"><option value="${offer.name}">${offer.name} (${offer.price})</option></c:forEach>
		</select>
		<label>Anzahl <input type="number" name="saladtab_preset_count" value="1"></label>
		<button type="submit">Hinzufügen</button>
	</form>
</c:if>
<c:if test="${existIngredientBasic && existIngredientDressing && existIngredient}">
	<h3>Eigener Salat</h3>
	<form action="addSaladCustom" method="post">
		<select name="saladtab_ingredient_basic">
			<option value=""></option>
			<c:forEach items="${IngredientsBasic}" var="ware"><option value="${ware.name}">${ware.name}</option></c:forEach>
		</select>
		<select name="saladtab_ingredient_dressing">
			<option value=""></option>
			<c:forEach items="${IngredientsDressing}" var="ware"><option value="${ware.name}">${ware.name}</option></c:forEach>
		</select>
		<c:forEach begin="1" end="5" var="i">
			<select name="saladtab_ingredient_${i}">
				<option value=""></option>
				<c:forEach items="${requestScope['Ingredients0' += i]}" var="ware"><option value="${ware.name}">${ware.name} (${ware.price})</option></c:forEach>
			</select>
		</c:forEach>
		<label>Anzahl <input type="number" name="saladtab_custom_count" value="1"></label>
		<button type="submit">Hinzufügen</button>
	</form>
</c:if>
