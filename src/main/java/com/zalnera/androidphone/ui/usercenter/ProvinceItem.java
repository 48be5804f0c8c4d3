/*
 * A province's id and name, tied to the picker dialog that created it.
 */
package com.zalnera.androidphone.ui.usercenter;

/**
 * Provinces.xml 中的一项: ID 属性和名称
 */
class ProvinceItem {
	final LocationPickerDialog owner;
	String id;
	String name;

	ProvinceItem(LocationPickerDialog owner) {
		this.owner = owner;
	}
}
