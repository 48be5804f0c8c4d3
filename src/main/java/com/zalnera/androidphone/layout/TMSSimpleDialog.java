/*
 * Extends SimpleDialog by inserting a CheckBox directly after the content text once the base
 * layout is built. The choice listener can be set before or after onCreate: it is kept in a field
 * for onCreate to use, and it is also applied at once if the box already exists.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * {@link SimpleDialog} with a "don't show again" check box under the content; its text comes
 * from "extra_choice_info" and its changes go to the choice listener.
 */
public class TMSSimpleDialog extends SimpleDialog {

    private CompoundButton.OnCheckedChangeListener choiceListener;
    private CheckBox choiceBox;

    public TMSSimpleDialog(Context context, OnCustomDialogListener listener, Bundle data) {
        super(context, listener, data);
    }

    public void setChoiceListener(CompoundButton.OnCheckedChangeListener listener) {
        this.choiceListener = listener;
        if (choiceBox != null) {
            choiceBox.setOnCheckedChangeListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String choice = data.getString("extra_choice_info");
        if (TextUtils.isEmpty(choice)) {
            // Without choice text, no box is created and choiceBox stays null, so later
            // setChoiceListener calls only store the listener.
            return;
        }
        choiceBox = new CheckBox(getContext());
        choiceBox.setText(choice);
        choiceBox.setOnCheckedChangeListener(choiceListener);
        ViewParent parent = contentView.getParent();
        // If the content view has no ViewGroup parent, the box is built but never shown.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(contentView) + 1;
            group.addView(choiceBox, index, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
