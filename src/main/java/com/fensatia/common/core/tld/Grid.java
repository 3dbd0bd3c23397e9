/*
 * Renders, when the JSP tag closes, a dhtmlxGrid table whose first column is a row checkbox, plus
 * the JavaScript that keeps a hidden comma-separated list of checked row ids and, when a
 * Pagination is given, a jQuery-driven paging toolbar. doEndTag drives everything: it takes rows
 * from the page (or the data attribute), has parseElement turn the element attribute into
 * per-column specs, and has mergeData rewrite or append cells as links or buttons. mergeData
 * builds each cell's markup with buildParams and buildOperation. The unique suffix is appended to
 * every generated JavaScript name and element id, so several grids can share one page.
 */
package com.fensatia.common.core.tld;

import com.fensatia.common.core.dao.Pagination;
import com.fensatia.common.core.util.CollectionUtil;
import com.fensatia.common.core.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class Grid extends BodyTagSupport {

    private final Logger logger = Logger.getLogger(Grid.class);

    private static final long serialVersionUID = -6879760812731302803L;

    private String unique;  // grid 唯一标志
    /**
     * Id and name of the hidden input that holds the checked row ids; "ids" is used when it is
     * null or empty.
     */
    private String ids;
    private String head; // grid 列头内容
    /**
     * Comma-separated widths for the data columns only; the 34-pixel checkbox column is prefixed
     * when the output is built.
     */
    private String width;
    /**
     * Each row's element 0 is used as the row id in generated handlers; replaced by page.getData()
     * when a page is set.
     */
    private List<String[]> data; // 页面中每一列所需要显示的数据
    private String element = ""; // 页面上自定义的按钮
    private Pagination page; // 列表中对应的分页项
    private String form; // 查询表单的 id
    private String action = ""; // 查询表单的 action 值
    /**
     * Comma-separated positions such as "1, 2"; a token that is not an integer is passed to the
     * handler as a quoted literal.
     */
    private String param = ""; // element 中动态链接中的动态值对应的内容在 data 中的位置

    /**
     * Builds the whole grid markup into one buffer and writes it once, so an IOException while
     * printing drops the output entirely.
     */
    @Override
    public int doEndTag() throws JspException {

        // appName comes from the session and is used as the path prefix for the grid images and
        // the check-all icons.
        JspWriter out = pageContext.getOut();
        // 得到应用名称
        String appName = (String) pageContext.getSession().getAttribute("appName");

        // A non-null page takes precedence over any rows passed through the data attribute.
        if (null != page) {
            data = page.getData();
        }

        try {

            StringBuffer script = new StringBuffer();

            // 生成 grid 列属性
            StringBuffer initColWidth = new StringBuffer(); // 列宽
            StringBuffer colTypes = new StringBuffer(); // 列类型
            StringBuffer colAligns = new StringBuffer(); // 列的内容对齐方式

            // Column 0 is always the checkbox column, so every attribute list starts with its
            // entry before the data columns.
            colTypes.append("ch");
            initColWidth.append("34");
            colAligns.append("center");

            // Each header label adds one read-only, left-aligned, auto-width column; for head
            // "Name,Age" the lists become "ch,ro,ro", "34,*,*" and "center,left,left".
            String[] headContents = head.split(",");
            for (int i = 0; i < headContents.length; i++) {
                colTypes.append(",ro");
                initColWidth.append(",*");
                colAligns.append(",left");
            }

            // 列宽只在本次输出中加上复选框列，不改写属性，复用的标签实例不会重复添加
            String colWidth;
            // A given width like "100,200" becomes "34,100,200"; otherwise the built list of "*"
            // widths is used.
            if (null != width) {
                colWidth = "34," + width;
            } else {
                colWidth = initColWidth.toString();
            }

            // 生成自定义操作按钮
            Map<String, String[]> elements = parseElement(element);
            // Only merge when at least one element spec parsed with four or more tokens.
            if (!CollectionUtil.isEmpty(elements)) {
                data = mergeData(data, elements, param);
            }

            if (null == ids || "".equals(ids)) {
                ids = "ids";
            }

            // 生成“全选”
            String checkAllId = "check_all_img" + unique;
            // The check-all image is joined with a comma, so it becomes the header of the checkbox
            // column.
            head = "<img id='" + checkAllId + "' onclick='changeImage" + unique + "();' src= '/" + appName
                    + "/images/item_chk0.gif' title='全选'/>," + head;

            // grid 对象名
            String tgrid = "grid" + unique;

            // This hidden field is what a surrounding form submits as the selected ids.
            script.append("<input type=\"hidden\" id=\"").append(ids).append("\" name=\"").append(ids)
                    .append("\" value=\"\"/>");

            script.append("<div id=\"").append(tgrid)
                    .append("\" width=\"100%\" style=\"background-color:white;\"></div>");

            script.append("<script type=\"text/javascript\">");

            // Called on every checkbox change; checking row 5 then row 7 on an empty field gives
            // ",5" then "5,7" after the edge commas are stripped.
            script.append("function doOncheck").append(unique).append("(rowId, cellInd, state) {");
            script.append("   var ids = document.getElementById(\"").append(ids).append("\").value;");
            script.append("\t  var regExp = /(^,)|(,$)/gi;");
            script.append("   if (state == true) {");
            script.append("   ids = ids + \",\" + rowId;");
            script.append("   } else {");
            // Wrapping in commas lets an id be removed without matching a longer id; unchecking 5
            // from "5,7" turns ",5,7," into ",7," and then "7".
            script.append("       ids = (\",\" + ids + \",\").replace(\",\" + rowId + \",\", \",\");");
            script.append("       ids = ids.replace(\",,\", \",\");");
            script.append("   }");
            // Strips a single leading and trailing comma, so the field never starts or ends with
            // one.
            script.append("   ids = ids.replace(regExp, \"\");");
            script.append("   document.getElementById(\"").append(ids).append("\").value = ids;");
            // An optional page-level checkbox_onclick hook receives the row id after the list is
            // updated.
            script.append("\t  if (typeof(checkbox_onclick) == \"function\") {");
            script.append("\t      checkbox_onclick(rowId);");
            script.append("   }");
            script.append("}");

            // 生成"全选"方法
            script.append("function checkAll").append(unique).append("() {");
            // Inverts each row's checkbox individually rather than setting all to one state,
            // calling doOncheck directly so the hidden list follows each change.
            script.append(tgrid).append(".forEachRow(function(id){");
            script.append("    if (").append(tgrid).append(".cells(id, 0).getValue() == 1) {");
            script.append(tgrid).append(".cells(id, 0).setValue(\"0\");");
            script.append("        doOncheck").append(unique).append("(id, null, false);");
            script.append("    } else {");
            script.append(tgrid).append(".cells(id, 0).setValue(\"1\");");
            script.append("        doOncheck").append(unique).append("(id, null, true);");
            script.append("    }");
            script.append("});");
            script.append("}");

            // Click counter for the check-all icon: the first click sees 1 (odd) and shows
            // item_chk1, the second sees 2 (even) and shows item_chk0, and so on.
            script.append("var ").append("i" + unique).append(" = 1;");
            script.append("function changeImage").append(unique).append("() {");
            script.append("    checkAll").append(unique).append("();");
            script.append("    if (").append("i" + unique).append("++ % 2 == 0) {");
            script.append("        document.getElementById(\"").append(checkAllId).append("\").src = \"/")
                    .append(appName).append("/images/item_chk0.gif\";");
            script.append("    } else {");
            script.append("        document.getElementById(\"").append(checkAllId).append("\").src = \"/")
                    .append(appName).append("/images/item_chk1.gif\";");
            script.append("    }");
            script.append("}");

            script.append("var ").append(tgrid).append(";");
            // Header, widths, aligns, types and the checkbox event are all set before init(), and
            // rows are parsed only after it.
            script.append(tgrid).append(" = new dhtmlXGridObject('").append(tgrid).append("');");
            script.append(tgrid).append(".setImagePath(\"/").append(appName).append("/images/\");");
            script.append(tgrid).append(".setHeader(\"").append(head).append("\");");
            script.append(tgrid).append(".setInitWidths(\"").append(colWidth).append("\");");
            script.append(tgrid).append(".setColAlign(\"").append(colAligns).append("\");");
            script.append(tgrid).append(".setColTypes(\"").append(colTypes).append("\");");
            script.append(tgrid).append(".enableAutoHeigth(true, 600);");
            script.append(tgrid).append(".setSkin(\"dhx_blue\");");
            script.append(tgrid).append(".attachEvent(\"onCheckbox\", doOncheck").append(unique).append(");");
            script.append(tgrid).append(".init();");

            // The grid XML is inserted inside a single-quoted JavaScript literal, so it is escaped
            // for JavaScript first.
            if (null != data && data.size() > 0) {
                // 若没有数据则不需要执行 parse 了
                script.append(tgrid).append(".parse('").append(StringEscapeUtils.escapeJavaScript(CollectionUtil.list2GridXml(data))).append("');");
                script.append("</script>");
            } else {
                // With no rows, the script still creates the empty grid and a fixed "no records"
                // notice follows it.
                script.append("</script>");
                script.append("<div style=\"border:1px;text-align:center;\">对不起，没有记录可以显示！</div>");
            }

            if (null != data && data.size() > 0 && null != page) {

                // 生成显示当前页面第几条到第几条
                long currPageStartRecord = (page.rowsPerPage * (page.currPage - 1) + 1);
                // With 10 rows per page, page 3 and 25 records, the range is 21 to min(30, 25) =
                // 25.
                long currPageEndRecord = ((page.rowsPerPage * page.currPage) > page.maxRowCount ? page.maxRowCount
                        : (page.rowsPerPage * page.currPage));

                script.append("<script type=\"text/javascript\">");
                script.append("$(document).ready(function() {");

                // pressHandler and unpressHandler are function declarations later in this same
                // callback, so they are hoisted and already usable here.
                script.append("\t\tvar btn = $(\".pgFirst,.pgPrev,.pgNext,.pgLast,.pgBtn\");"); // 按钮
                script.append("\t\tbtn.unbind(\"mousedown\",pressHandler);");
                script.append("\t\tbtn.bind(\"mouseup\",unpressHandler);");
                script.append("\t\tbtn.bind(\"mouseout\",unpressHandler);");
                script.append("\t\t$(\".pgBtn,.pgNext\").bind(\"mousedown\",pressHandler);");
                script.append("\t\tvar btnNext =$(\".pgNext\");"); // 下一页
                script.append("\t\tvar btnPrev = $(\".pgPrev\");"); // 上一页
                script.append("\t\tvar btnFirst = $(\".pgFirst\");"); // 首页
                script.append("\t\tvar btnLast = $(\".pgLast\");"); // 尾页
                script.append("\t\tvar btnGo = $(\".pgNext,.pgLast\");"); // 正
                script.append("\t\tvar btnBack = $(\".pgPrev,.pgFirst\");"); // 反
                script.append("\t\tvar valCurrentPage = $(\".pgCurrentPage\");"); // 当前页
                script.append("\t\tvar valPerPage = $(\".pgPerPage\");"); // 页记录数
                script.append("\t\tvar currentPage = $(\".pgCurrentPage\").val();"); // 当前页
                script.append("\t\tvar totalPage = $(\"#maxPage\").val();"); // 总页数
                // 上一页
                script.append("\t\tbtnPrev.click(function() {");
                // currentPage is the value read once at load; each click submits the form, so the
                // page reloads before it is read again.
                script.append("\t\t\tif (currentPage > 1) {");
                script.append("\t\t\t\tcurrentPage = parseInt(currentPage) - 1;");
                script.append("\t\t\t\t$(\"#currPage\").val(currentPage);");
                script.append("\t\t\t\tsubmitForm();");
                script.append("\t\t\t}");
                script.append("\t\t});");
                // 下一页
                script.append("\t\tbtnNext.click(function() {");
                // Both values come from inputs as strings, so they are parsed before the numeric
                // comparison.
                script.append("\t\t\tif (parseInt(currentPage) < parseInt(totalPage)) {");
                script.append("\t\t\t\tcurrentPage = parseInt(currentPage) + 1;");
                script.append("\t\t\t\t$(\"#currPage\").val(currentPage);");
                script.append("\t\t\t\tsubmitForm();");
                script.append("\t\t\t}");
                script.append("\t\t});");
                // 首页
                script.append("\t\tbtnFirst.click(function(){");
                script.append("\t\t\tif (currentPage != 1) {");
                script.append("\t\t\t\t$(\"#currPage\").val(1);");
                script.append("\t\t\t\tsubmitForm();");
                script.append("\t\t\t}");
                script.append("\t\t});");
                // 尾页
                script.append("\t\tbtnLast.click(function() {");
                // Jumps to the page count read from the hidden #maxPage field.
                script.append("\t\t\tif (currentPage != totalPage) {");
                script.append("\t\t\t\t$(\"#currPage\").val(totalPage);");
                script.append("\t\t\t\tsubmitForm();");
                script.append("\t\t\t}");
                script.append("\t\t});");

                // 每页记录数发生改变时
                script.append("\t\tvalPerPage.change(function(){");
                // A new page size resets to page 1, since the old page number may not exist at the
                // new size.
                script.append("\t\t\tvar\tperPage = parseInt($(this).val());");
                script.append("\t\t\t$(\"#currPage\").val(1);");
                script.append("\t\t\t$(\"#rowsPerPage\").val(perPage);");
                script.append("\t\t\t\tsubmitForm();");
                script.append("\t\t});");
                // 直接跳转
                script.append("\t\tvalCurrentPage.keydown(function(){");
                script.append("\t\t\tvar targetPage = parseInt($(this).val());");
                // Only Enter (key code 13) with a page in 1..totalPage submits; other keys just
                // edit the box.
                script.append("\t\t\tif(window.event.keyCode==13 && targetPage>=1 && targetPage<=totalPage){");
                script.append("\t\t\t\t$(\"#currPage\").val(targetPage);");
                script.append("\t\t\t\tsubmitForm();");
                script.append("\t\t\t}");
                script.append("\t\t});");
                script.append("\t\tfunction pressHandler(){");
                script.append("\t\t\t$(this).addClass(\"pgPress\");");
                script.append("\t\t}");
                script.append("\t\tfunction unpressHandler(){");
                script.append("\t\t\t$(this).removeClass(\"pgPress\");");
                script.append("\t\t}");
                script.append("\t\tfunction enabled(){");
                script.append("\t\t\tbtnNext.removeClass(\"pgNextDisabled\");");
                script.append("\t\t\tbtnPrev.removeClass(\"pgPrevDisabled\");");
                script.append("\t\t\tbtnFirst.removeClass(\"pgFirstDisabled\");");
                script.append("\t\t\tbtnLast.removeClass(\"pgLastDisabled\");");
                script.append("\t\t}");

                script.append("\t\tfunction submitForm() {");
                // Points the query form at the configured action before submitting, so paging
                // re-runs the search with the hidden currPage and rowsPerPage values.
                script.append("\t\t\t$(\"#").append(form).append("\").attr(\"action\", \"").append(action).append("\");");
                script.append("\t\t\t$(\"#").append(form).append("\").submit();");
                script.append("\t\t}");

                script.append("\t});");
                script.append("</script>");

                // These hidden inputs are emitted after the script, but the handlers read them
                // only on document ready, when they exist.
                script.append("<input id=\"currPage\" type=\"hidden\" name=\"currPage\" value=\"")
                        .append(page.currPage).append("\"/>");
                script.append("<input id=\"rowsPerPage\" type=\"hidden\" name=\"rowsPerPage\" value=\"")
                        .append(page.rowsPerPage).append("\"/>");
                script.append("<input id=\"maxPage\" type=\"hidden\" name=\"maxPage\" value=\"")
                        .append(page.maxPage).append("\"/>");

                script.append("<div class=\"pgToolbar\">");
                script.append("    <div class=\"pgPanel\">");

                script.append("    <div class=\"pgBtn pgFirst\" title=\"首页\"></div>");
                script.append("    <div class=\"pgBtn pgPrev\" title=\"上页\"></div>");
                script.append("    <div class=\"separator\"></div>");

                // Visible page box that the Enter handler reads; it starts at the current page
                // number.
                script.append("    <div>第 <input name=\"currPage\" class=\"pgCurrentPage\" type=\"text\" value=\"")
                        .append(page.currPage).append("\" title=\"页码\" /> 页 / 共 ");
                script.append("<span class=\"pgTotalPage\">").append(page.maxPage).append("</span> 页</div>");

                script.append("    <div class=\"separator\"></div>");

                script.append("    <div class=\"pgBtn pgNext\" title=\"下页\"></div>");
                script.append("    <div class=\"pgBtn pgLast\" title=\"尾页\"></div>");
                script.append("    <div class=\"separator\"></div>");

                script.append("    <div>");
                script.append("        <select class=\"pgPerPage\">");
                // The current size is listed first, so it is the option shown selected; it may
                // also appear again in the fixed list below.
                script.append("            <option value=\"").append(page.rowsPerPage).append("\">")
                        .append(page.rowsPerPage).append("</option>");
                script.append("            <option value=\"5\">5</option>");
                script.append("            <option value=\"10\">10</option>");
                script.append("            <option value=\"15\">15</option>");
                script.append("            <option value=\"20\">20</option>");
                script.append("            <option value=\"25\">25</option>");
                script.append("            <option value=\"40\">40</option>");
                script.append("        </select>&nbsp;");
                script.append("    </div>");
                script.append("    <div class=\"pgBtn pgRefresh\" title=\"刷新\"></div>");
                script.append("    <div class=\"separator\"></div>");

                script.append("    <div class=\"pgSearchInfo\">");
                // Shows the total record count and the range computed above.
                script.append("检索到").append(page.maxRowCount).append("条记录，")
                        .append("显示第&nbsp;<span class=\"pgStartRecord\">").append(currPageStartRecord)
                        .append("</span>&nbsp;条&nbsp;-&nbsp;第&nbsp;<span class=\"pgEndRecord\">")
                        .append(currPageEndRecord).append("</span>&nbsp;条记录").append("</div>");
                script.append("    <div class=\"separator\"></div>");

                script.append("    <hr class=\"cleanFloat\" /></div>");

                script.append("</div>");
            }

            out.print(script.toString());
        } catch (IOException e) {
            // Output errors are only logged at debug level; the tag still returns normally.
            logger.debug("grid: build error.", e);
        }

        // EVAL_PAGE lets the rest of the JSP continue to render.
        return EVAL_PAGE;
    }


    /*
     * 解析 element 中的表达式
     *
     * @param element 页面上的自定义可操作内容，类似： [2, link, onclick, continueApproval] [2]
     * 代表将自定义内容放在第三列，[link]代表所需要生成的内容为链接，[onclick]中的事件为单击，
     * [continueApproval]自定义方法名称，对应的方法需要使用标准 javascript 方法。
     *
     * @return Map<String,String[]>
     */
    private Map<String, String[]> parseElement(String element) {
        // TreeMap keys are the column strings, so they iterate in string order: "10" sorts before
        // "2".
        Map<String, String[]> elements = new TreeMap<String, String[]>();
        if (null == element || element.equals("")) {
            return elements;
        }
        String regExpr = "\\s*"; // 表示空格、制表符、换页符任意多

        // "[1,link,onclick,modify][3,button,onclick,f,Edit]" splits into "[1,link,onclick,modify"
        // and "[3,button,onclick,f,Edit".
        String[] splitElements = element.split("]");
        for (int i = 0; i < splitElements.length; i++) {
            // Removes the opening bracket with surrounding whitespace, then splits on commas with
            // any whitespace, giving tokens such as 1, link, onclick, modify.
            String[] tmpType = (splitElements[i].replaceFirst(regExpr + "\\[" + regExpr, "")).split(regExpr + ","
                    + regExpr);
            // Specs with fewer than four tokens are logged and skipped, so they never reach
            // mergeData.
            if (tmpType.length < 4) {
                logger.debug("grid: element 第" + i + "个[ ]参数不全");
            } else {
                // A later spec for the same column replaces the earlier one.
                elements.put(tmpType[0], tmpType);
            }
        }
        return elements;
    }


    // 合并列表的事件操作和需要显示的数据内容
    private List<String[]> mergeData(List<String[]> tmpData, Map<String, String[]> elements, String param) {
        // Null or empty data is returned as is.
        if (null == tmpData || tmpData.size() == 0) {
            return tmpData; // 如果数据为空的时候不需要再做处理
        }

        // Column count comes from the first row only and is not updated as rows are extended.
        int colLength = tmpData.get(0).length;
        String[] eles = null;
        String rowId = null;
        String type = null;
        String event = null;
        String text = "";
        String funcName = null;
        String href = "";
        try {
            // For each spec, every row is processed before the next spec starts.
            for (String key : elements.keySet()) {
                eles = elements.get(key);
                for (int i = 0; i < tmpData.size(); i++) {
                    String[] tmpLine = tmpData.get(i);
                    int valueLocation = Integer.parseInt(key);
                    rowId = tmpLine[0];
                    type = eles[1];
                    event = eles[2];
                    text = "";
                    funcName = eles[3];
                    href = "";

                    // Target column exists: the cell's own text becomes the label and an optional
                    // fifth token is the href; the row array is changed in place.
                    if (Integer.parseInt(eles[0]) < colLength) {
                        text = GridNew.escapeHtml(tmpLine[valueLocation]);
                        if (eles.length == 5) {
                            href = eles[4];
                        }
                        // Parameters are read from the row as it stands, so a cell rewritten by an
                        // earlier spec is passed as its generated markup.
                        String args = buildParams(tmpLine, param);
                        tmpLine[Integer.parseInt(key)] = buildOperation(args, funcName, rowId, text, type, event, href);
                    } else {
                        // 目标列超出原数据列数时，扩展该行
                        text = eles[4];
                        // In an extension spec the fifth token is the label and an optional sixth
                        // token is the href.
                        if (eles.length == 6) {
                            href = eles[5];
                        }
                        rowId = tmpLine[0];
                        // The new row is sized to reach the target column; any gap between the old
                        // length and the target stays null.
                        String[] tmpArr = new String[valueLocation + 1];
                        System.arraycopy(tmpLine, 0, tmpArr, 0, tmpLine.length);
                        String args = buildParams(tmpLine, param);
                        tmpArr[valueLocation] = buildOperation(args, funcName, rowId, text, type, event, href);
                        // The extended array replaces the row in the list, so later specs see the
                        // longer row.
                        tmpData.set(i, tmpArr);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception stops the whole merge, leaving rows already changed as they are.
            logger.debug(element.toString() + "is error");
        }

        return tmpData;
    }

    // 构造事件操作中的动态值
    private String buildParams(String[] tmpLine, String posConfig) {
        // With no position config or an empty row there are no extra handler arguments.
        if (StringUtil.isEmpty(posConfig) || CollectionUtil.isEmpty(tmpLine)) {
            return "";
        }
        StringBuffer params = new StringBuffer();
        // For "1,   2  , \tdirect, " this yields 1, 2 and direct, because split drops the trailing
        // empty token.
        String[] poss = posConfig.split("\\s*,\\s*");
        for (String pos : poss) {
            try {
                // An integer token selects a row cell; parsing failure falls to the catch and the
                // token is used literally.
                int position = Integer.parseInt(pos);
                // Positions at or beyond the row length are dropped without a placeholder, which
                // shifts later arguments left.
                if (position < tmpLine.length) {
                    params.append(",'").append(GridNew.escapeHtml(GridNew.escapeJs(tmpLine[position]))).append("'");
                }
            } catch (Exception e) {
                // Literal tokens are quoted but not escaped.
                params.append(",").append("'").append(pos).append("'");
            }
        }
        // Drops the first comma, so row {"0","aaa","ccc"} with the config above gives
        // 'aaa','ccc','direct'.
        return params.toString().replaceFirst(",", "");
    }

    // 根据配置信息构建链接字符串
    private String buildOperation(String args, String... contents) {
        StringBuffer result = new StringBuffer();
        // Callers in this class always pass six contents: function name, row id, label, type,
        // event, href.
        if (null == contents || contents.length > 6) {
            return result.toString();
        }

        String funcName = contents[0];
        String rowId = contents[1];
        String text = contents[2];
        String type = contents[3];
        String event = contents[4];
        String href = contents.length == 6 ? contents[5] : "";

        // The extra arguments follow the quoted row id, so they need a separating comma.
        if (!StringUtil.isEmpty(args)) {
            args = "," + args;
        }

        // Produces for example onclick="modify('0','aaa')" as the button's handler attribute.
        if (type.equalsIgnoreCase("button")) {
            result.append("<input type=\"button\" value=\"");
            result.append(text);
            result.append("\" ");

            result.append(event).append("=\"").append(funcName).append("('").append(GridNew.escapeHtml(GridNew.escapeJs(rowId)))
                    .append("'").append(args).append(")").append("\"/>");
        } else if (type.equals("link")) {
            result.append("<a style=\"CURSOR: hand;\"");
            // Without an href the anchor is clickable only through its event handler.
            if (href != null && !href.equalsIgnoreCase("")) {
                result.append(" href=\"").append(href).append("\" ");
            }
            result.append("&nbsp;&nbsp; ");

            result.append(event).append("=\"").append(funcName).append("('").append(GridNew.escapeHtml(GridNew.escapeJs(rowId)))
                    .append("'").append(args).append(")").append("\">").append(text).append("</a>");
        }

        return result.toString();
    }

    public String getHead() {
        return head;
    }

    /**
     * Comma-separated header labels; each one adds a data column after the checkbox column.
     */
    public void setHead(String head) {
        this.head = head;
    }

    public List<String[]> getData() {
        return data;
    }

    /**
     * Used only when no page is set, because doEndTag overwrites it with page data.
     */
    public void setData(List<String[]> data) {
        this.data = data;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public Pagination getPage() {
        return page;
    }

    /**
     * When set, supplies the rows and enables the paging toolbar once there is at least one row.
     */
    public void setPage(Pagination page) {
        this.page = page;
    }

    public String getElement() {
        return element;
    }

    /**
     * Specs like "[2, link, onclick, fn]", one bracket per column; see parseElement.
     */
    public void setElement(String element) {
        this.element = element;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Widths for the data columns only; the checkbox column width is added automatically.
     */
    public void setWidth(String width) {
        this.width = width;
    }

    public String getAction() {
        return action;
    }

    /**
     * Assigned to the query form just before each paging submit.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getForm() {
        return form;
    }

    /**
     * Element id of the query form that paging submits.
     */
    public void setForm(String form) {
        this.form = form;
    }

    public String getUnique() {
        return unique;
    }

    /**
     * Suffix added to generated function names, element ids and the grid variable; it must differ
     * between grids on one page.
     */
    public void setUnique(String unique) {
        this.unique = unique;
    }

    public String getParam() {
        return param;
    }

    /**
     * Comma-separated row positions passed as extra handler arguments; see buildParams.
     */
    public void setParam(String param) {
        this.param = param;
    }

    /**
     * Runs parseElement and mergeData on sample rows and prints each resulting row's cells, each
     * followed by a comma.
     */
    public static void main(String[] args) {
        Grid grid = new Grid();
        Map<String, String[]> elements = grid
                .parseElement("[1,link,onclick,modify][2,link,onclick,change][3,button,onclick,jjj,sdfsdf][4,button,onclick,sdfsd,设置权限][5,button,onclick,sdfsd,设置角色]");
        // Yields arguments from cells 1 and 2 plus the literal 'direct'.
        String param = "1,   2  , \tdirect, ";

        List<String[]> datas = new ArrayList<String[]>();
        String[] a = {"0","aaa","ccc"};
        String[] a1 = {"1","aaa","ccc"};
        String[] a2 = {"2","aaa","ccc"};
        String[] a3 = {"3","aaa","ccc"};
        String[] a4 = {"4","aaa","ccc"};
        datas.add(a);
        datas.add(a1);
        datas.add(a2);
        datas.add(a3);
        datas.add(a4);
        // Columns 1 and 2 exist in these three-column rows and are rewritten; columns 3 to 5 are
        // appended one after another, growing each row to six cells.
        datas = grid.mergeData(datas, elements, param);
        for (String[] tmp : datas) {
            for (String str : tmp) {
                System.out.print(str + ",");
            }
            System.out.println();
        }

    }

}
