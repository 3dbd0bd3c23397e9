/*
 * Loads one page of rows for a Pagination object through a JdbcTemplate.
 * getPaginationByQueryString first rewrites p.queryString into a count query and stores the total
 * in p.maxRowCount. Only when that total is positive does it call queryPage with the offset of the
 * requested page. queryPage wraps the SQL with JdbcUtil.getQueryFromTo for that row range and
 * turns each result row into a String array, so p.data becomes a list of String[] in column order.
 */
package com.fensatia.common.core.pager;

import com.fensatia.common.core.dao.Pagination;
import com.fensatia.common.core.util.DateUtil;
import com.fensatia.common.core.util.JdbcUtil;
import com.fensatia.common.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class PageQuery {
	private static final Logger logger = Logger.getLogger(PageQuery.class);

	public static Pagination getPaginationByQueryString(Pagination p, JdbcTemplate jdbcTemplate) {
		String queryString = p.queryString;
		// The two replaceIgnoreCase calls use one pattern for everything up to "from" and one for
		// a trailing "order by" clause, turning the select into a count query; the first value of
		// its first row is read as the total.
		List queryCount = jdbcTemplate.queryForList(StringUtil.replaceIgnoreCase(StringUtil.replaceIgnoreCase(queryString, "select count(*) as count from", "^(.|\\s)*from"), "", "order(\\s)*by(.|\\s)*$"));
		long maxRowCount = 0;
		ListOrderedMap rtnValue = null;
		List rtnString = null;
		
		if (queryCount != null && queryCount.size() > 0)
		{
			rtnValue = (ListOrderedMap)queryCount.get(0); 
			rtnString = rtnValue.valueList();
			// 得到总的条数
			maxRowCount = Long.parseLong(String.valueOf(rtnString.get(0)));
		}else{
			rtnValue = new ListOrderedMap();
			rtnString = new ArrayList();
		}
		 
		int currIndex = p.currPage;
		int rowsPerPage = p.rowsPerPage;
		// Zero-based offset of the page's first row: currPage 3 with 10 rows per page gives 20.
		int curIndex = (currIndex-1)*rowsPerPage;
		p.maxRowCount = maxRowCount;
		// With a zero total no page query runs, and p's data is left as it was.
		if(maxRowCount>0){

			List list = new PageQuery().queryPage(queryString,curIndex,rowsPerPage,jdbcTemplate );
			p.setData(list);
		}
		return p;
	}
	/**
	 *  通过预先加工的queryString得到ResultSet区间内结果
	 * @param queryString
	 * @param curIndex
	 * @param rowsPerPage
	 * @param jdbcTemplate
	 * @return
	 */
	private List<String[]> queryPage(String queryString,int curIndex,int rowsPerPage,JdbcTemplate jdbcTemplate){
		List<String[]> data= new ArrayList<String[]>();
		logger.debug("curIndex========================"+curIndex);
		logger.debug("rowsPerPage========================"+rowsPerPage);

		// The end bound is the offset plus the page size, so the example above asks for rows 20 to
		// 30.
		String querySql = JdbcUtil.getQueryFromTo(queryString,curIndex,curIndex+rowsPerPage);
		logger.debug("ajax querySql : " + querySql);
		List<ListOrderedMap> list = jdbcTemplate.queryForList(querySql);
		
		for(int i=0;i<list.size();i++){
			//取出每一行值
			List<Object> list2 = list.get(i).valueList();
			
			String[] str = new String[list2.size()];
			//将一行中各个列的值放入字符串数组中
			for(int j=0;j<list2.size();j++){
				Object obj = list2.get(j);
				str[j] = StringUtil.convert(obj);
				// For Date columns, the converted text is replaced by a formatted year-month-day
				// hour-minute-second string.
				if(obj instanceof Date){
					if(obj != null){
						str[j] = DateUtil.toString((Date)obj, "yyyy年MM月dd日HH时mm分ss秒");
					}
				}
			}
			data.add(str);
		}
		return data;
	}
}
