package com.aldemex.fxj.poster.bean;

/**
 * The "data" member of the poster/mark answer. Nothing in the app reads a member of it.
 */
public class SharingSuccessBean {
}
