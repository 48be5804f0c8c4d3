package com.zalnera.androidphone.ui.share;

/**
 * Intentionally empty.
 */
class ShareStub {

}
