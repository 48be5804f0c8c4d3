// Stand-in for the PPTV media provider's contract; that provider is not present, so queries on it find nothing.
package android.ppmedia.provider;

import android.net.Uri;

public class MediaMetadata {

    public static final String AUTHORITY = "android.ppmedia";

    public static class Video {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/video");
    }
}
