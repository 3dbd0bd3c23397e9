/*
 * Turns lists, maps and arrays into strings for web front ends: comma-joined text, JSON arrays for
 * grids, object literals for Ext stores, XML for dhtmlxGrid and trees, and a script block that
 * builds a dhtmlxGrid. buildGrid embeds the output of list2GridXml in JavaScript. list2Json and
 * list2TreeXml share a rule: attributeNames names each column position of the Object[] rows and
 * needs at least four entries. Null-or-empty checks and converters supply empty collections in
 * place of null or empty ones. The logger is the only shared state.
 */
package com.fensatia.common.core.util;

import com.fensatia.common.core.web.WebClientUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 通用工具方法
 */
public  class CollectionUtil 
{
    private static Logger log = Logger.getLogger(CollectionUtil.class);
	
	/**
	 * 将List中的map元素的指定的key对应的value用逗号连成一个字符串
	 * @param list
	 * @param key
	 * @return
	 */
	public static String listElemets2String(List<?> list, Object key) 
	{
		StringBuffer sb = new StringBuffer();
		// list must not be null and every element must be a Map. Null or empty values are skipped,
		// so [{id:1},{id:null},{id:3}] with key id gives "1,3".
		for (Object o : list) 
		{
			Map m = (Map) o;
			if (m.containsKey(key) && m.get(key) != null && StringUtils.isNotEmpty(m.get(key).toString())) 
			{
				sb.append(m.get(key).toString());
				sb.append(",");
			}
		}
		if (sb.length() > 0)
		{
			// Each kept value is followed by a comma, so the trailing one is removed; an empty
			// buffer means no values were kept and "" is returned.
			sb.deleteCharAt(sb.lastIndexOf(","));
		}
		return sb.toString();
	}
	
	/**
	 * 将List中的Object用逗号连成一个字符串
	 * @param list
	 * @return
	 */
	public static String list2String(List<?> list) 
	{
		StringBuffer sb = new StringBuffer();
		for (Object o : list) 
		{
			// A comma is prepended to every element and the first one is dropped after the loop.
			// For [a,null,b] this gives "a,null,b"; an empty list gives "".
			sb.append(",").append(String.valueOf(o));
		}
		return sb.toString().replaceFirst(",", "");
	}
	
	
	
	/**
	 * List转gridjson,主要是将List中的Map直接转性转成JSONArray. 依赖Map和CollentionUtil. 
	 * 其中list中元素的字段名就是要显示在gird或ext.form上的列的名称和值
	 * @param list
	 * @return
	 */
	public static String list2GridJson(List<Serializable> list)
	{
		try 
		{
			if(null==list || list.isEmpty())
			{
				return null;
			}
			StringBuffer json = null;
			Object obj = null;
			// The first element decides the path: a Map there sends the whole list through
			// JSONArray, otherwise each element is serialized by hand.
			if(list.get(0) instanceof Map)
			{
				json = new StringBuffer(JSONArray.fromObject(list).toString());
			}
			else
			{
				json = new StringBuffer("[");
				for(int i=0;i<list.size();i++)
				{
					obj = list.get(i);
					if(obj instanceof Serializable)
					{
						Class<?> clazz = obj.getClass();
						//如果实体中存在json()方法,则直接调用json()方法
						if(ClassUtils.hasMethod(clazz, "json", null))
						{
							Method m = ClassUtils.getMethodIfAvailable(clazz, "json", null);
							json.append(ReflectionUtils.invokeMethod(m, obj).toString());
						}
						else
						{
							json.append(JSONObject.fromObject(obj).toString());
						}
					}
					else if(obj instanceof Map)
					{
						json.append(JSONObject.fromObject(obj).toString());
					}
					json.append(",");
				}
				// Removes the comma after the last element before the closing bracket.
				json.deleteCharAt(json.lastIndexOf(","));
				json.append("]");
			}
			return json.toString(); 
		} 
		catch (Exception e) 
		{
			// Any failure, including one thrown by an element's json() method, is logged and
			// turned into a null result.
			log.error("build list 2 json error:", e);
			return null;
		}
	}
	
	
	/**
	 * list2GridXml(将List转换成dhtmlxGrid所接收的XML,依赖dom4j包 ) 其中list中Object[]必须与grid的Header格式相对应
	 * 
	 * @param list
	 * @return
	 */
	public static String list2GridXml(List list) 
	{
		if (list == null || list.size() == 0 || list.isEmpty()) 
		{
			return "";
		}
		String returnValue = "";
		Document document = DocumentHelper.createDocument();
		Element rows = document.addElement("rows");
		for (Object obj : list) 
		{
			// Each element must be an Object[] whose values are Strings, because they are cast to
			// String for the id and the cells; index 0 becomes the row id attribute.
			Object[] row = (Object[]) obj;
			Element rowElement = rows.addElement("row");
			rowElement.addAttribute("id", (String) row[0]);
			for (int i = 0; i < row.length; i++) 
			{
				Element cell = rowElement.addElement("cell");
				if (i == 0) 
				{
					// After the id attribute is set, the first cell is written as "0" instead of
					// the id. This also changes the caller's array.
					row[i] = "0";
				}
				if (row[i] == null || row[i] == "" || row[i] == "null") 
				{
					// A skipped value still leaves an empty cell element behind, so later values
					// keep their column positions.
					continue ;
				}
				cell.addCDATA((String) row[i]);
			}
		}
		// Line breaks are stripped so the XML comes back as a single line of text.
		returnValue = document.asXML().replace("\r\n", "").replace("\r", "").replace("\n", "");
		return returnValue;
	}
	
