/*
 * Builds a header button from a JSON pattern: create parses the size, font, border, normal and
 * highlight groups into ButtonParams, inflates a 44dp tall content view and applies the normal
 * look. Colors are parsed from strings with a resource fallback, and a background string that is
 * not a color is loaded as an image. A touch listener is attached only when a highlight title or
 * image exists, and setHighlightStatus and setNormalStatus switch between the two looks.
 */
package com.zalnera.androidphone.ui.category;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;

import org.json.JSONObject;

import zalnera.fresco.AsyncImageView;

public class WebCustomButton extends FrameLayout
{

	View contentView = null;
	private TextView titleText = null;
	private AsyncImageView iconView = null;

	public WebCustomButton(Context context) {
		this(context, null);
	}

	public WebCustomButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	/**
	 * Returns the parsed color, or the color of defRes when parsing fails, including for a null
	 * string; defRes of 0 or below falls back to R.color.transparent. A missing '#' is added, e.g.
	 * "ff0000" becomes "#ff0000".
	 */
	private int resolveColor(String color, int defRes) {
		if (defRes <= 0) {
			defRes = R.color.transparent;
		}
		
		int defColor = getContext().getResources().getColor(defRes);
		try {
			defColor = Color.parseColor(color.contains("#") ? color : ("#" + color));
		} catch (Exception e) {
			// 解析失败时使用默认颜色
		}
		return defColor;
	}
	
	public static WebCustomButton create(Context context, JSONObject jsonObject) {
		// A null context or JSON object gives null, which the caller treats as a failure.
		if (context == null || jsonObject == null) {
			return null;
		}
		
		WebCustomButton button = null;		
		ButtonParams params = parseParams(jsonObject);
		
		if (params != null) {
			button = new WebCustomButton(context);
			button.setDatas(params);
		}
		
		return button;
	}
	
	private static ButtonParams parseParams(JSONObject jsonObject) {
		ButtonParams params = null;
		
		try {
			// A missing group leaves its fields at their initial values; fontSize defaults to 16
			// only when a font group exists without a size.
			JSONObject jsonObjGroup = jsonObject.optJSONObject("size");
			params = new ButtonParams();
			if (jsonObjGroup != null) {
				params.width = jsonObjGroup.optInt("width", 0);
				params.height = jsonObjGroup.optInt("height", 0);
			}

			jsonObjGroup = jsonObject.optJSONObject("font");
			if (jsonObjGroup != null) {
				params.fontSize = jsonObjGroup.optInt("size", 16);
			}

			jsonObjGroup = jsonObject.optJSONObject("border");
			if (jsonObjGroup != null) {
				params.borderColor = jsonObjGroup.optString("color", "");
				params.borderWidth = jsonObjGroup.optInt("width", 0);
			}

			jsonObjGroup = jsonObject.optJSONObject("normal");
			if (jsonObjGroup != null) {
				params.normalTitle = jsonObjGroup.optString("title", "");
				params.normalTitleColor = jsonObjGroup.optString("titleColor", "");
				params.normalImg = jsonObjGroup.optString("img", "");
				params.normalBgImg = jsonObjGroup.optString("bgImg", "");
			}

			jsonObjGroup = jsonObject.optJSONObject("highlight");
			if (jsonObjGroup != null) {
				params.highlightTitle = jsonObjGroup.optString("title", "");
				params.highlightTitleColor = jsonObjGroup.optString("titleColor", "");
				params.highlightImg = jsonObjGroup.optString("img", "");
				params.highlightBgImg = jsonObjGroup.optString("bgImg", "");
			}
			
		} catch (Exception e) {
			LogUtils.error("wentaoli json to params error " + e, e);
		}
		
		return params;
	}
	
	private void initViews() {
		// In the layout editor no child is inflated, so contentView, titleText and iconView stay
		// null.
		if (isInEditMode()) {
			return;
		}

		contentView = LayoutInflater.from(getContext()).inflate(R.layout.web_custom_bt_layout, this, false);
		titleText = (TextView) contentView.findViewById(R.id.web_custom_tv);
		iconView = (AsyncImageView) contentView.findViewById(R.id.web_custom_iv);

		addView(contentView, 
				ViewGroup.LayoutParams.MATCH_PARENT, 
				DisplayUtil.dip2px(getContext(), 44));
	}
	
	private void setBackgroundByUrl(String bgImg) {
		if (!TextUtils.isEmpty(bgImg)) {
			int bgColor = resolveColor(bgImg, 0);
			// Only a result of 0 is treated as an image: that happens when the string does not
			// parse and the transparent default resolves to 0, or when it parses to 0.
			if (bgColor != 0) {
				contentView.setBackgroundColor(bgColor);
			} else {
				zalnera.fresco.FrescoLoader.loadImage(bgImg, new ButtonImageCallback(this));
			}
		}
	}
	
	private void setDatas(ButtonParams params) {
		// Height is capped at 44dp to fit the content view, e.g. 60 becomes 44 and 30 stays; zero
		// or negative heights leave the icon size alone.
		params.height = params.height <= 44 ? params.height : 44;
		
		if (params.height > 0 && (!TextUtils.isEmpty(params.normalImg) || !TextUtils.isEmpty(params.highlightImg))) {
			RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
			if (params.width > 0) {
				imgParams.width = DisplayUtil.dip2px(getContext(), params.width);
			}
			imgParams.height = DisplayUtil.dip2px(getContext(), params.height);
		}
		
		if (params.fontSize > 0) {
			this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, params.fontSize);
		}
		
		// The border is drawn by padding this frame on all sides and filling its background with
		// the border color, which shows around the content view.
		if (params.borderWidth > 0) {
			int borderWidth = DisplayUtil.dip2px(getContext(), params.borderWidth);
			setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
			
			int bgColor = resolveColor(params.borderColor, R.color.transparent);
			setBackgroundColor(bgColor);
		}
		
		setNormalStatus(params);
		
		// Without a highlight title or image no touch listener is set, and only the normal look is
		// applied here.
		if (!TextUtils.isEmpty(params.highlightTitle) || !TextUtils.isEmpty(params.highlightImg)) {
			setOnTouchListener(new ButtonTouchListener(this, params));
		}
	}
	
	final void setHighlightStatus(ButtonParams params) {
		// The highlight title is set even when empty, unlike the normal title, which is only set
		// when present.
		this.titleText.setText(params.highlightTitle);
		if (!TextUtils.isEmpty(params.highlightTitleColor)) {
			this.titleText.setTextColor(resolveColor(params.highlightTitleColor, R.color.model_title));
		}
		this.iconView.setImageUrl(params.highlightImg);
		
		setBackgroundByUrl(params.highlightBgImg);
	}
	
	final void setNormalStatus(ButtonParams params) {
		if (!TextUtils.isEmpty(params.normalTitle)) {
			this.titleText.setText(params.normalTitle);
			this.titleText.setTextColor(resolveColor(params.normalTitleColor, R.color.model_title));
		}
		
		if (!TextUtils.isEmpty(params.normalImg)) {
			this.iconView.setVisibility(View.VISIBLE);
			this.iconView.setImageUrl(params.normalImg);
		} else {
			// Without a normal image the icon is hidden and cleared, so a highlight image shown
			// earlier does not linger.
			this.iconView.setVisibility(View.GONE);
			this.iconView.setImageDrawable(null);
		}
		
		setBackgroundByUrl(params.normalBgImg);
	}

}
