/*
 * Relative layout holding a single 15dp text label that switches between edit and cancel text,
 * starting in the non-edit state.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

public class EditButton extends RelativeLayout {
    Context context;
    TextView textView;

    public EditButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        this.textView = new TextView(context);
        // The finish text set here is replaced right away by setEdit(false) at the end of the
        // constructor.
        this.textView.setText(context.getString(R.string.finish));
        this.addView(textView);
        textView.setTextColor(getResources().getColor(R.color.model_clicked_text));

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.setEdit(false);
    }

    public void setDisable(boolean disable) {
        // setEdit makes the label visible again, so a disabled button reappears after the next
        // setEdit call.
        textView.setVisibility(disable ? GONE : VISIBLE);
    }

    public void setEdit(boolean isEdit) {
        textView.setVisibility(View.VISIBLE);
        if (isEdit) {
            textView.setText(R.string.cancel);
        } else {
            textView.setText(R.string.edit);
        }
    }
}
