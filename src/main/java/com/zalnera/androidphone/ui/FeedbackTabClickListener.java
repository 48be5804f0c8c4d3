/*
 * Keeps a single selected feedback type tab. A click on a TextView clears the previous tab's
 * selection and restores its title colour, then selects the clicked tab in orange and stores it as
 * selectedTypeView. Clicks on other views change nothing.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

class FeedbackTabClickListener implements View.OnClickListener{

    final FeedbackActivity activity;
    FeedbackTabClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            // Clicking the tab that is already selected deselects and then reselects it, so it
            // stays selected.
            if (activity.selectedTypeView != null) {
                activity.selectedTypeView.setSelected(false);
                activity.selectedTypeView.setTextColor(activity.getResources().getColor(R.color.model_title));
            }
            v.setSelected(true);
            activity.selectedTypeView = (TextView) v;
            activity.selectedTypeView.setTextColor(activity.getResources().getColor(R.color.usercenter_orange_btn_color));
        }
    }
}
