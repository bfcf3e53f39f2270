/*
 * Response envelope parsed in OssFileHelper.getOssInfo: the StateBase fields plus a body holding
 * the OSSInfoResult.
 */
package com.aldemex.fxj.fxjlibrary.model;

public class OSSInfosModel extends StateBase {

    public OSSInfoResult body;

}
