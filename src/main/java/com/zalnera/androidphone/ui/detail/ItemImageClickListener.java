/*
 * Click handler for a row's image area; the view's tag is the ChannelInfo stored by
 * SubscribeAdapter.bindView.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ChannelInfo;

class ItemImageClickListener implements View.OnClickListener {
    final SubscribeAdapter adapter;

    ItemImageClickListener(SubscribeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The "no content" toast shows only when not in edit mode and the tag is null; otherwise
        // the click does nothing.
        if ((adapter.activity.editMode) || ((ChannelInfo)view.getTag() != null))
            return;
        Toast.makeText(adapter.activity.getApplicationContext(), R.string.STR_no_content, Toast.LENGTH_SHORT).show();
    }
}
