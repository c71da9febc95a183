package com.rennevex.knxandinstitution.fragment.setUp;

import com.rennevex.knxandinstitution.MemberApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * MemberApplication.exit() ends the process (System.exit), which would end the test run too. Under
 * this shadow the call is only counted, so a test can see the app ask for it. The app's code stays as
 * it is. Needs @Config(instrumentedPackages = "com.rennevex.knxandinstitution.MemberApplication").
 */
@Implements(MemberApplication.class)
public class ShadowMemberApplicationExit extends ShadowApplication {
    static int exits;

    @Implementation
    protected void exit() {
        exits++;
    }
}
