/*
 * A section header for a home module, showing a title and an optional more link that opens the
 * module through SchemeRouter. It keeps its own ListItem, which holds the title and link given to
 * setTitleAndLink; setViewFrom stamps a type on that item before a click routes it. Both
 * setTitleAndLink and setMoreTitle change the visibility of the more link, so whichever runs last
 * decides it.
 */
package com.zalnera.androidphone.finance.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.androidphone.finance.base.a.ListItem;
import com.zalnera.androidphone.ui.category.SchemeRouter;

public class ModuleTitleView extends LinearLayout implements View.OnClickListener {

    private TextView title;
    private TextView moreTitle;
    private View contentView;

    private int padding;

    /**
     * Created up front so that the setters and clicks never work on a null item.
     */
    private ListItem item = new ListItem();

    public ModuleTitleView(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        this.inflate(this.getContext(), R.layout.finance_home_module_title, this);
        // This 10dp gap is used by setPaddingEdges for the top and bottom spacing.
        this.padding = DisplayUtil.dip2px(this.getContext(), 10);
        this.setBackgroundColor(0xFFEEEEEE);
        this.title = (TextView) this.findViewById(R.id.title);
        this.moreTitle = (TextView) this.findViewById(R.id.more_title);
        this.moreTitle.setOnClickListener(this);
        this.contentView = this.findViewById(R.id.title_content);
    }

    public void setTitleAndLink(String title,String link) {
        // The title goes into author and the link into url of the item routed on click.
        this.item.author = title;
        this.item.url = link;
        // An empty link hides the more label, since there would be nothing to open.
        if (TextUtils.isEmpty(link) && this.moreTitle !=null)
            this.moreTitle.setVisibility(View.GONE);
        else if (this.moreTitle != null)
            this.moreTitle.setVisibility(View.VISIBLE);
    }

    public void setPaddingEdges(boolean top,boolean bottom) {
        // The top gap goes on the outer view and the bottom gap on the inner content. Each call
        // sets both, so passing false clears a gap set earlier.
        this.setPadding(0, top ? this.padding : 0, 0, 0);
        this.contentView.setPadding(0, 0, 0, bottom ? this.padding : 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_title) {
            SchemeRouter.openFinanceItem(getContext(), item);
        }
    }

    public void setMoreTitle(String str){
        // Empty text hides the label even if setTitleAndLink made it visible.
        if( TextUtils.isEmpty(str))
            this.moreTitle.setVisibility(View.GONE);
        else {
            this.moreTitle.setVisibility(View.VISIBLE);
            this.moreTitle.setText(str);
        }
    }

    public void setTitle(String str) {
        this.title.setText(str);
    }

    public void setViewFrom(int i) {
        this.item.type = i;
    }

}
