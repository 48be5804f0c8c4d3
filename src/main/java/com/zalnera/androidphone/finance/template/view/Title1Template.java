/*
 * Renders a template item as a title row: a null item hides the whole view, and any other item
 * shows its title with a trailing arrow only when its link is non-empty. init sets the top padding
 * and background, inflates the layout and caches the title view. bind depends on that cached view
 * and may run many times on the same instance. Each bind attaches a TemplateClickListener built
 * from this view and the current item.
 */
package com.zalnera.androidphone.finance.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.androidphone.finance.template.model.TemplateItem;

/**
 * 标题栏 可点击title
 */
public class Title1Template extends BaseTemplateView<TemplateItem> {

    private TextView titleView;

    public Title1Template(Context context) {
        super(context);
    }

    public Title1Template(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Title1Template(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // Only the top edge gets padding: 10dp converted to pixels for the device density.
        int padding = DisplayUtil.dip2px(getContext(), 10.0);
        setPadding(0, padding, 0, 0);
        setBackgroundResource(R.color.default_uniform_background);
        inflate(getContext(), R.layout.finance_template_title_1, this);
        titleView = (TextView) findViewById(R.id.template_title);
    }

    @Override
    public void bind(TemplateItem item, boolean forcedFresh) {
        if (item == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // an arrow is shown only when the item has a link
            if (TextUtils.isEmpty(item.link)) {
                // Both the drawable and its padding are cleared because a view bound earlier to a
                // linked item would otherwise keep the arrow and its 5dp gap.
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleView.setCompoundDrawablePadding(0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_more_small, 0);
                titleView.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 5.0));
            }
            titleView.setText(item.title);
            // A new listener replaces the old one on every bind, so a click always carries the
            // current item. It is attached even when the item has no link.
            titleView.setOnClickListener(new TemplateClickListener(this, item));
        }
    }
}
