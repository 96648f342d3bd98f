/*
 * Plays one raw audio resource over and over by chaining two MediaPlayer instances: current plays
 * while next is created and linked with setNextMediaPlayer. On completion the listener promotes
 * next to current, prepares a new next and releases the finished player. The looping flag only
 * decides whether the prepared listener starts playback, because the chain is rebuilt on every
 * completion.
 */
package app.game;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicPlayer {
    // Internal handle to Android's media player instance
    private MediaPlayer current = null;
    private MediaPlayer next = null;
    private Context context = null;
    private int resourceId = 0;
    private int playMode = 1;
    boolean looping = true;

    private MusicPlayer(Context context, int resourceId, boolean looping) {
        this.context = context;
        this.resourceId = resourceId;
        this.looping = looping;
        current = MediaPlayer.create(context, resourceId);
        current.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (MusicPlayer.this.looping) {
                    current.start();
                }
            }
        });
        prepareNextPlayer();
    }

    /**
     * mp is the player that just finished, the old current. current is reassigned before mp is
     * released, so it never refers to a released player.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            current = next;
            prepareNextPlayer();
            mp.release();
        }
    };

    public static MusicPlayer create(Context context, int resourceId, boolean looping) {
        return new MusicPlayer(context, resourceId, looping);
    }

    /**
     * Creates a fresh player for the same resource and links it after current. The completion
     * listener is set again on each new current. If anything throws, the exception is dropped and
     * the chain may end after the current play.
     */
    private void prepareNextPlayer() {
        try {
            next = MediaPlayer.create(context, resourceId);
            current.setNextMediaPlayer(next);
            current.setOnCompletionListener(completionListener);
        } catch (Exception e) {
            // unable to prepare next play
        }
    }

    public boolean isPlaying() {
        if (current!=null) {
            return current.isPlaying();
        }
        return false;
    }

    public void pausePlayback() {
        if (current!=null) {
            current.pause();
        }
    }

    public void resumePlayback() {
        if (current!=null) {
            current.start();
        }
    }
}
