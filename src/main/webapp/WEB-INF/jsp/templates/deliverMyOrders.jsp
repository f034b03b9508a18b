<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Meine Lieferungen</h2>
<c:if test="${not empty info}"><p>${info}</p></c:if>
<c:choose>
	<c:when test="${existOpenDelivery}">
		<table>
			<tr><th>Nr.</th><th>Kunde</th><th>Lieferadresse</th><th>Preis</th><th></th></tr>
			<c:forEach items="${orderList}" var="order">
				<tr><td>${order.lfdNr}</td><td>${order.customer.forename} ${order.customer.surname}</td><td>${order.deliveryAddress}</td><td>${order.priceString}</td>
					<td><a href="finishOrderDelivery?orderIdentifier=${order.identifier}">abschließen</a>
						<a href="cancelOrderDelivery?orderIdentifier=${order.identifier}">abbrechen</a></td></tr>
			</c:forEach>
		</table>
	</c:when>
	<c:otherwise><p>Sie haben keine Lieferungen unterwegs.</p></c:otherwise>
</c:choose>
