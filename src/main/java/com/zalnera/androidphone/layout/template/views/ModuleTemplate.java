/*
 * Base class for templates built in code. setData accepts only a ModuleData, clears the view, lets
 * the subclass build its fixed views once through buildViews, and then fills them through
 * bindData, which calls bindViews. Later calls to bindData and setListData refill without
 * building, so subclasses that create their container in buildViews need a setData first. The
 * helpers below create text, images, rows and columns with shared sizes and padding measured in
 * dp.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.template.ModuleData;

import java.util.ArrayList;
import java.util.List;

import zalnera.fresco.AsyncImageView;

/**
 * A template showing one {@link ModuleData}: setData builds the rows once, bindData refills them.
 * Subclasses build and fill their rows in code.
 */
abstract class ModuleTemplate extends BaseView {

    /**
     * Kept so subclasses and the view helpers can create views.
     */
    final Context context;
    /**
     * The last module given to setData or bindData; getData and setListData work on it.
     */
    ModuleData moduleData;

    ModuleTemplate(Context context, String defaultParam) {
        super(context, defaultParam);
        this.context = context;
    }

    @Override
    public void setData(ApiResponse data) {
        // Any other response is ignored, and the current views stay as they are.
        if (!(data instanceof ModuleData)) {
            return;
        }
        moduleData = (ModuleData) data;
        setModuleType(moduleData.moduleType);
        // Old views are removed before buildViews, so a second setData does not stack a second set
        // of rows.
        removeAllViews();
        buildViews(moduleData);
        bindData(data);
    }

    @Override
    public void bindData(ApiResponse data) {
        if (!(data instanceof ModuleData)) {
            return;
        }
        moduleData = (ModuleData) data;
        bindViews(moduleData);
    }

    abstract void buildViews(ModuleData data);

    abstract void bindViews(ModuleData data);

    @Override
    public void setDefaultParam(String defaultParam) {
        this.defaultParam = defaultParam;
    }

    @Override
    public ApiResponse getData() {
        return moduleData;
    }

    @Override
    public ArrayList<? extends ApiResponse> getListData() {
        // Copies the items into a new list, so changes to the returned list do not reach the
        // module; gives null when there is no module or no items.
        return moduleData == null || moduleData.items == null ? null : new ArrayList<ApiResponse>(moduleData.items);
    }

    @Override
    public void setListData(List<? extends ApiResponse> listData) {
        // Before any setData there is no module, and the given list is dropped.
        if (moduleData != null) {
            // The items are replaced and rebound without buildViews, so containers built earlier
            // are reused.
            moduleData.items = listData;
            bindViews(moduleData);
        }
    }

    @Override
    public String getFilterContent() {
        return null;
    }

    /** Entries of the module that are of the given kind, in order. */
    <T> List<T> itemsOf(ModuleData data, Class<T> type) {
        List<T> list = new ArrayList<T>();
        if (data != null && data.items != null) {
            for (Object item : data.items) {
                if (type.isInstance(item)) {
                    list.add(type.cast(item));
                }
            }
        }
        return list;
    }

    int dp(float value) {
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 makes 5.0, which
        // truncates to 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    TextView newText(float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        // Text is single-line and ellipsized at the end; callers that need more lines undo this.
        view.setSingleLine(true);
        view.setEllipsize(android.text.TextUtils.TruncateAt.END);
        return view;
    }

    AsyncImageView newImage(int width, int height) {
        AsyncImageView image = new AsyncImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // LinearLayout params are set here so callers can cast getLayoutParams to change weight or
        // margins.
        image.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return image;
    }

    LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(12), dp(8), dp(12), dp(8));
        return row;
    }

    LinearLayout newColumn() {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setPadding(dp(10), 0, 0, 0);
        return column;
    }
}
