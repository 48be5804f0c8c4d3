/*
 * Placeholder layout that inflates an icon, title, subtitle and action button from a stub layout
 * and offers a setter for each. When created from XML, the EmptyLayout styleable can supply the
 * icon at index 0 and the title text at index 1.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

public class EmptyView extends RelativeLayout {
	
	private Context context;
	private TextView actionButton;
	private TextView titleView;
	private TextView subTitleView;
	private ImageView iconView;
	
	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initViews();
		if (attrs != null) {
			TypedArray typedArray = this.context.obtainStyledAttributes(attrs, com.zalnera.androidphone.R.styleable.EmptyLayout);
            Drawable icon = typedArray.getDrawable(0);
            String tv = typedArray.getString(1);
            // Attributes left unset keep the stub layout's own icon and text.
            if (icon != null) {
            	iconView.setImageDrawable(icon);
            }
            if (tv != null) {
            	titleView.setText(tv);
            }
            typedArray.recycle();
		}		
	}
	
	public EmptyView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
        // attachToRoot is false, so the inflated view is returned and added once by addView; the
        // lookups below then search this new child.
        addView(LayoutInflater.from(context).inflate(R.layout.download_empty_stub, this, false));
		iconView = (ImageView) findViewById(R.id.download_empty_icon);
		titleView = (TextView) findViewById(R.id.download_empty_tv);
		subTitleView = (TextView) findViewById(R.id.download_empty_sub_tv);
		actionButton = (TextView) findViewById(R.id.download_empty_bt);
	}
	
	public void setActionButton(CharSequence text, int vis) {
		actionButton.setVisibility(vis);
		// Text is updated only when the button is VISIBLE or INVISIBLE; with GONE the old text
		// stays.
		if (vis != GONE) {
			actionButton.setText(text);
		}
	}
	
	public void setTitles(CharSequence title, CharSequence subTitle) {
		titleView.setText(title);
		subTitleView.setText(subTitle);
	}
	
	public void setBtOnClickListener(OnClickListener listener) {
		actionButton.setOnClickListener(listener);
	}
	
	public void setImageRes(int resId) {
		iconView.setImageResource(resId);
	}
}
