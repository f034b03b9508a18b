<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Bestellung zubereiten</h2>
<c:if test="${not empty fail}"><p>${fail}</p></c:if>
<table>
	<tr><th>Angebot</th><th>Zustand</th><th></th></tr>
	<c:forEach items="${orderlines}" var="line">
		<tr><td>${line.offer.name}</td><td>${line.offer.offerStateString}</td>
			<td><c:if test="${line.offer.open}">
				<c:choose>
					<c:when test="${line.offer.toBake}"><a href="bakeOffer?orderLineIdentifier=${line.orderLineIdString}">backen</a></c:when>
					<c:otherwise><a href="prepareOffer?orderLineIdentifier=${line.orderLineIdString}">zubereiten</a></c:otherwise>
				</c:choose>
			</c:if></td></tr>
	</c:forEach>
</table>
<p><a href="refresh">Aktualisieren</a> <a href="finishOrderPreparing">Zubereitung abschließen</a></p>
