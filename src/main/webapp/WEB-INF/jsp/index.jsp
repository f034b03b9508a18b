<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Pizzaservice</title>
</head>
<body>
	<h1>Pizzaservice</h1>
	<c:choose>
		<c:when test="${empty employee}">
			<form action="login" method="post">
				<c:if test="${not empty loginfail}"><p>${loginfail}</p></c:if>
				<label>Benutzername <input type="text" name="login_username"></label>
				<label>Passwort <input type="password" name="login_password"></label>
				<button type="submit">Anmelden</button>
			</form>
		</c:when>
		<c:otherwise>
			<p>Angemeldet: ${employee.forename} ${employee.surname} (${employee.emplCapability})</p>
			<c:set var="role" value="${employee.emplCapability}" />
			<ul>
				<c:if test="${role == 'Administrator'}">
					<li><a href="registerEmployee">Mitarbeiter registrieren</a></li>
					<li><a href="employeeList">Mitarbeiter</a></li>
				</c:if>
				<c:if test="${role == 'Administrator' || role == 'Telefonist'}">
					<li><a href="registerCustomer">Kunde registrieren</a></li>
					<li><a href="customerList">Kunden</a></li>
					<li><a href="checkCustomer">Neue Bestellung</a></li>
					<li><a href="orderList">Bestellungen</a></li>
					<li><a href="getCutlery">Besteck zurücknehmen</a></li>
				</c:if>
				<c:if test="${role == 'Administrator'}">
					<li><a href="statistices">Statistik</a></li>
					<li><a href="systemTime">Systemzeit</a></li>
				</c:if>
				<c:if test="${role == 'Bäcker'}">
					<li><a href="openOrderList">Offene Bestellungen</a></li>
					<li><a href="openMyOrders">Meine Bestellungen</a></li>
				</c:if>
				<c:if test="${role == 'Lieferbote'}">
					<li><a href="openPreparedOrders">Bestellungen ausliefern</a></li>
					<li><a href="openMyDeliveredOrders">Meine Lieferungen</a></li>
				</c:if>
				<li><a href="changeData">Eigene Daten</a></li>
				<li><a href="logout">Abmelden</a></li>
			</ul>
			<c:choose>
				<c:when test="${role == 'Administrator'}"><c:set var="rolePage" value="${jspAdmin}" /></c:when>
				<c:when test="${role == 'Telefonist'}"><c:set var="rolePage" value="${jspTele}" /></c:when>
				<c:when test="${role == 'Bäcker'}"><c:set var="rolePage" value="${jspBaker}" /></c:when>
				<c:when test="${role == 'Lieferbote'}"><c:set var="rolePage" value="${jspDelivery}" /></c:when>
				<c:when test="${role == 'Lagerverwalter'}"><c:set var="rolePage" value="${jspStore}" /></c:when>
			</c:choose>
			<c:if test="${not empty rolePage}"><jsp:include page="${rolePage}" /></c:if>
		</c:otherwise>
	</c:choose>
</body>
</html>
