/*
 * Pairs one Dict with the list of its DictItemList entries; both fields are public and start as
 * null.
 */
package com.aldemex.fxj.fxjlibrary.model;

import java.util.ArrayList;

public class DictItem {
	
	public Dict dict;
	
	public ArrayList<DictItemList> dictItemList;

}
