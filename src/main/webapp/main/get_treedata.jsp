<%@ page contentType="application/json;charset=UTF-8" %><%@ taglib uri="/ccms-tags" prefix="ccms" %><ccms:json classname="${param.classname}" treeid="${param.treeId}" checkbox="${param.checkbox}" />
