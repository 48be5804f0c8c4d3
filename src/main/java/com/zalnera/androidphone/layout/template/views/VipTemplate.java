/*
 * Lays out a vertical VIP module from ModuleData: setData stores the module, builds the children
 * through addItemViews and then binds them with bindData, in that order. The children are an
 * optional RecommendCover first, added when the covers list is non-empty, followed by one
 * VipItemTemplate per non-null VipItem. bindData pairs rows with items by walking the children in
 * order and skipping null items, the same way addItemViews skipped them. setListener reaches only
 * rows already added, so it must follow setData for the rows to get the listener.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;

import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.CoverItem;
import com.zalnera.android.data.model.VipItem;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.template.TemplateListener;
import com.zalnera.androidphone.ui.recommend.RecommendCover;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP 模块：可选的推荐封面，后接每个 VIP 条目一行
 */
public class VipTemplate extends BaseView {


    private ModuleData data;
    private ArrayList<VipItem> items;
    /**
     * Cover entries; they are set only in setData and read only by addItemViews.
     */
    private ArrayList<CoverItem> recommendList;

    private Context context;
    /**
     * Set once a RecommendCover has been added as child 0. bindData then skips that child when
     * matching rows to items.
     */
    private boolean hasCover = false;

    public VipTemplate(Context context, String modulePosition) {
        super(context, modulePosition);
        this.context = context;
        setOrientation(VERTICAL);
    }


    public void addItemViews() {
        // Bails out when there is no module or neither list, so nothing is added.
        if (data == null || (items == null && recommendList == null)) {
            LogUtils.error("data set null");
            return;
        }

        if (recommendList != null && recommendList.size() > 0) {
            RecommendCover recommendCover = new RecommendCover(context);
            recommendCover.setModuleId("t_vertical_2");
            recommendCover.setItems(recommendList, 0.0F);
            this.addView(recommendCover);
            hasCover = true;
        }

        if (items != null) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                VipItem item = items.get(i);
                // Null items get no row; bindData skips them in the same order, which keeps the
                // rows and the items aligned.
                if (item == null) continue;
                VipItemTemplate itemTemplate = new VipItemTemplate(context, data.moduleType);
                itemTemplate.setData(item);
                this.addView(itemTemplate);
            }
        }
    }

    @Override
    public void setData(ApiResponse d) {

        if (d == null) {
            LogUtils.error("data set error");
            return;
        }

        // A response that is not ModuleData fails this cast with a ClassCastException.
        data = (ModuleData) d;
        items = (ArrayList<VipItem>) data.items;
        recommendList = (ArrayList<CoverItem>) data.covers;

        if (items == null && recommendList == null) {
            LogUtils.error("data set error");
            return;
        }

        // If items is null but covers exist, the cover is still added, and bindData then logs and
        // returns.
        addItemViews();

        bindData(data);
    }

    @Override
    public void bindData(ApiResponse d) {

        if (d == null) {
            LogUtils.error("data set error");
            return;
        }

        data = (ModuleData) d;
        items = (ArrayList<VipItem>) data.items;

        // Null items stop binding before any row is touched.
        if (items == null) {
            LogUtils.error("data set error");
            return;
        }

        setModuleType(data.moduleType);
        int childCount = getChildCount();
        int next = 0;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);

            if (hasCover && (view instanceof RecommendCover)) {
                continue;
            }

            if (!(view instanceof VipItemTemplate)) {
                continue;
            }

            // 空条目没有对应的行，按顺序跳过
            while (next < items.size() && items.get(next) == null) next++;
            // Example: with items [A, null, B] and rows for A and B, the first row takes index 0,
            // and the second skips the null and takes index 2.
            int index = next++;

            // If there are more rows than non-null items, the extra rows stay unbound.
            if (index < 0 || index >= items.size()) {
                continue;
            }

            VipItemTemplate itemTemplate = (VipItemTemplate) getChildAt(i);
            VipItem item = items.get(index);
            if (itemTemplate == null || item == null) continue;
            // The row gets this module's type before its item is bound.
            itemTemplate.setModuleType(moduleType);
            itemTemplate.bindData(item);
        }

    }



    @Override
    public void setListData(List<? extends ApiResponse> datas) {

    }

    @Override
    public ArrayList<? extends ApiResponse> getListData() {
        return null;
    }

    @Override
    public ApiResponse getData() {
        return data;
    }

    @Override
    public String getFilterContent() {
        return null;
    }

    @Override
    public void setDefaultParam(String param) {

    }

    /**
     * Only the VipItemTemplate rows present at this moment receive the listener.
     */
    @Override
    public void setListener(TemplateListener listener) {
        super.setListener(listener);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof VipItemTemplate) {
                VipItemTemplate itemTemplate = (VipItemTemplate) getChildAt(i);
                if (itemTemplate != null) itemTemplate.setListener(listener);
            }
        }
    }

}
