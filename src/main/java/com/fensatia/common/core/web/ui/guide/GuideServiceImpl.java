/*
 * Builds a path string of names by following parent links up from an entity id with HQL queries.
 * findObjName recurses from the id toward the root and collects names child first. getObjName
 * reverses that list and joins it with a separator. setGenericDaoImpl must be called first.
 */
package com.fensatia.common.core.web.ui.guide;

import com.fensatia.common.core.dao.GenericDaoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航
 */

public class GuideServiceImpl implements GuideService {

	private GenericDaoImpl genericDao;
	
	/*
	 * 通过ID遍历父ID
	 * 
	 */
	@SuppressWarnings("unchecked")
	public List findObjName(List objlist,String id,String entityName){
		// A null, empty or "0" id ends the walk, so these values mark the root.
		if(!(id==null || id.equals("0") || id.equals(""))){
			checkEntityName(entityName);
			Object[] obj =null;
			// Single quotes in the id are doubled so it stays inside the quoted literal. The
			// entity name is checked above because it is concatenated unquoted.
			String hql="SELECT obj.id,obj.name,obj.parent.id FROM "+entityName+" obj WHERE obj.id='"+id.replace("'", "''")+"' ORDER BY obj.id";
			List<Object[]> list=genericDao.getFindByComplat(hql);//查找当前ID
			if(list!=null){
				for(int i=0;i<list.size();i++){
					obj= list.get(i);//添加当前ID名称
					objlist.add(obj[1]);

					String pid=(String) obj[2];//获取当前ID的父ID
					if(!(pid==null || pid.equals("0") || pid.equals(""))){
						// Parent links must not form a cycle, or this recursion never ends.
						objlist=this.findObjName(objlist,pid,entityName); //遍历父ID
					}
				}
			}
		}
		return objlist;
	}
	
	/**
	 * 拼接最终结果
	 */
	public String getObjName(String id,String tag,String entityName){
		List objlist=this.findObjName(new ArrayList(), id,entityName);
		String rs="";
		if(objlist.size()>0){
			// Walks backwards so the root comes first: names [C, B, A] with tag "/" give "/A/B/C".
			for(int i=objlist.size()-1;i>=0;i--){
				rs+=tag+objlist.get(i);
			}
		}
		return rs;
	}

	public void setGenericDaoImpl(GenericDaoImpl genericDao) {
		
			this.genericDao = genericDao;
		
	}

	/**
	 * 实体名须为（可带包名的）Java标识符
	 */
	private static void checkEntityName(String entityName) {
		if (entityName == null || entityName.isEmpty()) {
			throw new IllegalArgumentException("Invalid entity name");
		}
		// The -1 limit keeps empty trailing parts, so "a." and "a..b" fail the empty check.
		for (String part : entityName.split("\\.", -1)) {
			if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
				throw new IllegalArgumentException("Invalid entity name: " + entityName);
			}
			for (int i = 1; i < part.length(); i++) {
				if (!Character.isJavaIdentifierPart(part.charAt(i))) {
					throw new IllegalArgumentException("Invalid entity name: " + entityName);
				}
			}
		}
	}
}
