/*
 * Holds one dictionary entry (name, id and owning dictId) that can pass between Android components
 * through a Parcel, using CREATOR to read and writeToParcel to write, or through Java
 * serialization.
 */
package com.aldemex.fxj.fxjlibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * {"id":"72a0fe1d-e09a-4baf-92d4-6e6d8fb0efcd","name":"A"}
 */
public class DictItemList implements Parcelable, Serializable{
	/**
	 * 名称
	 */
	public String name;
	/**
	 * ID
	 */
	public String id;
	
	public String dictId;
	
	public DictItemList() {
		super();
	}

	/**
	 * Reads the strings in the order writeToParcel writes them (name, id, dictId); changing the
	 * order on one side only would put values into the wrong fields.
	 */
	protected DictItemList(Parcel in) {
		name = in.readString();
		id = in.readString();
		dictId = in.readString();
	}

	public static final Creator<DictItemList> CREATOR = new Creator<DictItemList>() {
		@Override
		public DictItemList createFromParcel(Parcel in) {
			return new DictItemList(in);
		}

		@Override
		public DictItemList[] newArray(int size) {
			return new DictItemList[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(id);
		dest.writeString(dictId);
	}
}
