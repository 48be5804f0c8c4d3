/*
 * Activity that has no layout of its own. On its first creation it opens the system content picker
 * for images, with multiple selection allowed, and it finishes as soon as a result comes back. The
 * chosen Uris go back as a parcelable list under PluginConst.RESULT_CODE with RESULT_OK. A cancel,
 * an empty pick or a device with no picker yields RESULT_CANCELED.
 */
package io.rong.toolkit.plugin.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.rong.toolkit.plugin.PluginConst;

import java.util.ArrayList;

/**
 * Lets the user pick one or more images with the system picker and returns their Uris under
 * {@link PluginConst#RESULT_CODE}.
 */
public class PictureSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance already has the picker open, so opening it again would stack a
        // second one; the pending result still reaches onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (Exception e) {
            // No picker on the device.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // A multi-select result arrives as ClipData; otherwise the single Uri is in getData.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // An OK result that holds no usable Uri is also reported as cancelled, so callers never
        // get an empty list.
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(PluginConst.RESULT_CODE, uris);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
