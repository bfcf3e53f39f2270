package com.aldemex.fxj.fxjlibrary.oss;

/**
 * Oss 远程服务器 文件删除的监听器
 * <p> Oss 对应的 ossKey 文件
 * <p> true 删除成功，否则失败
 */
public interface OssDeleteListener {

    /**
     * Called with the key that was targeted, whether or not the delete succeeded.
     */
    void onOssDelete(String ossKey, boolean isSuccessDelete);

}
