/*
 * Two error kinds: a failure at the detail step and a failure at playback.
 */
package com.zalnera.androidphone.ui.videoplayer;

enum PlayErrorType {
	DetailError, PlayError
}
