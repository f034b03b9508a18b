<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Bestellungen ausliefern</h2>
<c:if test="${not empty info}"><p>${info}</p></c:if>
<c:choose>
	<c:when test="${activeDelivery}"><p>Sie haben noch Lieferungen unterwegs.</p></c:when>
	<c:when test="${existOpenOrder}">
		<form action="deliverOrders" method="post">
			<input type="hidden" name="orderlistorderid1" value="${orderlist_orderid1}">
			<input type="hidden" name="orderlist_orders" value="${orderlist_orderid1}">
			<table>
				<tr><th></th><th>Nr.</th><th>Kunde</th><th>Lieferadresse</th><th>Preis</th></tr>
				<c:forEach items="${orderList}" var="order">
					<tr><td><input type="checkbox" name="orderlist_orders" value="${order.identifier}"></td><td>${order.lfdNr}</td>
						<td>${order.customer.forename} ${order.customer.surname}</td><td>${order.deliveryAddress}</td><td>${order.priceString}</td></tr>
				</c:forEach>
			</table>
			<button type="submit">Ausliefern</button>
		</form>
	</c:when>
	<c:otherwise><p>Es gibt keine Bestellungen zum Ausliefern.</p></c:otherwise>
</c:choose>
