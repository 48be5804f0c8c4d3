/*
 * Fragment that reads an optional FRAGMENT_TITLE string from its arguments. onCreate stores it for
 * getTitle, and onCreateView inflates a test layout once and writes the same string into its text
 * view. The inflated view is kept in rootView and returned on later calls instead of being
 * rebuilt.
 */
package com.zalnera.androidphone.finance.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

public class BaseFragment extends Fragment {
    private String title;
    protected View rootView;

    private void showTitle() {
        Bundle data = getArguments();
        if (data != null) {
            String text = data.getString("FRAGMENT_TITLE");
            TextView content = (TextView) rootView.findViewById(R.id.test_content);
            content.setText(text);
        }
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            title = extras.getString("FRAGMENT_TITLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is reused when the fragment's view is recreated, so inflation and setting the
        // text run only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.finance_layout_test, null);
            showTitle();
        }
        return rootView;
    }
}
