// Stand-in for the Swarm game service's leaderboards: no server is reached, each score is logged.
package com.swarmconnect;

import android.util.Log;

public class SwarmLeaderboard {

    public static void submitScore(int leaderboardId, float score) {
        Log.i("Swarm", "leaderboard " + leaderboardId + " score: " + score);
    }
}
