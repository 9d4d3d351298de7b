/*
 * Checks the tips on a logo screen: how many hints the stars buy, what each tip costs, that used
 * tips are stored and shown again, and that the tip text follows the device locale. Each test
 * starts the app first so that the database exists, then sets the stars directly. The default
 * Locale is saved when the test object is made and restored after each test.
 */
package de.prilerex.appslogoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class HintsTest extends Spiel {
    /**
     * Captured per test instance before the test body runs, so restoreLocale can put back the
     * JVM-wide default that the German test changes.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void tipsCostPointsAndHintsAndStayShownWhenTheLogoOpensAgain() {
        start();
        // 14 stars buy 2 hints at 5 stars each, with 4 stars left over.
        db().execSQL("UPDATE score SET sterne = 14 WHERE ID = 1");
        LogoAufgabeActivity logo = logo(1, 0);
        assertEquals("Hints (2)", text(logo, R.id.bUseHints));
        logo.findViewById(R.id.bUseHints).performClick();
        assertEquals(View.VISIBLE, logo.findViewById(R.id.llHints).getVisibility());
        // Tips open in order, so tip 2 stays locked until tip 1 is used.
        assertTrue(logo.findViewById(R.id.bTip1).isEnabled());
        assertFalse(logo.findViewById(R.id.bTip2).isEnabled());

        // The first tip costs 7 points (100 to 93) and 5 stars (14 to 9), which leaves one hint.
        logo.findViewById(R.id.bTip1).performClick();
        assertEquals("Social network", text(logo, R.id.tvTip1));
        assertEquals(93, value("SELECT score FROM marken WHERE ID = 1"));
        assertEquals("9", text(logo, R.id.tvAllSterne));
        assertEquals("Hints (1)", text(logo, R.id.bUseHints));
        assertFalse(logo.findViewById(R.id.bTip1).isEnabled());
        assertTrue(logo.findViewById(R.id.bTip2).isEnabled());

        // The second tip costs 10 more points, 93 to 83. The hints column counts hints spent, now
        // 2, and achievement 3 is reported to Swarm.
        logo.findViewById(R.id.bTip2).performClick();
        assertEquals("Starts with F, 8 letters", text(logo, R.id.tvTip2));
        assertEquals(83, value("SELECT score FROM marken WHERE ID = 1"));
        assertEquals(2, value("SELECT hints FROM score WHERE ID = 1"));
        assertEquals(2, value("SELECT COUNT(*) FROM tips WHERE logoid = 1 AND used = 1"));
        assertTrue(swarmLog().contains("achievement unlocked: 3"));

        // Reopening reads the used flags from tips, so both texts show again and tip 2 stays
        // disabled.
        LogoAufgabeActivity again = logoById(1, 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.llHints).getVisibility());
        assertEquals("Social network", text(again, R.id.tvTip1));
        assertEquals("Starts with F, 8 letters", text(again, R.id.tvTip2));
        assertFalse(again.findViewById(R.id.bTip2).isEnabled());
    }

    @Test
    public void withoutHintsLeftTheTipsStayLocked() {
        start();
        // 9 stars buy one hint, and after tip 1 the remaining 4 are too few for tip 2.
        db().execSQL("UPDATE score SET sterne = 9 WHERE ID = 1");
        LogoAufgabeActivity logo = logoById(1, 1);
        logo.findViewById(R.id.bUseHints).performClick();
        logo.findViewById(R.id.bTip1).performClick();
        assertFalse(logo.findViewById(R.id.bTip2).isEnabled());
        assertEquals("Hints (0)", text(logo, R.id.bUseHints));

        // Stars are shared across logos, so another logo with none left gets neither tip.
        LogoAufgabeActivity other = logoById(2, 1);
        other.findViewById(R.id.bUseHints).performClick();
        assertFalse(other.findViewById(R.id.bTip1).isEnabled());
        assertFalse(other.findViewById(R.id.bTip2).isEnabled());
    }

    @Test
    public void aGermanDeviceGetsTheGermanTips() {
        start();
        // The locale is set after start() and before the logo opens, so the logo screen picks the
        // German tip text.
        Locale.setDefault(Locale.GERMANY);
        db().execSQL("UPDATE score SET sterne = 5 WHERE ID = 1");
        LogoAufgabeActivity logo = logoById(1, 1);
        logo.findViewById(R.id.bUseHints).performClick();
        logo.findViewById(R.id.bTip1).performClick();
        assertEquals("Soziales Netzwerk", text(logo, R.id.tvTip1));
    }
}
