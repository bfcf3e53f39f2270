/*
 * Download callbacks keyed by the object file name. On success they receive the OSS SDK request
 * and result; on failure they receive the request with both the client-side and the service-side
 * exception parameters.
 */
package com.aldemex.fxj.fxjlibrary.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

public interface OssDownloadListener {
	public void ossDownloadComplete(String ossObjectFileName, OSSRequest request, OSSResult result);

	public void ossFailure(String ossObjectFileName, OSSRequest request, ClientException clientException,
			ServiceException serviceException);

}
