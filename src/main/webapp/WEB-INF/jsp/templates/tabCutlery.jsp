<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ include file="orderTabs.jspf"%>
<h2>Besteck und Lieferung</h2>
<c:if test="${existCutlery}">
	<form action="addCutlerySet" method="post">
		<select name="cutlerytab_cutleryset">
			<option value=""></option>
			<c:forEach items="${Cutlerys}" var="ware"><option value="${ware.name}">${ware.name} (${ware.price})</option></c:forEach>
		</select>
		<label>Anzahl <input type="number" name="cutlerytab_cutleryset_count" value="1"></label>
		<button type="submit">Hinzufügen</button>
	</form>
</c:if>
<form action="setDeliveryRequired" method="post">
	<label>Lieferung <select name="cutlerytab_deliveryrequired"><option>Ja</option><option>Nein</option></select></label>
	<button type="submit">Setzen</button>
</form>
<form action="setDeliveryAddress" method="post">
	<label>Kundenadresse verwenden <select name="cutlerytab_deliveryaddress"><option>Ja</option><option>Nein</option></select></label><br>
	<label>PLZ <input type="text" name="cutlerytab_plz"></label>
	<label>Ort <input type="text" name="cutlerytab_city"></label>
	<label>Straße <input type="text" name="cutlerytab_street"></label>
	<button type="submit">Setzen</button>
</form>
