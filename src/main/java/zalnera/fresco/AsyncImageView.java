/*
 * SimpleDraweeView whose setters all go through load. load records the address, resets the
 * placeholder image, the failure image and the rounding on the view's hierarchy, and then hands
 * the address, converted by FrescoLoader.toUri, to setImageURI. Each call sets all three options,
 * so a later plain setImageUrl drops the circle, rounding or placeholders of an earlier call.
 */
package zalnera.fresco;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image view that loads its picture from an address (http(s), res://, drawable://ID, a file
 * path) through Fresco, optionally cut to a circle or rounded corners. The resource ids given
 * with an address are shown while loading and on failure; 0 shows nothing.
 */
public class AsyncImageView extends SimpleDraweeView {

    private String url;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The address last set, or null. */
    public String getUrl() {
        return url;
    }

    public void setImageUrl(String url) {
        load(url, 0, 0, null);
    }

    public void setImageUrl(String url, int defaultResId) {
        load(url, defaultResId, defaultResId, null);
    }

    public void setImageUrl(String url, int loadingResId, int failureResId) {
        load(url, loadingResId, failureResId, null);
    }

    public void setCircleImageUrl(String url, int defaultResId) {
        load(url, defaultResId, defaultResId, RoundingParams.asCircle());
    }

    /** Corners rounded with the given radius in pixels. */
    public void setRoundCornerImageUrl(String url, float radius) {
        // Rounded-corner loads show no placeholder and no failure image.
        load(url, 0, 0, RoundingParams.fromCornersRadius(radius));
    }

    private void load(String url, int loadingResId, int failureResId, RoundingParams rounding) {
        this.url = url;
        GenericDraweeHierarchy hierarchy = getHierarchy();
        // Id 0 means no resource, so the image is cleared instead of being kept from a previous
        // load.
        if (loadingResId != 0) {
            hierarchy.setPlaceholderImage(loadingResId);
        } else {
            hierarchy.setPlaceholderImage(null);
        }
        if (failureResId != 0) {
            hierarchy.setFailureImage(failureResId);
        } else {
            hierarchy.setFailureImage(null);
        }
        // null removes rounding, so a plain load undoes an earlier circle.
        hierarchy.setRoundingParams(rounding);
        // An empty or null address clears the controller and makes no request, which also keeps
        // null away from toUri.
        if (TextUtils.isEmpty(url)) {
            setController(null);
            return;
        }
        setImageURI(FrescoLoader.toUri(url));
    }
}
