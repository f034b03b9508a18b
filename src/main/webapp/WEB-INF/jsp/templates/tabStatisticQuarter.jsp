<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ include file="statisticTabs.jspf"%>
<h2>Lager: Quartal</h2>
<%@ include file="stockStatistic.jspf"%>
