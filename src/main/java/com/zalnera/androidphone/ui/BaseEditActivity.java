/*
 * Base screen for an editable list with an empty view. onCreate sets the layout, then initListView
 * looks up the views and takes the adapter from the subclass's createAdapter, then bindListeners
 * attaches the handlers; this order matters because the handlers need those views. Edit mode lives
 * in the adapter, and setEditMode syncs the edit button, the edit bar and the delete label with
 * it. Back leaves edit mode before it leaves the screen. setLoading switches between the progress
 * view and the empty view.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.layout.EditButton;
import com.zalnera.androidphone.layout.EmptyView;
import com.zalnera.androidphone.layout.TitleBar;
import com.zalnera.androidphone.layout.refreshlist.PinnedPullToRefreshListView.PinnedSectionListAdapter;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.ui.download.DownloadSelectionListener;

/**
 * 带有EmptyView的列表编辑页面
 *
 */
public abstract class BaseEditActivity extends BaseFragmentActivity {
    protected PullToRefreshListView listView = null;
    public EmptyView emptyView = null;
    protected EditButton editButton;
    protected View editLayout;
    protected TextView selectAllButton;
    protected TextView deleteButton;
    protected View progressView = null;
    public LoadMoreHelper footerHelper = null;
    public BaseEditAdapter adapter;

    /**
     * Called from initListView inside onCreate, so a subclass's createAdapter runs before any code
     * that follows its own super.onCreate call.
     */
    public abstract BaseEditAdapter createAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_edit);
        // initListView must come first, because bindListeners dereferences editButton,
        // selectAllButton, deleteButton, listView and adapter, which are null until it runs.
        initListView();
        bindListeners();
    }

    protected void setEditMode(boolean isEdit) {
        // An empty list never enters edit mode, whatever isEdit asks for.
        if (adapter.isEmpty()) {
            adapter.setEditMode(false);
        } else {
            adapter.setEditMode(isEdit);
        }
        adapter.notifyDataSetChanged();

        // Reads back the adapter's state rather than isEdit, since the empty case may have
        // overridden it. Entering edit mode resets the delete button to zero selected.
        if (adapter.isEditMode()) {
            editButton.setEdit(true);
            editLayout.setVisibility(View.VISIBLE);

            updateDeleteButton(0, false);
        } else {
            editButton.setEdit(false);
            editLayout.setVisibility(View.GONE);
        }

        // The edit button is disabled whenever the list is empty, in either mode.
        editButton.setDisable(adapter.isEmpty());
    }

    @Override
    public void onBackPressed() {
        // The first Back press drops edit mode and stays on the screen. Only a press outside edit
        // mode finishes normally.
        if (adapter.isEditMode()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    private void bindListeners() {
        findViewById(R.id.title_bar_back).setOnClickListener(new EditBackClickListener(this));

        // 编辑按钮
        editButton.setOnClickListener(new EditButtonClickListener(this));

        selectAllButton.setOnClickListener(new SelectAllClickListener(this));

        deleteButton.setOnClickListener(new DeleteClickListener(this));

        listView.setOnItemClickListener(new EditItemClickListener(this));
        // Selection changes reach the screen through the adapter's edit listener rather than
        // through a view click.
        adapter.setEditListener(new EditSelectionChangeListener(this));

        // 提示条关闭按钮
        findViewById(R.id.tips_close_button).setOnClickListener(new TipsCloseClickListener(this));
        // 提示条按钮
        findViewById(R.id.tips).setOnClickListener(new TipsClickListener(this));
    }

    private void updateDeleteButton(int selectedCount, boolean selectedAll) {
        // For example, 3 selected enables the button and labels it with the delete string followed
        // by (3), while 0 disables it and shows the plain label. selectedAll switches the other
        // button between unselect all and select all.
        if (selectedCount > 0) {
            deleteButton.setEnabled(true);
            deleteButton.setText(getString(R.string.delete) + "(" + selectedCount + ")");
        } else {
            deleteButton.setEnabled(false);
            deleteButton.setText(getString(R.string.delete));
        }
        selectAllButton.setText(selectedAll ? R.string.unselect_all : R.string.select_all);
    }


    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        emptyView = (EmptyView) findViewById(R.id.list_empty);
        listView.setEmptyView(emptyView);

        // The adapter is created before the edit controls are looked up, so createAdapter must not
        // touch editButton or the other edit views.
        adapter = createAdapter();
        listView.setAdapter(adapter);

        editButton = (EditButton) findViewById(R.id.edit_btn);
        editLayout = findViewById(R.id.edit_layout);
        selectAllButton = (TextView) findViewById(R.id.select_all_button);
        deleteButton = (TextView) findViewById(R.id.delete_button);
        progressView = findViewById(R.id.progress);

        ///标题
        CharSequence title = getIntent().getStringExtra("EXTRA_TITLE_STR");
        // A missing or empty EXTRA_TITLE_STR falls back to getDefaultTitle, which is empty unless
        // a subclass overrides it.
        if(TextUtils.isEmpty(title)){
            title=getDefaultTitle();
        }
        TitleBar titleBar = ((TitleBar) findViewById(R.id.title_bar));
        titleBar.setText(title);
    }

    protected CharSequence getDefaultTitle() {
        return "";
    }

    public void showTips(int visibility) {
        showTipsWithText(visibility, 0);
    }

    public void showTipsWithText(int visibility, int strResId) {
        findViewById(R.id.tips).setVisibility(visibility);
        // A strResId of 0 or less keeps the current tip text and only changes visibility.
        if (strResId > 0) {
            TextView tv = (TextView) findViewById(R.id.tips_tv);
            tv.setText(strResId);
        }
    }

    public void setLoading(boolean loading) {
        if (loading) {
            progressView.setVisibility(View.VISIBLE);
            // While an empty list is loading, the empty view is hidden and detached so it does not
            // show under the progress view. A non-empty list keeps it attached.
            if (adapter.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                listView.setEmptyView(null);
            }
        } else {
            // set result even if list is not empty
            listView.setEmptyView(emptyView);
            // Finishing hides the progress view and forces the re-attached empty view visible.
            progressView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter contract for the edit screen. It holds the edit-mode flag and the listener the
     * screen registers for selection changes, and subclasses supply the selection logic.
     */
    public static abstract class BaseEditAdapter extends BaseAdapter implements PinnedSectionListAdapter {
        public Context context;
        protected boolean editMode = false;
        protected DownloadSelectionListener editListener = null;

        public BaseEditAdapter(Context context) {
            this.context = context;
        }

        public void setEditListener(DownloadSelectionListener editListener) {
            this.editListener = editListener;
        }

        public void setEditMode(boolean isEdit) {
            this.editMode = isEdit;
        }

        public boolean isEditMode() {
            return editMode;
        }

        public abstract void bindView(View v, int index);

        public abstract void updateEditState(boolean all);

        public abstract boolean hasSelectedItems();

        public abstract void selectAll();

        public abstract void clearSelection();

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return false;
        }
    }
}
