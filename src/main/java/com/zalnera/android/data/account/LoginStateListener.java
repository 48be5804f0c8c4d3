package com.zalnera.android.data.account;

/**
 * A LoginListener for components that keep per-user state.
 */
public interface LoginStateListener extends LoginListener {
}
