/*
 * Hands a registered task the foreground context it needs, then leaves immediately.
 */
package com.zalnera.androidphone.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 无界面的中转页: 取出 ShareHelper 登记的分享任务, 以本页为界面上下文执行(或转到编辑页)后关闭
 */
public class ShareAssitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on first creation, so a recreated page does not run the task twice.
		if (savedInstanceState == null) {
			long taskId = getIntent().getLongExtra(ShareHelper.PARAM_TASK_ID, -1);
			ShareTaskManager manager = ShareTaskManager.getInstance(this);
			ShareTask task = manager.getTask(taskId);
			if (task != null && task.needsEditor()) {
				// the editor takes the task out of the manager itself
				Intent intent = new Intent(this, ShareDetailActivity.class);
				intent.putExtra(ShareHelper.PARAM_TASK_ID, taskId);
				startActivity(intent);
			} else if (task != null) {
				// The activity is attached only for the runTask call and detached afterwards, so
				// the task keeps no reference to this page.
				task.setActivity(this);
				manager.runTask(taskId);
				task.setActivity(null);
			}
		}
		// Always finishes, including when no task matches the id.
		finish();
	}
}