	/**
	 * description: 构造符合Ext.grid.Store要求的数据源Json
	 * @param list
	 * 		数据库查询结果
	 * @param attributeNames
	 * 		map的属性名
	 * @return
	 */
	public static String list2Json(List<Object[]> list, String[] attributeNames,boolean showChecked)
	{
		String returnValue = "";
		StringBuffer json = new StringBuffer();
		if(isEmpty(list) || isEmpty(attributeNames))
		{
			return returnValue;
		}
		if(attributeNames.length<4)
		{
			throw new RuntimeException("build json error : num of attributeNames is not enough.");
		}
		
		json.append("[");
		try 
		{
			for(Object[] objs:list)
			{
				StringBuffer row = new StringBuffer();
				// attributeNames[i] names column i, so a row longer than attributeNames fails with
				// an index error, which is wrapped in the RuntimeException below.
				for(int i=0;i<objs.length;i++)
				{
					if(objs.length<4)
					{
						throw new RuntimeException("Build tree json error:row's length not enough in the list.");
					}
					// Null or empty values emit no key at all, so a row can carry fewer keys than
					// attributeNames.
					if(objs[i]==null || StringUtil.isEmpty(String.valueOf(objs[i])))
					{
						continue;
					}
					// Booleans are written without quotes. The checked column is emitted only when
					// showChecked is true.
					if(objs[i] instanceof java.lang.Boolean)
					{
						if("checked".equals(attributeNames[i]))
						{
							if(showChecked)
							{
								row.append(","+attributeNames[i]+":"+objs[i]+"");
							}
						}
						else
						{
							row.append(","+attributeNames[i]+":"+objs[i]+"");
						}

					}
					else if("url".equals(attributeNames[i]))
					{
						// The url value is escaped for JavaScript, and
						// WebClientUtil.getUrlSuffixRandom is appended after an ampersand. Row
						// {"1","0","Root","a.do?x=1"} with names id,pid,text,url gives
						// {id:'1',pid:'0',text:'Root',url:'a.do?x=1&suffix'}.
						row.append(","+attributeNames[i]+":'"+StringEscapeUtils.escapeJavaScript(String.valueOf(objs[i]))+"&"+WebClientUtil.getUrlSuffixRandom()+"'");
					}
					else
					{
						row.append(","+attributeNames[i]+":'"+StringEscapeUtils.escapeJavaScript(String.valueOf(objs[i]))+"'");
					}
				}
				// Keys are written without quotes, so the result is a JavaScript array literal for
				// Ext rather than strict JSON.
				json.append(",{"+row.toString().replaceFirst(",", "")+"}");
			}
		}
		catch(Exception ex)
		{
			throw new RuntimeException("build list 2 json error", ex);
		}
		
		json.append("]");
		if(json.length()==2)
		{
			return "";
		}
		else
		{
			// Each row is prefixed with ",", so the leading ",{" after "[" is removed.
			returnValue = json.toString().replaceFirst("\\[,\\{", "\\[\\{");
		return returnValue;
		}
	}
	
