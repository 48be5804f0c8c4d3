// Stand-in for the panoramic (VR) video renderer: it draws nothing (it is no GL renderer); it only holds the player it is given.
package com.example.paranomicplayer;

import android.content.Context;

import com.zalnera.player.BasePlayer;

public class PanoramicRenderer {

    private BasePlayer player;

    public PanoramicRenderer(Context context) {
    }

    public void setPlayer(BasePlayer player) {
        this.player = player;
    }
}
