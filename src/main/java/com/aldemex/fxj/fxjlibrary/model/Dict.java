/*
 * Plain data holder with a single public string identifier and no behavior.
 */
package com.aldemex.fxj.fxjlibrary.model;

public class Dict {

	public String id;

}
