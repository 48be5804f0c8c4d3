/*
 * Builds a horizontal row entirely in code: a picture on the left, a weighted column of title,
 * subtitle and price, then a badge and an icon that start hidden. bindData accepts only VipItem
 * data and fills the views kept in the holder, which is also stored as the view's tag. A tap goes
 * first through notifyItemClick and otherwise opens the item's link through openLink, so the item
 * last bound decides what a tap opens.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.VipItem;
import com.zalnera.android.data.model.link.LinkEntry;

import java.util.ArrayList;
import java.util.List;

import zalnera.fresco.AsyncImageView;

/**
 * One row of the VIP module: picture, title and subtitle; a tap opens the entry's link.
 */
public class VipItemTemplate extends BaseView implements View.OnClickListener {

    private VipItem item;
    /**
     * Holds the child views created in the constructor, and bindData writes to them only through
     * it.
     */
    private final VipItemViewHolder holder;

    public VipItemTemplate(Context context, String moduleType) {
        super(context, null);
        this.moduleType = moduleType;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are in dp scaled by screen density. At density 2 the padding is 24 px at the sides
        // and 12 px above and below, and the picture is 180 by 120 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setPadding(pad, pad / 2, pad, pad / 2);

        holder = new VipItemViewHolder(this);
        holder.image = new AsyncImageView(context);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // CENTER_CROP fills the fixed 90 by 60 dp box, cropping pictures of another aspect ratio.
        addView(holder.image, new LayoutParams((int) (90 * density), (int) (60 * density)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        holder.title = newText(context, 15, 0xFF333333);
        holder.subtitle = newText(context, 12, 0xFF999999);
        holder.price = newText(context, 12, 0xFFE0332E);
        texts.addView(holder.title);
        texts.addView(holder.subtitle);
        texts.addView(holder.price);
        // Zero width with weight 1 gives the text column all the width the picture, badge and icon
        // leave.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        holder.badge = new ImageView(context);
        holder.badge.setVisibility(GONE);
        addView(holder.badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        holder.vipIcon = new ImageView(context);
        holder.vipIcon.setVisibility(GONE);
        addView(holder.vipIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The holder is set as the tag so code holding only the view can reach its children.
        setTag(holder);
        setOnClickListener(this);
    }

    /**
     * A single line with an end ellipsis keeps long texts from growing the row's height.
     */
    private static TextView newText(Context context, float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void setData(ApiResponse data) {
        bindData(data);
    }

    @Override
    public void bindData(ApiResponse data) {
        // Data of any other type is ignored, leaving the previous item and views as they were.
        if (!(data instanceof VipItem)) {
            return;
        }
        item = (VipItem) data;
        holder.image.setImageUrl(item.imageUrl);
        holder.title.setText(item.title == null ? "" : item.title);
        holder.subtitle.setText(item.subTitle == null ? "" : item.subTitle);
        // An empty or null subtitle is removed from the layout with GONE so the column closes up.
        holder.subtitle.setVisibility(TextUtils.isEmpty(item.subTitle) ? GONE : VISIBLE);
        // The price view is hidden on every bind and is never given text here.
        holder.price.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // No link opens before anything is bound, or when notifyItemClick returns true.
        if (item == null || notifyItemClick(item, -1)) {
            return;
        }
        LinkEntry entry = new LinkEntry();
        entry.title = item.title;
        entry.link = item.link;
        entry.linkType = item.linkType;
        openLink(entry);
    }

    @Override
    public void setDefaultParam(String defaultParam) {
        this.defaultParam = defaultParam;
    }

    @Override
    public ApiResponse getData() {
        return item;
    }

    @Override
    public ArrayList<? extends ApiResponse> getListData() {
        return null;
    }

    @Override
    public void setListData(List<? extends ApiResponse> listData) {
    }

    @Override
    public String getFilterContent() {
        return null;
    }
}
