/*
 * A half-width grid cell that shows one VideoItem and opens it through SchemeRouter when tapped.
 * The constructor inflates the layout, wires the click listener and sizes the container and image
 * from the screen width. setData then fills the views, switching between a now-playing layout and
 * a plain title layout. setViewFrom stamps a type on the bound item, so it only has an effect
 * after setData.
 */
package com.zalnera.androidphone.finance.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.androidphone.finance.home.model.VideoItem;
import com.zalnera.androidphone.ui.category.SchemeRouter;

import zalnera.fresco.AsyncImageView;

public class CellView extends LinearLayout implements View.OnClickListener {

    private AsyncImageView imageView;

    private TextView titleView;
    private TextView subtitleView;
    private TextView maskView;

    /**
     * This is the last item bound by setData; it is null until then, and a click before binding
     * passes null to the router.
     */
    private VideoItem item;

    public CellView(Context context) {
        super(context);
        this.initViews();
    }

    private void initViews() {
        this.setBackgroundColor(this.getResources().getColor(R.color.model_normal_bg));
        this.inflate(this.getContext(), R.layout.finance_home_cell, this);
        this.imageView = (AsyncImageView) this.findViewById(R.id.image);
        this.titleView = (TextView) this.findViewById(R.id.title);
        this.subtitleView = (TextView) this.findViewById(R.id.subTitle);
        this.maskView = (TextView) this.findViewById(R.id.mask);
        this.setOnClickListener(this);
        this.sizeViews();
    }

    // Two cells per row; the image keeps a 0.56 height-to-width ratio
    private void sizeViews() {
        View containerView= findViewById(R.id.container);
        // The cell width is the screen width minus 29dp, halved with integer division. For
        // example, a 1080px screen where 29dp is 87px gives (1080 - 87) / 2 = 496px.
        int cellWidth = (getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(getContext(), 29)) / 2;
        ViewGroup.LayoutParams params = containerView.getLayoutParams();
        params.width = cellWidth;
        containerView.setLayoutParams(params);

        View imageContainer = findViewById(R.id.imageContainer);
        params = imageContainer.getLayoutParams();
        // Truncated to an int; a width of 496px gives 277.76, so the height is 277px.
        params.height = (int) (cellWidth * 0.56);
        imageContainer.setLayoutParams(params);

    }

    @Override
    public void onClick(View v) {
        SchemeRouter.openFinanceItem(getContext(), item);
    }

    /**
     * A null model is ignored, and the previous content stays on screen.
     */
    public void setData(VideoItem model) {
        if (model != null) {
            this.item = model;
            this.imageView.setImageUrl(model.imageUrl2, R.drawable.home_cell_default);
            // With a now-playing programme, the programme title takes the title line and the
            // item's own title moves to the mask.
            if (model.nowPlay !=null) {
                int padding = DisplayUtil.dip2px(getContext(),6);
                titleView.setText(model.nowPlay.title);
                maskView.setText(model.title2);
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.now_play,0,0,0);
                titleView.setCompoundDrawablePadding(padding);
                if (model.willPlay !=null) {
                    // For example, beginTime "20:00" and title "News" give "20:00 News".
                    String subTitle = model.willPlay.beginTime + " " +model.willPlay.title;
                    subtitleView.setText(subTitle);
                    subtitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.next_platy,0,0,0);
                    subtitleView.setCompoundDrawablePadding(padding);
                } else {
                    // The icon and text are cleared explicitly so a view bound earlier to another
                    // item keeps no stale next-up line.
                    subtitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    subtitleView.setText("");
                }
            } else {
                // The plain layout also removes the icons and padding that the now-playing branch
                // may have set on this view.
                titleView.setText(model.title2);
                subtitleView.setText(model.subtitle);
                maskView.setText(model.maskText);
                titleView.setCompoundDrawablePadding(0);
                subtitleView.setCompoundDrawablePadding(0);
                titleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                subtitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        }
    }
    /**
     * The type is written onto the bound VideoItem object itself, so anything else holding that
     * item sees the change.
     */
    public void setViewFrom(int i) {
        if (item != null)
            item.type = i;
    }
}
