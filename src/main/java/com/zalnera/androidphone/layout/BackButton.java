/*
 * Image view from XML that shows the back-button drawable and installs a BackButtonClickListener
 * on itself.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ppfinance.androidphone.R;

public class BackButton extends ImageView {

    public BackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        this.setImageResource(R.drawable.back_button);
        this.setOnClickListener(new BackButtonClickListener(this));
    }
}
