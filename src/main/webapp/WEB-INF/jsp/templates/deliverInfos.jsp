<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Auslieferung</h2>
<c:if test="${not empty fail}"><p>${fail}</p></c:if>
<c:if test="${not empty info}"><p>${info}</p></c:if>
<p><a href="openMyDeliveredOrders">Meine Lieferungen</a></p>
