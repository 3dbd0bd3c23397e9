/*
 * Renders a JSP tag's grouped checkbox list, together with the browser script that keeps two
 * hidden fields in step with the boxes. doEndTag first writes the script. Then, for each group in
 * allData, buildRows marks the rows found in the matching checkData list and renderNodes turns
 * them into checkbox HTML. Last come the hidden inputs for the ids and names. renderNodes collects
 * the initially checked entries in the checkedIds and checkedNames fields, so those inputs must be
 * written after every group, and the fields are cleared afterwards. Entries take the form
 * id#siteId and siteName#name, joined by commas, on the server side and in the script alike.
 */
package com.fensatia.common.core.tld;

import com.fensatia.common.core.exception.TaglabException;
import com.fensatia.common.core.util.CollectionUtil;
import com.fensatia.common.core.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class TreeCheckBox extends BodyTagSupport {

    private final Logger logger = Logger.getLogger(TreeCheckBox.class);

    /**
     * Comma-led list of id#siteId entries for rows that render checked. renderNodes builds it up
     * across all groups of one doEndTag call, and it is written into the ids hidden input.
     */
    private String checkedIds = "";


    /**
     * Parallel to checkedIds, holding siteName#name entries in the same order.
     */
    private String checkedNames = "";

    /**
     * Element id and name of the hidden input that holds the ids list; the script functions look
     * it up by this id.
     */
    private String idsFieldId = "checkedTreeIds";

    /**
     * One element per group, each a List of Object[] rows read as id, name, siteId and siteName.
     */
    private Object[] allData;

    /**
     * Parallel to allData: element n lists the checked rows of group n, matched on their first
     * element. When it is non-empty it needs an element for every group.
     */
    private Object[] checkData;

    private String colNum;

    /**
     * Element id and name of the hidden names input; if left empty it becomes
     * checkTreeChackBoxNames.
     */
    private String namesFieldId = "";

    @SuppressWarnings("rawtypes")
    @Override
    public int doEndTag() throws JspException {

        JspWriter out = this.pageContext.getOut();
        if (CollectionUtil.isEmpty(allData)) {
            return EVAL_PAGE;
        }

        StringBuffer sb = new StringBuffer();

        // Both field ids get their defaults before the script is built, because the script embeds
        // them in getElementById calls.
        if (namesFieldId == null || namesFieldId.equals("")) {
            namesFieldId = "checkTreeChackBoxNames";
        }
        idsFieldId = StringUtil.isEmpty(idsFieldId) ? "checkedIds" : idsFieldId;

        sb.append("	<script>");
        //单选时自动把数据添加进树根id中--多选时，将选择的ID信息存放入树根的ID中
        sb.append("	function setCheckedIds(obj,id,siteId,checkNames,categroyNames) {			");
        // The lists are read back from the hidden inputs on each click, so those inputs are the
        // only state the script keeps between clicks.
        sb.append("		var ids = document.getElementById(\"" + idsFieldId + "\").value;	   ");
        sb.append("		var names = document.getElementById(\"" + namesFieldId + "\").value;	");
        // Matches a leading or a trailing comma; with the g flag both ends are cleared, e.g.
        // ",1#7," becomes "1#7".
        sb.append("		var regExp = /(^,)|(,$)/gi;			");

        sb.append("		if (obj.checked) {					");
        // Checking appends id#siteId; e.g. id 3 on site 7 turns "1#7" into "1#7,3#7".
        sb.append("			ids = ids + \",\" + id+\"#\"+siteId;		");
        // The names entry is built as categroyNames#checkNames, the same order as the checkbox
        // temp attribute and the checkedNames field.
        sb.append("			names = names + \",\" + categroyNames+\"#\"+checkNames;	");
        sb.append("		} else {			");
        // Only a whole entry is removed: both lists are wrapped in commas so that "1#7" is not
        // found inside "11#7".
        sb.append("			ids = (\",\" + ids + \",\").replace(\",\"+id+\"#\"+siteId+\",\", \",\");		");
        sb.append("			names = (\",\" + names + \",\").replace(\",\"+categroyNames+\"#\"+checkNames+\",\", \",\");	");
        // A list that had only this entry is left as ",", which is folded back into one comma.
        sb.append("			ids = ids.replace(\",,\", \",\");		");
        sb.append("			names = names.replace(\",,\", \",\");	");
        sb.append("		}		");
        sb.append("		ids = ids.replace(regExp, \"\");		");
        sb.append("		names = names.replace(regExp, \"\");		");
        sb.append("		document.getElementById(\"" + idsFieldId + "\").value = ids ;		");
        sb.append("		document.getElementById(\"" + namesFieldId + "\").value = names ;	");
        sb.append("	}");
        sb.append("	");

        /**
         * 全選時的方法
         **/
        sb.append("");
        // Site-level handler: each child checkbox named chbox#siteId is flipped; children that
        // were checked are removed from the hidden lists and newly checked ones are added.
        sb.append("	function setSiteCheckedIds(obj,siteId) {		 ");
        sb.append("		var e = document.getElementsByName(\"chbox#\"+siteId);  		");
        sb.append("		var checktreeids = document.getElementById(\"" + idsFieldId + "\").value;	");
        sb.append("		var checknames = document.getElementById(\"" + namesFieldId + "\").value;");

        sb.append("		var ids = \"\" ;");
        sb.append("		var names = \"\";");

        sb.append("		for (var i=0; i < e.length; i++) {        			");
        sb.append("			var ele = e[i];    ");
        sb.append("			if (ele.checked == true) { 	");
        sb.append("				ele.checked = false;   ");
        sb.append("				ids = ids.replace(ele.value,\"\");	");
        sb.append("				names = names.replace(ele.title,\"\");	");
        // With a single entry there is no comma to match, so the value is removed on its own;
        // otherwise it is removed together with the comma on one side.
        sb.append("				if(checktreeids.split(\",\").length == 1) {");
        sb.append("					checktreeids = checktreeids.replace(ele.value, \"\");	");
        sb.append("					checknames = checknames.replace(ele.getAttribute(\"temp\"), \"\");");
        sb.append("				} else {");
        sb.append("					checktreeids = checktreeids.replace(\",\"+ele.value,\"\");	");
        sb.append("					checktreeids = checktreeids.replace(ele.value+\",\",\"\");	");
        sb.append("					checknames = checknames.replace(\",\"+ele.getAttribute(\"temp\"),\"\");	");
        sb.append("					checknames = checknames.replace(ele.getAttribute(\"temp\")+\",\",\"\");");
        sb.append("				}");
        sb.append("			} else { 		");
        sb.append("				ele.checked = true;  ");
        sb.append("				ids = ids.replace(ele.value+\",\",\"\" );				");
        sb.append("				ids = ids.replace(\",\"+ele.value, \"\" );	");
        // ids and names start empty in this function, so the two replaces above only drop an
        // earlier copy before the value is appended.
        sb.append("				ids = ids + \",\" + ele.value;");
        sb.append("				");
        sb.append("				names = names.replace(ele.getAttribute(\"temp\")+\",\",\"\" );				");
        sb.append("				names = names.replace(\",\"+ele.getAttribute(\"temp\"), \"\" );	");
        sb.append("				names = names + \",\" + ele.getAttribute(\"temp\");");
        sb.append("				");
        sb.append("			}     ");
        sb.append("		} 	");
        // Kept and new entries are joined; replace with a string pattern changes only the first
        // ",,". E.g. with empty checktreeids and ids ",3#7", xx is ",,3#7" and becomes ",3#7".
        sb.append("		var xx = checktreeids +\",\"+ids;		");
        sb.append("		document.getElementById(\"" + idsFieldId + "\").value = xx.replace(\",,\", \",\");");
        sb.append("		var yy = checknames +\",\"+names;		");
        sb.append("		document.getElementById(\"" + namesFieldId + "\").value = yy.replace(\",,\", \",\");");
        sb.append("	}");
        sb.append("		");
        // Stores the administrator checkbox's id in systemcheckvalue while systemchbox is checked
        // and clears it otherwise; obj is not read.
        sb.append("	function setSystemCheckedId(obj,id){		");
        sb.append("		if(document.getElementById(\"systemchbox\").checked == false){");
        sb.append("			document.getElementById(\"systemcheckvalue\").value = \"\";");
        sb.append("		}else{");
        sb.append("			document.getElementById(\"systemcheckvalue\").value = id;");
        sb.append("		}");
        sb.append("	}");
        sb.append("");

        // This helper returns false for an empty prefix or an empty string.
        sb.append("	String.prototype.startWith=function(str){	");
        sb.append("		if(str==null||str==\"\"||this.length==0||str.length>this.length)		");
        sb.append("			return false;	");
        sb.append("		if(this.substr(0,str.length)==str)		");
        sb.append("			return true;	");
        sb.append("		else {		");
        sb.append("			return false;	");
        sb.append("		}return true;");

        sb.append("	}");

        sb.append("</script>");

        sb.append("<div>");

        int columns = 0;
        try {
            // The column count defaults to 2, also for text that does not parse as a positive
            // integer.
            if (colNum == null || colNum.equals("")) {
                colNum = "2";
            }
            columns = Integer.parseInt(colNum);
        } catch (Exception e) {
            // an unparsable column count leaves columns at 0
        }
        if (columns <= 0) {
            columns = 2;
        }

        // Groups are rendered in order; each one's checked list is the checkData element at the
        // same index, or an empty list when checkData has no elements.
        for (int n = 0; n < allData.length; n++) {

            List<Object[]> allList = (List<Object[]>) allData[n];
            List<Object[]> checkList;

            if (checkData == null || checkData.length == 0) {
                checkList = new ArrayList<Object[]>();
            } else {
                checkList = (List<Object[]>) checkData[n];
            }

            // Besides returning HTML, renderNodes adds this group's checked entries to checkedIds
            // and checkedNames.
            sb.append(renderNodes(allList, CollectionUtil.convert(checkList), columns));

        }

        sb.append("</div>");
        // Only one systemcheckvalue field is written: the administrator group's, or an empty one.
        if (sb.indexOf("id=\"systemcheckvalue\"") < 0) {
            sb.append("<input type=\"hidden\" name=\"systemcheckvalue\" id=\"systemcheckvalue\" />");
        }

        // Written after all groups so that the values carry every group's checked entries; the
        // values are HTML-escaped because names may contain quotes or angle brackets.
        sb.append("<input type=\"hidden\" id=\"").append(idsFieldId).append("\" name='" + idsFieldId + "' value=\"")
                .append(escapeHtml(checkedIds)).append("\"/>");
        sb.append("<input type=\"hidden\" id=\"").append(namesFieldId).append("\" name='" + namesFieldId + "' value=\"")
                .append(escapeHtml(checkedNames)).append("\" />");

        // Cleared so that the next use of this tag instance starts from empty lists, since a JSP
        // container may reuse tag handler instances.
        checkedIds = "";
        checkedNames = "";
        // If writing fails, the error is only logged and the page goes on without the tree.
        try {
            out.print(sb.toString());
        } catch (IOException e) {
            this.logger.error("treecheckbox: build error.");
        }
        return EVAL_PAGE;
    }

    /**
     * 生成能显示的列表勾
     */
    private String renderNodes(List<String[]> data, int colNum) {

        StringBuffer html = new StringBuffer();
        String allRows = "";
        String siteId = "";


        for (int i = 0; i < data.size(); i++) {
            String[] params = data.get(i);
            boolean isChecked = params[2].equals("1");

            // Only rows with a real siteId are recorded. buildRows turns a null siteId into the
            // text "null", so that text is excluded as well.
            if (params[3] != null && !params[3].equals("") && !params[3].equals("null")) {
                checkedIds += isChecked ? "," + params[0] + "#" + params[3] : "";
                checkedNames += isChecked ? "," + params[4] + "#" + params[1] : "";
            }

            String checkAttr = isChecked ? "checked=\"checked\"" : "";


            // A group with a siteId gets a site checkbox named sitechbox#siteId, checked when its
            // first row is checked.
            if (i == 0 && !params[3].equals("") && params[3] != null && !params[3].equals("null") && !params[1].equals("系统管理员")) {
                html.append("<br/><span style='width:170px'><input type=\"checkbox\"  name=\"sitechbox#" + escapeHtml(params[3]) + "")
                        .append("\" ").append(checkAttr).append(" onclick=\"setSiteCheckedIds(this,'").append(jsAttr(params[3]))
                        .append("');\"/><label for=\"chbox\"><b>").append(escapeHtml(params[4])).append("</b></label></span><br/>");

            }

            // A first row without a siteId and named as the administrator gets systemchbox plus
            // its own systemcheckvalue input, which holds the id when checked.
            if (i == 0 && (params[3].equals("") || params[3] == null || params[3].equals("null")) && params[1].equals("系统管理员")) {
                html.append("<br/><span style='width:170px'><input type=\"checkbox\"  name=\"systemchbox\" id=\"systemchbox")
                        .append("\" value=\"" + escapeHtml(params[0]) + "\" ").append(checkAttr).append(" onclick=\"setSystemCheckedId(this,'")
                        .append(jsAttr(params[0])).append("');\"/><label  for=\"chbox\"><b>").append(escapeHtml(params[1])).append("</b></label></span><br/>");
                if (checkAttr.equals("")) {
                    html.append("<input type=\"hidden\" name=\"systemcheckvalue\" id=\"systemcheckvalue\" />");
                } else {
                    html.append("<input type=\"hidden\" name=\"systemcheckvalue\" id=\"systemcheckvalue\" value=\"" + escapeHtml(params[0]) + "\"/>");
                }
            }

            // Child checkbox: value id#siteId; name chbox#siteId, so setSiteCheckedIds finds all
            // children of a site; temp siteName#name for the names list.
            if (!params[1].equals("系统管理员") && !params[0].equals("")) {
                html.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style='width:170px'><input type=\"checkbox\" temp=\""
                        + escapeHtml(params[4]) + "#" + escapeHtml(params[1]) + "\" value='" + escapeHtml(params[0]) + "#" + escapeHtml(params[3]) + "' name=\"chbox#" + escapeHtml(params[3]) + "")
                        .append("\" ").append(checkAttr).append(" onclick=\"setCheckedIds(this,'").append(jsAttr(params[0])).append("','")
                        .append(jsAttr(params[3])).append("','").append(jsAttr(params[1])).append("','").append(jsAttr(params[4]))
                        .append("');\"/><label for=\"chbox\">").append(escapeHtml(params[1])).append("</label></span>");
            }

            if ((i + 1) % colNum == 0) {
            }

            // allRows collects every row id followed by a comma, while siteId ends up as the last
            // row's siteId.
            allRows += params[0] + ",";
            siteId = params[3];

        }

        // E.g. ids 1 and 2 on site 7 give a hidden allRow@7 input whose value is a space followed
        // by 1,2,#7.
        if (siteId != null && !siteId.equals("") && !siteId.equals("null")) {
            String result = allRows + "#" + siteId;
            html.append("<input type=\"hidden\" name=\"allRow@" + escapeHtml(siteId) + "\" id=\"allRow@" + escapeHtml(siteId) + "\" value=\" ").append(escapeHtml(result)).append("\"/>");
        }


        return html.toString();
    }

    /**
     * Replaces the five HTML-special characters so the text fits in element content and in single-
     * or double-quoted attributes; null yields null.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Backslash-escapes quotes, backslashes and line breaks that would end or break a quoted JS
     * string; < and > become hex escapes so a value such as </script> does not end the surrounding
     * script block.
     */
    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\': b.append("\\\\"); break;
                case '\'': b.append("\\'"); break;
                case '"': b.append("\\\""); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '<': b.append("\\x3c"); break;
                case '>': b.append("\\x3e"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * The value sits in a JS string inside an HTML onclick attribute. The browser decodes HTML
     * entities first and then parses the JS, so JS escaping must be applied first. For example,
     * O'B becomes O\'B and then O\&#39;B.
     */
    private static String jsAttr(String s) {
        return escapeHtml(escapeJs(s));
    }

    /**
     * Checks only the first row of each list for at least two elements and throws TaglabException
     * otherwise, then prepares the rows with buildRows and renders them.
     */
    private String renderNodes(List<Object[]> data, List<Object[]> ids, int colNum) {
        if (ids.size() > 0 && ids.get(0).length < 2) {
            throw new TaglabException("build Treecheckbox: array's length for checkedList is not enough.");
        }
        if (data.size() > 0 && data.get(0).length < 2) {
            throw new TaglabException("build Treecheckbox: array's length for allList is not enough.");
        }
        List<String[]> rows = buildRows(data, ids);
        return renderNodes(rows, colNum);
    }

    /**
     * Converts raw rows to the five-string form used by renderNodes. A row is checked when its id
     * equals the first element of any checked row, e.g. data id "2" and checked row {"2", …} give
     * row[2] = "1". Duplicate checked entries only set the flag again. String.valueOf turns a null
     * siteId or siteName into "null".
     */
    private List<String[]> buildRows(List<Object[]> data, List<Object[]> ids) {

        List<String[]> rows = new ArrayList<String[]>();

        for (Object[] o : data) {
            String id = (String) o[0];
            String[] row = new String[5];
            row[0] = id + "";
            row[1] = (String) o[1];
            row[2] = "0";
            row[3] = String.valueOf(o[2]);
            row[4] = String.valueOf(o[3]);
            for (Object[] p : ids) {
                String checkedId = (String) p[0];
                if (id.equals(checkedId)) {
                    row[2] = "1";
                }
            }
            rows.add(row);
        }

        return rows;
    }

    public String getColNum() {
        return colNum;
    }

    public void setColNum(String colNum) {
        this.colNum = colNum;
    }

    public String getIds() {
        return idsFieldId;
    }

    /**
     * The ids attribute names the hidden ids input; it is not a list of ids.
     */
    public void setIds(String ids) {
        this.idsFieldId = ids;
    }

    /**
     * Assembles two groups whose check lists both hold the row with id "1" and passes them through
     * doEndTag.
     */
    public static void main(String[] args) throws JspException {
        TreeCheckBox tree = new TreeCheckBox();
        List<String[]> data = new ArrayList<String[]>();

        for (int i = 0; i < 10; i++) {
            String[] line = new String[3];

            line[0] = i + "";
            line[1] = "check" + i;
            line[2] = (i % 2 == 1) ? "0" : "1";

            data.add(line);
        }

        List<Object[]> ids = new ArrayList<Object[]>();
        List<Object[]> ids2 = new ArrayList<Object[]>();
        String[] a = new String[]{"1", "1122", "1"};
        String[] b = new String[]{"2", "2", "1"};
        String[] c = new String[]{"2", "3", "5"};
        ids.add(a);
        ids.add(b);
        ids2.add(c);

        List<Object[]> ids3 = new ArrayList<Object[]>();
        ids3.add(a);

        Object[] allList = new Object[2];
        Object[] checkList = new Object[2];


        allList[0] = ids;
        checkList[0] = ids3;
        allList[1] = ids2;
        checkList[1] = ids3;

        tree.setAllData(allList);
        tree.setCheckData(checkList);
        tree.doEndTag();
    }

    public Object[] getAllData() {
        return allData;
    }

    public void setAllData(Object[] allData) {
        this.allData = allData;
    }

    public Object[] getCheckData() {
        return checkData;
    }

    public void setCheckData(Object[] checkData) {
        this.checkData = checkData;
    }

    public String getNames() {
        return namesFieldId;
    }

    /**
     * The names attribute names the hidden names input, the one the script reads and writes.
     */
    public void setNames(String names) {
        this.namesFieldId = names;
    }

}
