// Stand-in for the Swarm game service: a local player is always there, with no sign-in.
package com.swarmconnect;

public class Swarm {

    public static boolean isEnabled() {
        return true;
    }
}
