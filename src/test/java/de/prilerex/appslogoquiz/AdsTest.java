/*
 * Checks the ad banners on the level overview and on a logo screen. After the main looper idles,
 * the madvertise view is visible and the AdMob view is gone. On the logo screen the madvertise
 * banner stays visible through three taps and disappears on the fourth.
 */
package de.prilerex.appslogoquiz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

public class AdsTest extends Spiel {

    @Test
    public void theMadvertiseBannerReplacesAdMobOnceLoadedAndTheFourthTapHidesIt() {
        start();
        UebersichtLevel overview = overview(1);
        // Runs the queued main-looper work, where the banner switch is expected to have happened.
        idle();
        assertBanners(overview, View.VISIBLE, View.GONE);

        LogoAufgabeActivity logo = logoById(1, 1);
        idle();
        assertBanners(logo, View.VISIBLE, View.GONE);
        View madad = logo.findViewById(R.id.madad);
        for (int tap = 1; tap <= 3; tap++) {
            madad.performClick();
            assertEquals(View.VISIBLE, madad.getVisibility());
        }
        madad.performClick();
        assertEquals(View.GONE, madad.getVisibility());
    }

    /**
     * Checks both visibilities in one call, madvertise first and AdMob second.
     */
    private void assertBanners(Activity activity, int madvertise, int adMob) {
        assertEquals(madvertise, activity.findViewById(R.id.madad).getVisibility());
        assertEquals(adMob, activity.findViewById(R.id.adView).getVisibility());
    }
}
