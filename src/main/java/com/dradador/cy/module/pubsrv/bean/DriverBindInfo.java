/*
 * Holds three strings and carries them through Android Parcels. writeToParcel writes guid, name
 * and number in that order. The private Parcel constructor, reached through CREATOR, reads them
 * back in the same order.
 */
package com.dradador.cy.module.pubsrv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car or driving licence bound to the user: its guid, owner name and number.
 */
public class DriverBindInfo implements Parcelable {
	private String guid;
	private String name;
	private String number;

	public DriverBindInfo() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes; changing one without the other silently
	 * swaps fields.
	 */
	private DriverBindInfo(Parcel in) {
		guid = in.readString();
		name = in.readString();
		number = in.readString();
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(guid);
		out.writeString(name);
		out.writeString(number);
	}

	/**
	 * Parcelable requires this field so the framework can rebuild single instances and arrays from
	 * a Parcel.
	 */
	public static final Creator<DriverBindInfo> CREATOR = new Creator<DriverBindInfo>() {
		@Override
		public DriverBindInfo createFromParcel(Parcel in) {
			return new DriverBindInfo(in);
		}

		@Override
		public DriverBindInfo[] newArray(int size) {
			return new DriverBindInfo[size];
		}
	};
}
