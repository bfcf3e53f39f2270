/*
 * Progress callback for batch downloads, called per file with the total and finished counts, the
 * object key and the local path.
 */
package com.aldemex.fxj.fxjlibrary.oss;

/**
 * OSS 批量下载 文件 回调
 */
public interface OssBatchDownloadListener {
	
	public void downloadSingleFileComplete(int totalFileCount, int currentFinishCount, String ossKey, String localPath);


}
