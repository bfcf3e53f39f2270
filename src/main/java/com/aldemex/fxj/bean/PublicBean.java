package com.aldemex.fxj.bean;

/**
 * The "data" member of the app/getAppH5Url answer. Nothing in the app reads a member of it.
 */
public class PublicBean {
}
