/*
 * Single-method hook that maps an image URI to the local file name under which it is stored.
 */
package com.aldemex.fxj.fxjlibrary.oss;

/**
 * 如果保存的本地图片文件名跟oss服务器的名称不一样,则通过该接口构建本地文件名
 */
public interface OssLocalFileNameBuilder {

    public String getFileNameByOssUrl(String imageUri);

}
