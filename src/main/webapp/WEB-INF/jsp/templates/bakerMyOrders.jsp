<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Meine Bestellungen</h2>
<c:choose>
	<c:when test="${existOpenOrder}">
		<table>
			<tr><th>Nr.</th><th>Kunde</th><th>Zustand</th><th></th></tr>
			<c:forEach items="${orderList}" var="order">
				<tr><td>${order.lfdNr}</td><td>${order.customer.forename} ${order.customer.surname}</td><td>${order.orderStateString}</td>
					<td><a href="resumeOrder?orderIdentifier=${order.identifier}">fortsetzen</a></td></tr>
			</c:forEach>
		</table>
	</c:when>
	<c:otherwise><p>Sie bereiten keine Bestellungen zu.</p></c:otherwise>
</c:choose>
