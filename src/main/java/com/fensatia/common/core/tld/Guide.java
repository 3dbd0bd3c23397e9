/*
 * Custom JSP tag that, at its end tag, looks up the "guideService" bean in the web application's
 * Spring context and prints whatever getObjName returns for nodeId, sign and className. Any
 * exception, including a missing bean or a failed write, is logged at error level and the page
 * continues without this output.
 */
package com.fensatia.common.core.tld;

import com.fensatia.common.core.web.ui.guide.GuideService;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/** 
 * 导航标签属性项 
 */
public class Guide extends BodyTagSupport {
	private static final long serialVersionUID = -2348271828699475033L;
	private final Logger log = Logger.getLogger(Guide.class);

	private String className;
	private String nodeId;
	/**
	 * Default separator passed to getObjName when the tag does not set sign.
	 */
	private String sign = ">>";

	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		StringBuffer tab = new StringBuffer();

		try {
			ApplicationContext wc = WebApplicationContextUtils.getWebApplicationContext(pageContext.getServletContext());
			GuideService guideService = (GuideService) wc.getBean("guideService");

			tab.append(guideService.getObjName(nodeId, sign, className));
			out.print(tab.toString());
		} catch (IOException e) {
			log.error("Guide: build error.", e);
		}catch(Exception e){
			log.error("Guide: build error.", e);
		}

		return EVAL_PAGE;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
}