	/**
	 * description: 构造树结构Xml
	 * @param list
	 * 		数据库查询结果
	 * @param attributeNames
	 * 		map的属性名
	 * @return
	 */
	public static String list2TreeXml(List<Object[]> list, String[] attributeNames,boolean showChecked)
	{
		StringBuffer sbXml = new StringBuffer();
		if(isEmpty(list) || isEmpty(attributeNames))
		{
			return "";
		}
		if(attributeNames.length<4)
		{
			throw new RuntimeException("build json error : num of attributeNames is not enough.");
		}
		// Falls back to column 0 as the node text when attributeNames has no "text" entry.
		int textIndex = 0;
		for(int j=0;j<attributeNames.length;j++)
		{
			if("text".equals(attributeNames[j]))
			{
				textIndex = j;
				break;
			}
		}
		
		try 
		{
			//构造Xml
			sbXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			sbXml.append("<nodes>");
			for(Object[] objs:list)
			{
				sbXml.append("<node");
				for(int i=0;i<objs.length;i++)
				{
					if(objs.length<4)
					{
						throw new RuntimeException("Build tree json error:row's length not enough in the list.");
					}
					if(i==textIndex)
					{
						continue;
					}
					else
					{
						// Every column except the text one becomes a single-quoted, XML-escaped
						// attribute; a null value is written as the string null.
						sbXml.append(" "+attributeNames[i]+"='"+StringEscapeUtils.escapeXml(String.valueOf(objs[i]))+"'");
					}
				}
				// With names id,pid,text,url,checked and row {"1","212","x",null,true}, this
				// yields <node id='1' pid='212' url='null' checked='true'>x</node>.
				sbXml.append(">").append(StringEscapeUtils.escapeXml(String.valueOf(objs[textIndex]))).append("</node>");
			}
			sbXml.append("</nodes>");
		}
		catch(Exception ex)
		{
			throw new RuntimeException("build list 2 treexml error", ex);
		}

		return sbXml.toString();
	}
	
	/**
	 * 将二维字符串数组转换为Grid XML
	 * @param attributes
	 * @return
	 */
	public static String array2GridXml(String[][] attributes)
	{
		if(attributes==null || attributes.length==0)
		{
			return "";
		}
		String resultXml = "";
		try 
		{
			Document doc = DocumentHelper.createDocument();
			Element root = doc.addElement("rows");
			for(String[] temp:attributes)
			{
				Element row = root.addElement("row");
				// Unlike list2GridXml, column 0 is used only as the row id; the cells start at
				// column 1.
				row.addAttribute("id", temp[0]);
				for(int i=1;i<temp.length;i++)
				{
					Element cell = row.addElement("cell");
					cell.addText(temp[i]);
				}
			}
			resultXml = doc.asXML();
		} 
		catch (Exception e) 
		{
			// Failures are logged at debug level only, and the empty string set above is returned.
			log.debug("build array 2 grid xml error:", e);
		}
		return resultXml;
	}
	
    @SuppressWarnings("unchecked")
	public static void haha(String colnames, String coltypes, List<?>... rescols)
    {
    	for(List<?> t:rescols)
    	{
    		
    	}
    }
	
	
	
	
	/**
	 * dhtmlxgrid 自定义tag Xml组装
	 * @param list
	 * @return
	 */
	public static String buildGrid(List list, String gridName)
	{
		StringBuffer gridXml = new StringBuffer();
		gridXml.append("<script type=\"text/javascript\">\n");
		gridXml.append("var mygrid;\n");
		// gridName and the grid XML are escaped so they can sit inside single-quoted JavaScript
		// strings. The header, widths, alignment, types and sorting are fixed to two columns.
		gridXml.append("mygrid = new dhtmlXGridObject('"+StringEscapeUtils.escapeJavaScript(gridName)+"');\n");
		gridXml.append("mygrid.setImagePath(\"../imgs/\");\n");
		gridXml.append("mygrid.setHeader(\"Column A,Column B\");\n");
		gridXml.append("mygrid.setInitWidths(\"100,*\");\n");
		gridXml.append("mygrid.setColAlign(\"right,right\");\n");
		gridXml.append("mygrid.setColTypes(\"ed,ed\");\n");
		gridXml.append("mygrid.enableLightMouseNavigation(true);\n");
		gridXml.append("mygrid.enableDragAndDrop(true);;\n");
		gridXml.append("mygrid.setColSorting(\"str,str\");");
		gridXml.append("mygrid.setSkin(\"light\");\n");
		gridXml.append("mygrid.init();\n");
		gridXml.append("mygrid.parse('"+StringEscapeUtils.escapeJavaScript(list2GridXml(list))+"');\n");
		gridXml.append("</script>\n");
		return gridXml.toString();
	}
	
