<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Kunden</h2>
<c:if test="${existCustomer}">
	<table>
		<tr><th>Name</th><th>Telefon</th><th>Adresse</th><th>TAN</th><th></th></tr>
		<c:forEach items="${customerList}" var="customer">
			<tr>
				<td>${customer.forename} ${customer.surname}</td><td>${customer.phonenumber}</td><td>${customer.address}</td><td>${customer.emplPassword}</td>
				<td><a href="editCustomer?userIdentifier=${customer.identifier}">bearbeiten</a>
					<a href="removeCustomer?userIdentifier=${customer.identifier}">entfernen</a></td>
			</tr>
		</c:forEach>
	</table>
</c:if>
