/*
 * Builds the drop-down list of email completions for an auto-complete field. performFiltering
 * joins the text up to the @ with each entry of EmailAutoInputAdapter.EMAIL_SUFFIXES that starts
 * with what was typed after it. publishResults then replaces the adapter's emails list and
 * refreshes the adapter.
 */
package com.zalnera.androidphone.ui.login;

import android.text.TextUtils;
import android.widget.Filter;

import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取下拉弹出邮箱建议信息
 */
class EmailSuggestFilter extends Filter {

    final EmailAutoInputAdapter adapter;

    EmailSuggestFilter(EmailAutoInputAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = null;
        // With no @ in the input, null results are returned, which publishResults turns into an
        // empty list.
        if (!TextUtils.isEmpty(constraint) && constraint.toString().contains("@")) {
            filterResults = new FilterResults();
            int index = constraint.toString().indexOf("@");
            List<String> emails = new ArrayList<String>();
            // Only the first @ splits the text; for user@g, str is g, so only suffixes starting
            // with g are kept.
            String str = constraint.toString().substring(index + 1);
            for(String tail : EmailAutoInputAdapter.EMAIL_SUFFIXES) {
                if(TextUtils.isEmpty(str)) {
                    emails.add(constraint + tail);
                } else if(tail.startsWith(str)) {
                    emails.add(constraint.toString().substring(0, index + 1) + tail);
                }
            }
            // Drops any suggestion equal to the full input, so an already complete address offers
            // nothing.
            Iterator<String> it = emails.iterator();
            while(it.hasNext()) {
                if(it.next().equals(constraint.toString())) {
                    it.remove();
                }
            }
            filterResults.values = emails;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Cleared even when results are null, so the old suggestions never linger.
        adapter.emails.clear();
        if (results != null && results.values != null) {
            try {
                adapter.emails.addAll((List) results.values);
            } catch (Exception e) {
                LogUtils.error("" + e, e);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
