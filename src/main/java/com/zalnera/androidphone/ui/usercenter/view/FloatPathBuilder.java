/*
 * Keeps the oval geometry and produces a new Path on each build call, holding one clockwise oval
 * sized width by height.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * 标签漂浮的闭合椭圆路径, 以 center 为中心, 宽高为 width x height.
 * 路径上的点用作标签左上角, 所以整体偏移半个标签大小, 使标签中心落在椭圆上.
 */
class FloatPathBuilder {
	private final Point center;
	private final int width;
	private final int height;
	private final int tagSize;

	FloatPathBuilder(Point center, int width, int height, int tagSize) {
		this.center = center;
		this.width = width;
		this.height = height;
		this.tagSize = tagSize;
	}

	Path build() {
		// For example, center x 100, width 80 and tag 20 give left = 100 - 40 - 10 = 50, so the
		// oval spans 50 to 130.
		float left = center.x - width / 2f - tagSize / 2f;
		float top = center.y - height / 2f - tagSize / 2f;
		Path path = new Path();
		path.addOval(new RectF(left, top, left + width, top + height), Path.Direction.CW);
		return path;
	}
}
