<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Bestellung ${order.lfdNr}</h2>
<p>Kunde: ${order.customer.forename} ${order.customer.surname}<br>
Zustand: ${order.orderStateString}<br>
Lieferung: ${orderDeliveryRequired}<br>
Lieferadresse: ${order.deliveryAddress}</p>
<table>
	<tr><th>Angebot</th><th>Anzahl</th><th>Preis</th></tr>
	<c:forEach items="${order.listOrderlines}" var="line">
		<tr><td>${line.offer.name}</td><td>${line.offerQuantity}</td><td>${line.orderLinePrice}</td></tr>
	</c:forEach>
</table>
<p>Preis: ${order.priceString}</p>
