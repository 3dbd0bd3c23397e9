/*
 * Struts form base that runs a fixed validation sequence and carries shared properties for paging,
 * tree requests, file uploads and status messages. Struts calls validate, which clears per-request
 * state, captures the session, servlet context and action type, and then calls the subclass's
 * validateData. That hook queues message arguments with addErrorParams and turns them into
 * ActionMessages with generateError, and the collected errors are returned. Paging values live
 * both in flat bean properties and in a Pagination object, which setPagination and getPagination
 * keep in step. Uploaded files are appended in arrival order by the indexed setFile.
 */
package com.fensatia.common.core.web;

import com.fensatia.common.core.dao.Pagination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.upload.FormFile;

public abstract class GeneralForm extends ActionForm {
	private static final long serialVersionUID = 7307013268299397195L;
	
	/**
	 * Logger named after the runtime subclass, so each subclass logs under its own class; msgLog
	 * below stays fixed to GeneralForm and only records generated error messages.
	 */
	protected final Log  log=LogFactory.getLog(getClass());
	private Log msgLog=LogFactory.getLog(GeneralForm.class);
	/**
	 * Per-validation state: init assigns these at the start of each validate call and reset clears
	 * them with errorParams, so nothing carries over from an earlier request when Struts reuses a
	 * form instance.
	 */
	private HttpSession session=null;
	private ServletContext servletContext=null;
	private String relatedActionType=null;
	private ActionErrors errors=null;
	/**
	 * Maps a message key to the ordered list of arguments queued by addErrorParams; it is created
	 * lazily and set back to null on each validate.
	 */
	private HashMap errorParams=null;
	private String treeId;
	private String nodeId;
	private String nodeName;
	private String[] jsonAttrnames;
	private List jsonList=new ArrayList();
	private String ids;
 
	/**
	 * Flat paging properties that getPagination copies into pagination and setPagination copies
	 * out of it; the defaults are page 1 with 15 rows.
	 */
	private int currPage = 1;
    private int maxPage;
    private long maxRowCount;
    private int rowsPerPage = 15;
	private String queryKey;
	private String queryString;
	private String queryKeyWord;
	private Pagination pagination=new Pagination();
	private String title;
	private FormFile myfile;
	private String infoMessage = "";
	private int infoShowType = 0;
	private String functionCode = "";
	private String dealMethod = "";
	private String handleDesc = "";
	private String showMessage = "";
	private String returnFlag = "";
	private List operationList = new ArrayList();
	/**
	 * Uploaded files in the order setFile received them; getFile reads them back by position.
	 */
	private List files=new ArrayList();

