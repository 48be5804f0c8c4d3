/*
 * Builds the message center in code. It is a titled page with an edit button added to the right of
 * the bar, above a container that holds PrivateMessageFragment. The fragment hands over its
 * adapter through setMessageAdapter and reports emptiness through onMessagesChanged. The activity
 * then uses that adapter to switch edit mode from the button and from the back key. Opening a
 * message routes its url through SchemeRouter, and items without a url are ignored.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalnera.android.data.message.MessageItem;
import com.zalnera.androidphone.layout.EditButton;
import com.zalnera.androidphone.ui.category.SchemeRouter;
import com.zalnera.androidphone.ui.usercenter.privatemsg.ActivityMessageAdapter;

/**
 * 消息中心: 承载 PrivateMessageFragment, 标题栏右侧为编辑按钮
 */
public class PrivateMessageActivity extends FragmentActivity implements MessageAdapterHolder,
		MessagePresenter, MessageCallback {

	// outside aapt's 0x7f range and far above View.generateViewId's early values
	private static final int CONTAINER_ID = 0x00fe0001;

	private PrivateMessageFragment fragment;
	private EditButton editButton;
	private ActivityMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float dp = getResources().getDisplayMetrics().density;

		LinearLayout root = TitledPage.create(this, "消息");
		// TitledPage.create puts the title bar at child index 0, so this cast gets the bar.
		FrameLayout bar = (FrameLayout) root.getChildAt(0);
		editButton = new EditButton(this, null);
		editButton.setPadding(Math.round(12 * dp), 0, Math.round(12 * dp), 0);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both references stay null until the fragment has registered its adapter, so taps
				// made before then do nothing.
				if (fragment != null && adapter != null) {
					fragment.setEditMode(!adapter.isEditing());
				}
			}
		});
		bar.addView(editButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

		FrameLayout container = new FrameLayout(this);
		// The fixed id lets the fragment manager find the same fragment again after the activity
		// is recreated.
		container.setId(CONTAINER_ID);
		root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		// After a restore the fragment manager has already re-attached the old fragment, so it is
		// reused instead of adding a second one. The edit button is passed again because this
		// activity instance built a new one.
		if (savedInstanceState != null
				&& getSupportFragmentManager().findFragmentById(CONTAINER_ID) instanceof PrivateMessageFragment) {
			fragment = (PrivateMessageFragment) getSupportFragmentManager().findFragmentById(CONTAINER_ID);
			fragment.setEditButton(editButton);
		} else {
			fragment = new PrivateMessageFragment();
			fragment.setEditButton(editButton);
			getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commit();
		}
	}

	@Override
	public void setMessageAdapter(ActivityMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void openMessage(MessageItem item) {
		if (item != null && !TextUtils.isEmpty(item.url)) {
			SchemeRouter.openUrl(this, item.url);
		}
	}

	@Override
	public void onMessagesChanged(boolean empty) {
		editButton.setDisable(empty);
	}

	@Override
	public void onBackPressed() {
		// While the list is in edit mode, back only leaves edit mode and keeps the screen open.
		if (fragment != null && adapter != null && adapter.isEditing()) {
			fragment.setEditMode(false);
		} else {
			super.onBackPressed();
		}
	}
}
