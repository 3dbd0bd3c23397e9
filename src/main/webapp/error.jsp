<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<body>
<p>${requestScope.message}</p>
</body>
</html>
