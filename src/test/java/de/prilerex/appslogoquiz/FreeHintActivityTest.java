/*
 * Checks the free hints screen end to end. A banner tap starts that quiz's store page, adds 5
 * stars to the score row and counts toward the hub hiding its free hints icon. After seven taps in
 * total, the icon is gone and the stars stand at 35.
 */
package de.prilerex.appslogoquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

public class FreeHintActivityTest extends Spiel {

    @Test
    public void aBannerOpensItsStorePageAndGivesAHintUntilTheHubHidesTheIconAfterSeven() {
        LevelActivity hub = hub();
        hub.findViewById(R.id.ivFreeHints).performClick();
        FreeHintActivity freeHints = next(hub, FreeHintActivity.class);
        freeHints.findViewById(R.id.ivFlagsQuizBanner).performClick();
        assertEquals("market://details?id=de.prilerex.flaggenquiz",
                shadowOf(freeHints).getNextStartedActivity().getDataString());

        LogoAufgabeActivity logo = logoById(1, 1);
        // The 5 stars from one tap show as one hint on a logo screen.
        assertEquals("Hints (1)", text(logo, R.id.bUseHints));
        assertEquals("5", text(logo, R.id.tvAllSterne));

        // Six more taps, one banner repeated, make seven with the first. hub() builds a fresh hub
        // before each tap, so each check reads the current tap count.
        int[] banners = {R.id.ivAppsLogoQuizBanner, R.id.ivLogoQuizBanner, R.id.ivMusicQuizBanner,
                R.id.ivOutlinesQuizBanner, R.id.ivFlagsQuizBanner, R.id.ivLogoQuizBanner};
        for (int banner : banners) {
            assertEquals(View.VISIBLE, hub().findViewById(R.id.ivFreeHints).getVisibility());
            freeHints.findViewById(banner).performClick();
        }
        assertEquals(View.GONE, hub().findViewById(R.id.ivFreeHints).getVisibility());
        // 7 taps × 5 stars = 35.
        assertEquals(35, value("SELECT sterne FROM score WHERE ID = 1"));
    }
}
