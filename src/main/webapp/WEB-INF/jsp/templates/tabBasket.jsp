<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ include file="orderTabs.jspf"%>
<h2>Warenkorb</h2>
<c:choose>
	<c:when test="${existOrderline}">
		<table>
			<tr><th>Angebot</th><th>Anzahl</th><th>Preis</th><th></th></tr>
			<c:forEach items="${orderlines}" var="line">
				<tr><td>${line.offer.name}</td><td>${line.offerQuantity}</td><td>${line.orderLinePrice}</td>
					<td><a href="removeOrderline?orderLineIdentifier=${line.orderLineIdString}">entfernen</a></td></tr>
			</c:forEach>
		</table>
	</c:when>
	<c:otherwise><p>${noOrder}</p></c:otherwise>
</c:choose>
<p>Preis: ${orderprice}</p>
<form action="finalizeOrder" method="post"><button type="submit">Bestellung abschließen</button></form>
