<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Mitarbeiter</h2>
<c:if test="${existEmployee}">
	<table>
		<tr><th>Name</th><th>Benutzername</th><th>Rang</th><th>Telefon</th><th></th></tr>
		<c:forEach items="${employeeList}" var="e">
			<tr>
				<td>${e.forename} ${e.surname}</td><td>${e.username}</td><td>${e.emplCapability}</td><td>${e.phonenumber}</td>
				<td><a href="editEmployee?userIdentifier=${e.identifier}">bearbeiten</a>
					<a href="removeEmployee?userIdentifier=${e.identifier}">entfernen</a></td>
			</tr>
		</c:forEach>
	</table>
</c:if>
