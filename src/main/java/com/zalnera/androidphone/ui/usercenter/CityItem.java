/*
 * One city record, linked to its province through provinceId.
 */
package com.zalnera.androidphone.ui.usercenter;

/**
 * Cities.xml 中的一项: 所属省份 PID 和名称
 */
class CityItem {
	final LocationPickerDialog owner;
	String provinceId;
	String name;

	CityItem(LocationPickerDialog owner) {
		this.owner = owner;
	}
}
