/*
 * Passes a tap on a tag to the group's TagSelectListener along with that tag's text.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final FloatTagGroup group;

    TagClickListener(FloatTagGroup tagGroup) {
        this.group = tagGroup;
    }

    @Override
    public void onClick(View v) {
        // A click on any view that is not a TagView, or with no listener set, does nothing.
        if (v instanceof TagView) {
            TagView tagView = (TagView) v;
            if (group.tagClickListener != null) {
                group.tagClickListener.onTagSelected(tagView.getTagText());
            }
        }
    }
}
