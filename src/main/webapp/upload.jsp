<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<body>
<p>${fileUploadForm.infoMessage}</p>
<form action="upload.do" method="post" enctype="multipart/form-data">
	<input type="file" name="myfile" />
	<input type="submit" />
</form>
</body>
</html>
