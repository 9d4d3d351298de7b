// Stand-in for the Swarm game service's achievements: no server is reached, each unlock is logged.
package com.swarmconnect;

import android.util.Log;

public class SwarmAchievement {

    public static void unlock(int achievementId) {
        Log.i("Swarm", "achievement unlocked: " + achievementId);
    }
}
