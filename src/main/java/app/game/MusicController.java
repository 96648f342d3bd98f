/*
 * Static front for one shared MusicPlayer. play creates the player on its first call and starts it
 * only when enabled is true. pause acts only while the player is playing.
 */
package app.game;

import android.content.Context;

import app.ads.RawRes;

public abstract class MusicController {
    public static MusicPlayer player = null;
    public static boolean enabled = false;

    public static void pause() {
        if (player!=null && player.isPlaying()) {
            player.pausePlayback();
        }
    }

    /**
     * Changes only the flag, so nothing stops or starts until the next play or pause call.
     */
    public static void setEnabled(boolean enabled) {
        MusicController.enabled = enabled;
    }

    public static void play(Context context) {
        if (player!=null) {
            if(!player.isPlaying()) {
                if (enabled) {
                    player.resumePlayback();
                }
            }
        } else {
            // The enabled flag is passed as the player's looping argument.
            player = MusicPlayer.create(context, RawRes.music, enabled);
            if (enabled) {
                player.resumePlayback();
            }
        }
    }
}
