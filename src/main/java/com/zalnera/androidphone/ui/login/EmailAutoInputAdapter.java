/*
 * Adapter behind an AutoCompleteTextView that lists email suggestions held in the emails list.
 * getFilter creates one EmailSuggestFilter on first use and passes it this adapter, so the filter
 * can reach the package-private list. getCount, getItem and getView all read that same list, and
 * rows reuse recycled views through a tag-held holder.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号输入框自动补全邮箱
 */
public class EmailAutoInputAdapter extends BaseAdapter implements Filterable {

    /**
     * Public table of mail domain suffixes used for completion.
     */
    public static final String[] EMAIL_SUFFIXES = new String[] { "qq.com", "163.com", "126.com", "sina.com", "yahoo.com.cn",
            "hotmail.com", "gmail.com", "sohu.com", "yeah.net", "vip.qq.com", "139.com", "foxmail.com", "vip.sina.com" };

    private EmailSuggestFilter filter;

    private Context context = null;

    public EmailAutoInputAdapter(Context context) {
        this.context = context;
    }

    List<String> emails = new ArrayList<String>();

    public String getEmail(int position) {
        // Positions past the end yield null instead of throwing; a negative position still throws
        // from List.get.
        return position < emails.size() ? emails.get(position) : null;
    }

    @Override
    public int getCount() {
        // Guards against the list being set to null, which getEmail does not handle.
        return emails == null ? 0 : emails.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new EmailSuggestFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getEmail(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InputViewHolder holder = null;
        // Inflates a new row and caches its TextView in a holder only when no recycled view is
        // offered; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new InputViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.TextView1);
            convertView.setTag(holder);
        } else {
            holder = (InputViewHolder) convertView.getTag();
        }
        holder.textView.setText(getEmail(position));
        return convertView;
    }
}
