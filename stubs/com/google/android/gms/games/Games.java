// Stand-in for Play Games (v1 client API, play-services-games, not served): leaderboards keep the
// submitted scores in memory (scores, by leaderboard id); the leaderboard and settings intents name
// no screen, so opening them shows nothing; the current player is the local player.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Games {
    public static final Map<String, List<Long>> scores = new HashMap<>();

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        return new GamesClient();
    }

    public static PlayersClient getPlayersClient(Context context, GoogleSignInAccount account) {
        return new PlayersClient();
    }

    public static class LeaderboardsClient {
        /**
         * Any id is accepted and every score is kept, not only the best.
         */
        public void submitScore(String leaderboardId, long score) {
            scores.computeIfAbsent(leaderboardId, id -> new ArrayList<>()).add(score);
        }

        public Task<Intent> getLeaderboardIntent(String leaderboardId) {
            return Tasks.forResult(new Intent());
        }

        public Task<Intent> getAllLeaderboardsIntent() {
            return Tasks.forResult(new Intent());
        }
    }

    public static class GamesClient {
        public Task<Intent> getSettingsIntent() {
            return Tasks.forResult(new Intent());
        }
    }

    public static class PlayersClient {
        public Task<Player> getCurrentPlayer() {
            return Tasks.forResult(new Player("Player"));
        }
    }
}
