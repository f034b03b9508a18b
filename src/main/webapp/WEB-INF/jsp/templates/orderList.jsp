<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Bestellungen</h2>
<c:if test="${not empty info}"><p>${info}</p></c:if>
<c:if test="${existOrder}">
	<table>
		<tr><th>Nr.</th><th>Kunde</th><th>Zustand</th><th>Preis</th><th></th></tr>
		<c:forEach items="${orderList}" var="order">
			<tr><td>${order.lfdNr}</td><td>${order.customer.forename} ${order.customer.surname}</td><td>${order.orderStateString}</td><td>${order.priceString}</td>
				<td><a href="showOrder?orderIdentifier=${order.identifier}">anzeigen</a>
					<a href="cancelOrder?orderIdentifier=${order.identifier}">stornieren</a></td></tr>
		</c:forEach>
	</table>
</c:if>
