<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<h2>Systemzeit</h2>
<p>${Date}, ${Time}</p>
<p><a href="minusOneWeek">- 1 Woche</a> <a href="minusOneDay">- 1 Tag</a> <a href="plusOneDay">+ 1 Tag</a> <a href="plusOneWeek">+ 1 Woche</a></p>
