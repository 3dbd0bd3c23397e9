/*
 * Carries the paging inputs and query settings in, and one page of rows with its counts out.
 * maxRowCount must be set before setData, because setData derives maxPage from it.
 */
package com.fensatia.common.core.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 分页信息：当前页、每页行数、总行数、查询条件及当前页数据
 */
public class Pagination implements Serializable {

	private static final long serialVersionUID = 1L;

	public int currPage = 1;

	public int maxPage;

	public long maxRowCount;

	public int rowsPerPage = 15;

	public String queryKey;

	public String queryString;

	public String queryKeyWord;

	private List<String[]> data;

	public List<String[]> getData() {
		return data;
	}

	/**
	 * 设置当前页数据，并按总行数和每页行数算出总页数
	 */
	public void setData(List<String[]> data) {
		this.data = data;
		if (rowsPerPage > 0) {
			// Ceiling division: 5 rows at 2 per page gives (5 + 2 - 1) / 2 = 3. If rowsPerPage is
			// zero or less, maxPage is left unchanged.
			maxPage = (int) ((maxRowCount + rowsPerPage - 1) / rowsPerPage);
		}
	}
}
