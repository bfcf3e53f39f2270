package com.aldemex.fxj.fxjlibrary.oss;

/**
 * 批量上传oss 单个回调监听
 */
public interface OssBatchUploadListener {

    /**
     * 上传
     * @param isSuccessUpload true 上传成功， 否则上传失败
     * @param totalFileCount    总需要上传的文件数量
     * @param currentFinishCount 当前已经上传成功的文件数量
     * @param localPath 本地文件路径
     * @param ossKey OSS 标识
     */
    void uploadSingleFileFinish(boolean isSuccessUpload, int totalFileCount, int currentFinishCount, String localPath, String ossKey);

}
