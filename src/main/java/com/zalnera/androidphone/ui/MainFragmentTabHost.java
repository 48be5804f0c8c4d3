/*
 * Keeps one fragment per tab in an activity container and swaps them with detach and attach rather
 * than removing them, so a hidden tab's fragment stays in the manager. Calls go in a fixed order:
 * setup, addTab for each tab, then finishSetup; only after finishSetup do tab changes build
 * transactions. Every fragment switch is built by doTabChanged, which compares the requested tab
 * with lastTab; finishSetup, onTabChanged and setCommitEnabled only decide whether its transaction
 * is committed now or kept until commits are on again.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * TabHost whose tabs are support fragments, one fragment per tab shown in a container of the
 * activity. Unlike FragmentTabHost, fragment commits can be held back: while commits are off
 * (activity paused or state saved) a tab switch only updates the tab widget, and the fragment
 * change for the tab that is current at that point is committed once commits are turned back on.
 */
public class MainFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final ArrayList<FragmentTabInfo> tabs = new ArrayList<FragmentTabInfo>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabHost.OnTabChangeListener onTabChangeListener;
    /**
     * Tab whose fragment is currently attached, or null before any is shown; doTabChanged compares
     * against it to skip unchanged tabs.
     */
    private FragmentTabInfo lastTab;
    private boolean attached;
    private boolean commitEnabled = true;
    /**
     * Set when a tab change was skipped while commits were off; cleared once setCommitEnabled
     * applies it.
     */
    private boolean commitPending;
    /**
     * Detaches built by finishSetup while commits were off, folded into the deferred commit.
     */
    private FragmentTransaction pendingTransaction;

    public MainFragmentTabHost(Context context) {
        super(context, null);
    }

    public MainFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before addTab. Builds the tab widget and the dummy tab content when the
     * layout has none.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        // super.setup() looks up the tabs and tabcontent ids, so those widgets must exist first.
        ensureHierarchy(context);
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // Routes TabHost's callbacks to this class; the overridden setOnTabChangedListener only
        // stores the caller's listener, which onTabChanged forwards.
        super.setOnTabChangedListener(this);
        // Android saves view state only for views with an id, so one is given to keep the current
        // tab across recreation.
        if (getId() == View.NO_ID) {
            setId(android.R.id.tabhost);
        }
    }

    private void ensureHierarchy(Context context) {
        // A layout that already declares the tab widget keeps its own structure.
        if (findViewById(android.R.id.tabs) != null) {
            return;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TabWidget tw = new TabWidget(context);
        tw.setId(android.R.id.tabs);
        tw.setOrientation(TabWidget.HORIZONTAL);
        ll.addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0));

        FrameLayout fl = new FrameLayout(context);
        fl.setId(android.R.id.tabcontent);
        // Tab content stays zero size: pages are fragments in containerId, and the TabHost only
        // needs a tabcontent frame for its dummy views.
        ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0));
    }

    @Override
    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    /**
     * The args bundle is copied, so one bundle can be reused for several tabs.
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clazz, Bundle args) {
        // Every tab gets an empty view as TabHost content, since what is shown is the fragment.
        tabSpec.setContent(new DummyTabFactory(context));
        String tag = tabSpec.getTag();
        FragmentTabInfo info = new FragmentTabInfo(tag, clazz, args == null ? null : new Bundle(args));
        // Only after finishSetup; earlier, finishSetup itself gathers restored fragments. With
        // commits off the found fragment is left attached here.
        if (attached) {
            // A fragment restored for this tag stays detached until its tab is selected.
            info.fragment = fragmentManager.findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached() && commitEnabled) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.detach(info.fragment);
                ft.commit();
            }
        }
        // The entry goes into tabs before the TabHost registers the spec, so a tab change reported
        // during registration can already find the tag.
        tabs.add(info);
        addTab(tabSpec);
    }

    /**
     * Called once every tab is added: picks up fragments restored by the fragment manager and
     * shows the current tab's fragment.
     */
    public void finishSetup() {
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (FragmentTabInfo tab : tabs) {
            // Fragments the manager restored after recreation are matched back to their tabs by
            // tag.
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                // The current tab's attached fragment becomes lastTab so doTabChanged leaves it in
                // place; every other attached one is detached in the same transaction.
                if (tab.tag.equals(currentTag)) {
                    lastTab = tab;
                } else {
                    if (ft == null) {
                        ft = fragmentManager.beginTransaction();
                    }
                    ft.detach(tab.fragment);
                }
            }
        }
        attached = true;
        // With commits off the detaches wait in pendingTransaction and setCommitEnabled commits
        // them together with the tab change.
        if (!commitEnabled) {
            commitPending = true;
            pendingTransaction = ft;
            return;
        }
        // Example: tabs home and mine both restored attached, home current: mine is detached,
        // lastTab is home, doTabChanged adds nothing, and one commit follows.
        ft = doTabChanged(currentTag, ft);
        if (ft != null) {
            ft.commit();
            // Executed at once so the current fragment is in the manager before finishSetup
            // returns.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Turning commits on applies a tab change that was held back meanwhile.
     */
    public void setCommitEnabled(boolean enabled) {
        commitEnabled = enabled;
        // The tab applied is the one current now, not the one at the skipped change; several
        // switches while commits were off end in one transaction.
        if (enabled && commitPending && attached) {
            commitPending = false;
            FragmentTransaction ft = doTabChanged(getCurrentTabTag(), pendingTransaction);
            pendingTransaction = null;
            if (ft != null) {
                ft.commit();
            }
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Before finishSetup nothing is committed and no change is recorded; finishSetup shows the
        // current tab itself.
        if (attached) {
            if (commitEnabled) {
                FragmentTransaction ft = doTabChanged(tabId, null);
                if (ft != null) {
                    ft.commit();
                }
            } else {
                commitPending = true;
            }
        }
        // The caller's listener hears every change, even one whose fragment commit is deferred.
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    /**
     * Adds to ft, or a new transaction, the detach of lastTab's fragment and the attach or first
     * add of the tag's fragment, then returns it; ft comes back unchanged, possibly null, when the
     * tag is already shown.
     */
    private FragmentTransaction doTabChanged(String tag, FragmentTransaction ft) {
        FragmentTabInfo newTab = getTabInfoForTag(tag);
        if (lastTab != newTab) {
            if (ft == null) {
                ft = fragmentManager.beginTransaction();
            }
            if (lastTab != null && lastTab.fragment != null) {
                ft.detach(lastTab.fragment);
            }
            // An unknown tag leaves only the detach, so no tab fragment is shown and lastTab
            // becomes null.
            if (newTab != null) {
                if (newTab.fragment == null) {
                    // First visit: the fragment is created from the class name with the copied
                    // args and added under the tab tag, which later findFragmentByTag calls rely
                    // on.
                    newTab.fragment = Fragment.instantiate(context, newTab.clazz.getName(), newTab.args);
                    ft.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }
            lastTab = newTab;
        }
        return ft;
    }

    private FragmentTabInfo getTabInfoForTag(String tag) {
        for (FragmentTabInfo tab : tabs) {
            if (tab.tag.equals(tag)) {
                return tab;
            }
        }
        return null;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.curTab = getCurrentTabTag();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Selecting the saved tag runs onTabChanged when it differs from the current tab, like a
        // user switch.
        setCurrentTabByTag(ss.curTab);
    }

    /**
     * Supplies an empty zero-size view for each tab, because TabHost needs content for every tab.
     */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    static class SavedState extends View.BaseSavedState {
        String curTab;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads back in the order writeToParcel writes: the parent state, then curTab.
         */
        SavedState(Parcel in) {
            super(in);
            curTab = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(curTab);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
