/*
 * Finishes the favorites login flow. On success it hides the tip view, leaves edit mode and
 * reloads favorites; cancel and error only leave edit mode.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

import com.zalnera.android.data.model.AuthResult;
import com.zalnera.androidphone.auth.IAuthUiListener;

class LoginUiListener implements IAuthUiListener{

    final FavoriteLoginClickListener outer;
    final View view;

    LoginUiListener(FavoriteLoginClickListener outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onComplete(AuthResult authResult) {
        view.setVisibility(View.GONE);
        resetLoginPending();
        outer.activity.loadFavorites();
    }

    /**
     * Edit mode is turned off only when the adapter exists and is in edit mode, so nothing happens
     * before the list is set up.
     */
    private void resetLoginPending() {

        if (outer.activity.adapter != null
                && outer.activity.adapter.isEditMode()) {
            outer.activity.setEditMode(false);
        }
    }

    @Override
    public void onCancel() {
        resetLoginPending();
    }

    @Override
    public void onError(String errorMsg) {
        resetLoginPending();
    }

}
