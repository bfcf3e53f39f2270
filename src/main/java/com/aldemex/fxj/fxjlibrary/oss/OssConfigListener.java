/*
 * Completion callback for an OSS configuration fetch, giving a success flag, the OssInfo result
 * and an error message.
 */
package com.aldemex.fxj.fxjlibrary.oss;

import com.aldemex.fxj.fxjlibrary.model.OssInfo;

/**
 * OSS配置信息获取完成回调
 */
public interface OssConfigListener {
	
	public void onOssConfigFinish(boolean isOk, OssInfo configInfo, String errorMsg);

}
