/*
 * Header for a comment section. Type 1 shows the hot-comments title with no count. Type 2 shows
 * the latest-comments title with the count in parentheses, or the empty layout when there are
 * none. Any other type changes nothing.
 */
package com.zalnera.androidphone.comment;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

public class DramaCommentTypeView extends RelativeLayout {
    
    protected TextView typeText;
    protected TextView countText;
    protected View countLine;
    protected View divider;
    protected Context context;
    protected View emptyLayout;
    
    
    public DramaCommentTypeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    
    protected void initView(){
        inflate(context, R.layout.drama_comment_type_layout, this);
        typeText = (TextView) findViewById(R.id.type_text);
        countText = (TextView) findViewById(R.id.num);
        countLine = findViewById(R.id.view);
        divider = findViewById(R.id.divider);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    /**
     * For type 2 with count 12 the count text reads "(12)", and showLine decides whether the count
     * line is shown. With count 0 or below and showLine false, the whole header is hidden and the
     * empty layout is shown. With showLine true, only the title and the count text are made
     * visible.
     */
    public void setTypeAndCount(int type, int count,boolean showLine) {
        if (type == 1) {
            typeText.setText("最热评论");
            countText.setVisibility(View.GONE);
            countLine.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            divider.setVisibility(VISIBLE);
            typeText.setVisibility(VISIBLE);
        } else if (type == 2) {
            typeText.setText("最新评论");
            typeText.setVisibility(VISIBLE);
            countText.setVisibility(VISIBLE);
            if (count > 0) {
                emptyLayout.setVisibility(View.GONE);
                divider.setVisibility(VISIBLE);
                if(showLine){
                    countLine.setVisibility(VISIBLE);
                }else{
                    countLine.setVisibility(View.GONE);
                }
                countText.setVisibility(VISIBLE);
                countText.setText("(" + count + ")");
            } else {
                if(!showLine){
                    typeText.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                    countLine.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
