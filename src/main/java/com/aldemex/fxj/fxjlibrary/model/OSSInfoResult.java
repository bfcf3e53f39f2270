/*
 * Holds one OSSInfos object; OssFileHelper.getOssInfo reads it as body.info after Gson parsing.
 */
package com.aldemex.fxj.fxjlibrary.model;

public class OSSInfoResult {

    public OSSInfos info;

}
