/*
 * Bound to one ControllerBase and reads its isLocked, listener and playerData fields directly. A
 * tap first checks that the controller is enabled, then branches on the view id, and every tap
 * that passes the check ends with showAndRefresh.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.danmu.DanmuConfig;

/**
 * Buttons of a panel. The panel handles the play list, the lock, danmu and chat itself (danmu
 * also goes to the host, which opens its layer); the next button and every other button go to
 * the host (when it is a ControllerCall).
 */
class ControllerClickListener implements View.OnClickListener {

    final ControllerBase controller;
    /**
     * Chat state lives in this listener and starts true, so the first tap turns chat off.
     */
    private boolean chatEnabled = true;

    ControllerClickListener(ControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // While the controller is disabled, taps are dropped entirely: nothing is forwarded and
        // the panel is not refreshed.
        if (!controller.isEnabled()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.player_select) {
            controller.showPlayList();
        } else if (id == R.id.player_lockbtn) {
            // Toggled from the current isLocked, and the same value goes to both setLocked and
            // setLockState.
            boolean locked = !controller.isLocked;
            controller.setLocked(locked);
            controller.setLockState(locked);
        } else if (id == R.id.player_danmubtn) {
            // Any state other than ON counts as off, so that tap turns danmu on. The off toast
            // shows only when turning danmu off, and the tip only when turning it on.
            boolean on = controller.listener == DanmuConfig.ON;
            controller.updateDanmuState(on ? DanmuConfig.OFF : DanmuConfig.ON);
            if (controller instanceof BaseMediaController) {
                if (on) {
                    ((BaseMediaController) controller).showDanmuOffToast();
                } else {
                    controller.showDanmuTip(true);
                }
            }
            forward(v);
        } else if (id == R.id.player_chatbtn) {
            chatEnabled = !chatEnabled;
            if (controller instanceof BaseMediaController) {
                ((BaseMediaController) controller).setChatState(chatEnabled);
            }
        } else if (id == R.id.vr_player_double_screen || id == R.id.vr_player_gyro) {
            // VR buttons flip their selected state before forwarding, so the host can read the new
            // state from the view.
            v.setSelected(!v.isSelected());
            forward(v);
        } else if (id == R.id.player_next) {
            if (controller.playerData instanceof ControllerCall) {
                ((ControllerCall) controller.playerData).onNextClick();
            }
        } else {
            forward(v);
        }
        controller.showAndRefresh();
    }

    private void forward(View v) {
        if (controller.playerData instanceof ControllerCall) {
            ((ControllerCall) controller.playerData).onActionClick(v);
        }
    }
}
