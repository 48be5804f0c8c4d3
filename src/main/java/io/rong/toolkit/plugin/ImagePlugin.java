/*
 * Plugin that opens PictureSelectorActivity on click and hands the returned image Uris to the
 * listener registered in PluginManager.
 */
package io.rong.toolkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import io.rong.toolkit.R;
import io.rong.toolkit.plugin.image.PictureSelectorActivity;

import java.util.ArrayList;

public class ImagePlugin extends BasePlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_plugin_default);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.rc_plugin_image);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls super first, as the base class requires, which clears the stored activity before
        // the result is read.
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode arrives with its high byte already stripped, so it is compared against the
        // bare 0x10. Canceled or other results are ignored.
        if (PluginConst.REQUEST_CODE_IMAGE == requestCode && resultCode == Activity.RESULT_OK) {
            ArrayList<Uri> imageList = data.getParcelableArrayListExtra(PluginConst.RESULT_CODE);
            PluginManager.getPluginResultListener().onImagePluginResult(imageList);
        }
    }

    @Override
    public void onClick(View view, int position) {
        Intent intent = new Intent();

        intent.setClass(view.getContext(), PictureSelectorActivity.class);

        // The grid position goes into the high bits so the hosting view can find this plugin again
        // when the result comes back.
        startActivityForResult(intent, PluginConst.REQUEST_CODE_IMAGE, position);
    }
}
