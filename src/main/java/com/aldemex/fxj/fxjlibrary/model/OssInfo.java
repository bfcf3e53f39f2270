package com.aldemex.fxj.fxjlibrary.model;

/**
 * The same OSS config under the name OssConfigListener uses; OSSInfos holds the fields.
 */
public class OssInfo extends OSSInfos {
}
