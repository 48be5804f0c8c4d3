/*
 * A plain enum with no fields or methods; its declared order fixes the ordinals as 0, 1 and 2.
 */
package com.zalnera.androidphone.layout;

/**
 * What the player does when it may play again: continue the current item, play the next
 * episode, or play a chosen video.
 */
enum NextAction {
    PLAY, PLAY_NEXT, PLAY_VIDEO
}