	/**
	 * @param map
	 * @param key
	 * @return
	 */
    public static Object getMapValueByKey(Map map,Object key)
    {
        // Answering a null key without consulting the map avoids maps such as Hashtable, whose
        // containsKey throws on null. map itself must not be null.
        if(null==key)
        {
            return null;
        }
        if(!map.containsKey(key))
        {
            return null;
        }
        if(null==map.get(key))
        {
            return null;
        }
        return map.get(key);
    }
    
	/**
	 * 是否为空 <br/>
	 * List list = null; <br/>
	 * ArrayList arrayList = new ArrayList(); <br/>
	 * assert isEmpty(list) <br/>
	 * assert isEmpty(arrayList) <br/>
	 * @param list List
	 * @return 是否为空
	 */
	public static boolean isEmpty(List<?> list)
	{
		// Null and zero size both count as empty, as in the Map and array overloads below.
		return list == null || list.size() == 0;
	}
	
	/**
	 * 是否为空 <br/>
	 * Map map = null; <br/>
	 * HashMap hMap = new HashMap(); <br/>
	 * assert isEmpty(map) <br/>
	 * assert isEmpty(hMap) <br/>
	 * @param map Map
	 * @return 是否为空
	 */
	public static boolean isEmpty(Map<?, ?> map)
	{
		return map == null || map.size() == 0;
	}
	
	/**
	 * 是否为空 <br/>
	 * Object[] objArray = null; <br/>
	 *  <br/>
	 * assert isEmpty(obj) <br/>
	 * @param array Object[]
	 * @return 是否为空
	 */
	public static boolean isEmpty(Object[] array)
	{
		return array == null || array.length == 0;
	}
	
	/**
	 * 如果输入的List为null或为空，则初始化List <br/>
	 * 尽量保留List的实际类型 <br/><br/>
	 * 
	 * List&lt;String&gt; strList = convert(null); <br/>
	 * assert strList instanceof ArrayList;
	 * @param list List
	 * @return 如果输入的List为null或为空，则初始化List
	 */
	@SuppressWarnings("unchecked")
	public static List convert(List list)
	{
		// Only null or empty lists are replaced; a non-empty list comes back as the same instance.
		// An empty Vector becomes a new Vector, while an empty LinkedList or null becomes a new
		// ArrayList.
		if(list == null || list.size() == 0)
		{
			if(list instanceof ArrayList)
			{
				list = new ArrayList();
			}
			else if (list instanceof Vector)
			{
				list = new Vector();
			}
			else
			{
				list = new ArrayList();
			}
		}
		return list;
	}
	
	/**
	 * 如果输入的Map为null或为空，则初始化Map
	 * 尽量保留Map的实际类型
	 * @param map Map
	 * @return 如果输入的Map为null或为空，则初始化Map
	 */
	@SuppressWarnings("unchecked")
	public static Map convert(Map map)
	{
		// The same rule as for lists: an empty Hashtable becomes a new Hashtable, while an empty
		// TreeMap or null becomes a new HashMap.
		if(map == null || map.size() == 0)
		{
			if(map instanceof HashMap)
			{
				map = new HashMap();
			}
			else if (map instanceof Hashtable)
			{
				map = new Hashtable();
			}
			else
			{
				map = new HashMap();
			}
		}
		return map;
	}
	
	
		public static void main(String[] args) 
		{
			List<Object[]> list = new ArrayList<Object[]>();
			Map<String, String> aa = new HashMap<String, String>();
			Object[] os = {"1","212","哈哈",null,true};
			Object[] os23 = {"2","121",null,"hhh",true};
			list.add(os);
			list.add(os23);
			// Prints the tree XML for two sample rows. The second row's text column is null, so
			// its node text is written as null.
			System.out.println(CollectionUtil.list2TreeXml(list, new String[]{"id","pid","text","url","checked"}, false));
		}
}
