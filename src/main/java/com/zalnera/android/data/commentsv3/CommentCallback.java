/*
 * Success carries the parsed result; failure carries only the request code passed to
 * CommentHttp.request.
 */
package com.zalnera.android.data.commentsv3;

import com.zalnera.android.data.commentsv3.model.CommentResult;

/**
 * Answer of a comment request, delivered on the main thread.
 */
public interface CommentCallback {
    void onSuccess(CommentResult result);

    void onFailure(int requestCode);
}
