package com.aldemex.fxj.fxjlibrary.oss;

/**
 * OSS 图片下载器
 */
public class OSSImageDownloader {
	
	// oss 下载图片的前缀
	public static final String OssScheme = "OSS://";

}
