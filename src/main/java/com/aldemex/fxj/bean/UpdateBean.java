package com.aldemex.fxj.bean;

/**
 * The whole appVersion/upgradeVersion answer. Nothing in the app reads a member of it.
 */
public class UpdateBean {
}
