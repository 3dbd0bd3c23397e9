package com.fensatia.common.core.web.authorization;

import java.util.List;

/**
 * <p>Title: CCMS</p>
 *
 * <p>Description: 操作权限服务层</p>
 *
 */
public interface OperationAuthorizationService {

    /**
     * 获得某个栏目、文章上的操作按钮权限
     * @param siteId 站点
     * @param userId 用户
     * @param columnId 栏目
     * @param extra 是否有追加权限
     * @param type 类型
     * @param isAdmin 是否是管理员权限
     * @return
     */
    public List findOperationByUserAuthorization(String siteId, String userId,
                                                 String columnId,
                                                 String extra, String type,
                                                 boolean isAdmin);

}
