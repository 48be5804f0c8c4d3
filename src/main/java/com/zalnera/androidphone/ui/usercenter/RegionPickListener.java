/*
 * Callback through which a location picker returns the chosen province name and city name.
 */
package com.zalnera.androidphone.ui.usercenter;

/**
 * 所在地选择结果: 省份名和城市名
 */
public interface RegionPickListener {
	void onRegionPicked(String province, String city);
}
