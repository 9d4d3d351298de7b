// Stand-in for the Madvertise SDK's usage tracker: nothing is sent, each report is logged.
package de.madvertise.android.sdk;

import android.content.Context;
import android.util.Log;

public class MadvertiseTracker {
    private static MadvertiseTracker instance;

    public static MadvertiseTracker getInstance(Context context) {
        if (instance == null) {
            instance = new MadvertiseTracker();
        }
        return instance;
    }

    public void reportLaunch() {
        Log.d("MadvertiseTracker", "launch");
    }

    public void reportActive() {
        Log.d("MadvertiseTracker", "active");
    }

    public void reportInactive() {
        Log.d("MadvertiseTracker", "inactive");
    }

    public void reportStop() {
        Log.d("MadvertiseTracker", "stop");
    }
}
