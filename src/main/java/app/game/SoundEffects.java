/*
 * Singleton that loads the game's short sound effects into one SoundPool and plays them by string
 * key. load must come before play, because it creates the pool and the map from key to sample id,
 * and the loaded flag makes later calls do nothing. play returns a stream id, or -1 when disabled.
 * stop ignores -1, so play's result can be passed to stop directly.
 */
package app.game;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

import app.ads.RawRes;

public class SoundEffects {
    SoundPool soundPool;
    HashMap soundIds;
    boolean loaded = false;
    /**
     * Initial map capacity, equal to the 23 entries put in load.
     */
    int maxSounds = 23;
    /**
     * Starts false, so play returns -1 before load. load sets it to true, overriding any earlier
     * setEnabled call.
     */
    boolean enabled;

    private static final SoundEffects ourInstance = new SoundEffects();

    public static SoundEffects getInstance() {
        return ourInstance;
    }

    public void load(Context context) {
        // A second call does nothing, so the Context from the first call is the one that was used.
        if(!loaded) {
            enabled = true;
            // At most 4 sounds can play at the same time.
            soundPool = new SoundPool.Builder().setMaxStreams(4).build();
            soundIds = new HashMap(maxSounds);
            soundIds.put("apparitionLevel", soundPool.load(context, RawRes.apparition_level, 1));
            soundIds.put("nodrop", soundPool.load(context, RawRes.nodrop, 1));
            soundIds.put("shaking", soundPool.load(context, RawRes.shaking, 1));
            soundIds.put("count", soundPool.load(context, RawRes.count, 1));
            soundIds.put("level_complete", soundPool.load(context, RawRes.level_complete, 1));
            soundIds.put("pack_ok", soundPool.load(context, RawRes.pack_ok, 1));
            soundIds.put("earn_points", soundPool.load(context, RawRes.earn_points, 1));
            // score_animation reuses the earn_points resource but is loaded as its own sample with
            // a separate id.
            soundIds.put("score_animation", soundPool.load(context, RawRes.earn_points, 1));
            soundIds.put("newgrade", soundPool.load(context, RawRes.newgrade, 1));
            soundIds.put("bonus", soundPool.load(context, RawRes.bonus, 1));
            soundIds.put("endpack", soundPool.load(context, RawRes.endpack, 1));
            soundIds.put("grille", soundPool.load(context, RawRes.grille, 1));
            soundIds.put("game_over", soundPool.load(context, RawRes.game_over, 1));
            soundIds.put("premium", soundPool.load(context, RawRes.premium, 1));
            soundIds.put("replay", soundPool.load(context, RawRes.replay, 1));
            soundIds.put("tuile_up", soundPool.load(context, RawRes.tuile_up, 1));
            soundIds.put("tuile_down", soundPool.load(context, RawRes.tuile_down, 1));
            soundIds.put("fusion", soundPool.load(context, RawRes.fusion, 1));
            soundIds.put("coins", soundPool.load(context, RawRes.coins, 1));
            soundIds.put("moremoves_refill", soundPool.load(context, RawRes.moremoves_refill, 1));
            soundIds.put("no_more_moves", soundPool.load(context, RawRes.no_more_moves, 1));
            soundIds.put("select", soundPool.load(context, RawRes.select, 1));
            soundIds.put("to_neura_style", soundPool.load(context, RawRes.to_neura_style, 1));
            loaded = true;
        }
    }

    public int play(String key) {
        if(enabled) {
            // The raw map returns Object, so the id is cast to int, and an unknown key gives null,
            // which throws NullPointerException on unboxing. Arguments: both volumes 1, priority
            // 1, loop 0 (play once), rate 1.
            return soundPool.play((int) soundIds.get(key), 1, 1, 1, 0, 1);
        }
        return -1;

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void stop(int streamId) {
        // A stream begun while enabled is stopped even after sound is disabled.
        if(streamId != -1) {
            soundPool.stop(streamId);
        }
    }
}
