/*
 * Single-method supplier of OSSInfos that may throw; OssFileHelper gives one to its
 * OssOperationManager.
 */
package com.aldemex.fxj.fxjlibrary.oss;

import com.aldemex.fxj.fxjlibrary.model.OSSInfos;

// 注意：所有SDK接口都不能在主线程执行。
public interface GetOssConfigCallback {

    public OSSInfos initOssConfig() throws Exception;
}
