<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ include file="statisticTabs.jspf"%>
<h2>Arbeitszeit</h2>
<c:if test="${existList}">
	<table>
		<tr><th>Mitarbeiter</th><th>Rang</th><th>Tag</th><th>Woche</th><th>Quartal</th></tr>
		<c:forEach items="${timeList}" var="row">
			<tr><c:forEach items="${row}" var="cell"><td>${cell}</td></c:forEach></tr>
		</c:forEach>
	</table>
</c:if>
