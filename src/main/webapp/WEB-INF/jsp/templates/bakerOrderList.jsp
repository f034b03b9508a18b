<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Offene Bestellungen</h2>
<c:choose>
	<c:when test="${existOpenOrder}">
		<table>
			<tr><th>Nr.</th><th>Kunde</th><th>Zustand</th><th></th></tr>
			<c:forEach items="${orderList}" var="order">
				<tr><td>${order.lfdNr}</td><td>${order.customer.forename} ${order.customer.surname}</td><td>${order.orderStateString}</td>
					<td><a href="prepareOrder?orderIdentifier=${order.identifier}">zubereiten</a></td></tr>
			</c:forEach>
		</table>
	</c:when>
	<c:otherwise><p>Es gibt keine offenen Bestellungen.</p></c:otherwise>
</c:choose>
