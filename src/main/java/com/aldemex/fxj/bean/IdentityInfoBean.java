package com.aldemex.fxj.bean;

/**
 * The "data" member of the Agent/GetIdNumber answer. Nothing in the app reads a member of it.
 */
public class IdentityInfoBean {
}