	// 多文件上传的索引属性，设置时忽略索引，按顺序追加
	public FormFile getFile(String index){
		// The index string is parsed as a position in files, so "0" returns the first file set; a
		// non-numeric string throws NumberFormatException, and a position past the end throws
		// IndexOutOfBoundsException.
		return (FormFile)files.get(Integer.parseInt(index));
	}
	public void setFile(String index,FormFile file){
		files.add(file);
	}
	public List getFiles(){
		return files;
	}
	/**
	 * @param queryKey The queryKey to set.
	 */
	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}

	/**
	 * 设置pagination对象
	 * 
	 * @param pagination
	 */
	public void setPagination(Pagination pagination) {
		// A null argument is replaced by a fresh Pagination, so the flat fields take that object's
		// values and getPagination never works on null.
		if (pagination == null)
			pagination = new Pagination();
		this.currPage = pagination.currPage;
		this.maxPage = pagination.maxPage;
		this.maxRowCount = pagination.maxRowCount;
		this.rowsPerPage = pagination.rowsPerPage;
		this.queryKey = pagination.queryKey;
		this.queryString = pagination.queryString;
		this.queryKeyWord = pagination.queryKeyWord;
		this.pagination = pagination;
	}
	
	public Pagination getPagination(){
		// Copies the flat fields into the held object before returning it, so values Struts
		// populated into currPage, rowsPerPage and the query fields reach the caller; the same
		// instance is returned each time, and its seven paging fields are overwritten again on the
		// next call.
		pagination.currPage = this.currPage;
		pagination.maxPage = this.maxPage;
		pagination.maxRowCount = this.maxRowCount;
		pagination.rowsPerPage = this.rowsPerPage;
		pagination.queryKey = this.queryKey;
		pagination.queryString = this.queryString;
		pagination.queryKeyWord = this.queryKeyWord;
		return pagination;
	}

	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		// Order matters: init must run first because it creates the errors collection that
		// generateError adds to; validateData then reports problems, and the collection is
		// returned, empty when nothing was added.
		init(mapping, request);
		validateData(mapping, request);
		afterValidate();
		return errors;
	}

	private void afterValidate() {

	}

	/**
	 * Subclass hook for the form's own checks; it runs after the session, servlet context and
	 * action type have been captured, so it may read them through the getters.
	 */
	protected abstract void validateData(ActionMapping mapping,
			HttpServletRequest request);

	private void init(ActionMapping mapping, HttpServletRequest request) {
		reset();
		session = request.getSession();
		// getServlet comes from ActionForm and is set by Struts on the form instance; the context
		// is taken from it rather than from the request.
		servletContext = super.getServlet().getServletContext();		
		// Stores the action class configured on the mapping, exposed through getRelatedActionType.
		relatedActionType=mapping.getType();
		errors=new ActionErrors();
	}

	private void reset() {
		session=null;
		servletContext=null;		
		relatedActionType=null;
		errors=null;
		errorParams=null;
	}

	// 当重载validate方法时，模拟struts添加错误提示信息的机制

	public void addErrorParams(String key,Object param){
		// Arguments accumulate per key in call order; repeated calls with the same key append and
		// keep duplicates until generateError consumes them.
		if (errorParams==null){
			errorParams=new HashMap();
		}
		Object o=errorParams.get(key);
		List list=null;
		if (o==null) {
			list=new ArrayList();
		} else {
			list=(ArrayList)o;
		}
		list.add(param);
		errorParams.put(key,list);
	}
	
	public void generateError(String msgKey) {
		List params=null;
		// 第一个参数固定为msgKey，其后为动态参数
		int defaultParam=1;
		int paramNumber=defaultParam;
		if (errorParams!=null){
			Object o=errorParams.get(msgKey);
			if (o!=null) {
				params=(List)o;
				paramNumber=params.size();
				paramNumber+=defaultParam;
			}
		}
		Object paramObj[]=new Object[paramNumber];
		for (int i=0;i<paramNumber; i++) {
			if (i==0) {
				paramObj[i] = msgKey;
			} else if (params!=null) {
				paramObj[i]=params.get(i-defaultParam);
			}
		}

		// 打印所有传入参数
		msgLog.info("msgKey : "+msgKey+" ==========params : "+Arrays.toString(paramObj));	

		ActionMessage message=new ActionMessage(msgKey,paramObj);
		// errors is created only in init, so this method must be called during or after validate;
		// the message is filed under msgKey itself as the property name.
		errors.add(msgKey,message);
		// Dropping the key's arguments means a later generateError for the same key starts with
		// none unless new ones are queued.
		if (errorParams != null)
			errorParams.remove(msgKey);
	}
	
	public String getRelatedActionType() {
		return relatedActionType;
	}
	/**
	 * These getters return null until validate has run, because only init assigns the fields.
	 */
	public ServletContext getServletContext() {
		return servletContext;
	}
	public HttpSession getSession() {
		return session;
	}

	public String getInfoMessage() {
		return infoMessage;
	}

	public void setInfoMessage(String infoMessage) {
		this.infoMessage = infoMessage;
	}

	public int getInfoShowType() {
		return infoShowType;
	}

	public void setInfoShowType(int infoShowType) {
		this.infoShowType = infoShowType;
	}

	public String getFunctionCode() {
		return functionCode;
	}

	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}

	public String getHandleDesc() {
		return handleDesc;
	}

	public void setHandleDesc(String handleDesc) {
		this.handleDesc = handleDesc;
	}

	public String getReturnFlag() {
		return returnFlag;
	}

	public void setReturnFlag(String returnFlag) {
		this.returnFlag = returnFlag;
	}

	public String getShowMessage() {
		return showMessage;
	}

	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}

	public String getDealMethod() {
		return dealMethod;
	}

	public void setDealMethod(String dealMethod) {
		this.dealMethod = dealMethod;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getMaxPage() {
		return maxPage;
	}

	public void setMaxPage(int maxPage) {
		this.maxPage = maxPage;
	}

	public long getMaxRowCount() {
		return maxRowCount;
	}

	public void setMaxRowCount(long maxRowCount) {
		this.maxRowCount = maxRowCount;
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	public String getQueryKey() {
		return queryKey;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public FormFile getMyfile() {
		return myfile;
	}
	public void setMyfile(FormFile myfile) {
		this.myfile = myfile;
	}

	/**
	 * 获取节点名称
	 * 
	 * @return the nodeName
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * 设置节点名称
	 * 
	 * @param nodeName
	 *            : the nodeName to set
	 */
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * 获取操作List
	 * 
	 * @return the operationList
	 */
	public List getOperationList() {
		return operationList;
	}

	/**
	 * 设置操作List
	 * 
	 * @param operationList
	 *            : the operationList to set
	 */
	public void setOperationList(List operationList) {
		this.operationList = operationList;
	}

	/**
	 * 获取树返回属性名称数组
	 * 
	 * @return the json_attrnames
	 */
	public String[] getJson_attrnames() {
		return jsonAttrnames;
	}

	/**
	 * 设置树返回属性名称数组
	 * 
	 * @param json_attrnames
	 *            : the json_attrnames to set
	 */
	public void setJson_attrnames(String[] json_attrnames) {
		this.jsonAttrnames = json_attrnames;
	}

	/**
	 * 获取树返回属性值List
	 * 
	 * @return the json_list
	 */
	public List getJson_list() {
		return jsonList;
	}

	/**
	 * 设置树返回属性值List
	 * 
	 * @param json_list
	 *            : the json_list to set
	 */
	public void setJson_list(List json_list) {
		this.jsonList = json_list;
	}

	/**
	 * 设置选中节点id值
	 * 
	 * @param nodeId
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * 获取选中节点id值
	 */
	public String getNodeId() {
		return nodeId;
	}

	/**
	 * 设置树id值
	 * 
	 * @param treeId
	 *            :
	 */
	public void setTreeId(String treeId) {
		this.treeId = treeId;
	}

	/**
	 * 获取树id值
	 */
	public String getTreeId() {
		return treeId;
	}

	private String operationType;

	/**
	 * 获取树操作类型
	 * 
	 * @return the operationType
	 */
	public String getOperationType() {
		return operationType;
	}

	/**
	 * 设置树操作类型
	 * 
	 * @param operationType
	 *            :the operationType to set
	 */
	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	/**
	 * No getter exists for queryString or queryKeyWord; their values are read back through
	 * getPagination.
	 */
	public void setQuerString(String queryString) {
		this.queryString = queryString;
	}

	public void setQueryKeyWord(String queryKeyWord) {
		this.queryKeyWord = queryKeyWord;
	}
}
