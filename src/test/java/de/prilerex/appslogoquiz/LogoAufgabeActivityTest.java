/*
 * Checks answering on the logo screen: which inputs match, the points each wrong try costs, the
 * stars the final score earns, level unlocking and what is reported to Swarm. Answers go through
 * Spiel.answer, which types into the name field and taps check. Scores start at 100 and are read
 * back from marken after each step.
 */
package de.prilerex.appslogoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LogoAufgabeActivityTest extends Spiel {

    @Test
    public void aRightAnswerSolvesTheLogoAndAddsStars() {
        LogoAufgabeActivity logo = logo(1, 0);
        assertEquals(View.GONE, logo.findViewById(R.id.llGeloest).getVisibility());
        // Surrounding spaces and letter case are ignored, and the field then shows the stored
        // spelling and is locked.
        answer(logo, " FaceBook ");
        assertEquals(View.VISIBLE, logo.findViewById(R.id.llGeloest).getVisibility());
        assertEquals("Perfect!", text(logo, R.id.tvBewertung));
        // Solving at 100 adds 2 stars, against 1 at 60 and none at 55 in the test below.
        assertEquals("+2", text(logo, R.id.tvSterne));
        assertEquals("2", text(logo, R.id.tvAllSterne));
        assertEquals("Facebook", text(logo, R.id.etMarkenname));
        assertFalse(logo.findViewById(R.id.etMarkenname).isEnabled());
        assertEquals(R.drawable.ok, thumb(logo));
        assertEquals(1, value("SELECT isGeloest FROM marken WHERE ID = 1"));
        assertEquals(2, value("SELECT sterne FROM score WHERE ID = 1"));
        assertEquals(1, value("SELECT trys FROM trys WHERE ID = 1"));
        // The leaderboard gets the sum of solved scores, here the one logo at 100.
        assertTrue(swarmLog().contains("leaderboard 1 score: 100.0"));

        LogoAufgabeActivity again = logoById(1, 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.llGeloest).getVisibility());
        // A solved logo reopens with the solved panel and no check button.
        assertEquals(View.GONE, again.findViewById(R.id.bCheck).getVisibility());
    }

    @Test
    public void everyEntryOfAlternativeCountsWithoutTheMarksThatAreDropped() {
        // Inputs with punctuation or an inner space still match an accepted name, while a
        // misspelling such as 'goggle' leaves logo 3 unsolved.
        start();
        answer(logoById(24, 2), "Yahoo!");
        answer(logoById(47, 4), "booking.com");
        answer(logoById(2, 1), "You Tube");
        answer(logoById(3, 1), "goggle");
        assertEquals(1, value("SELECT isGeloest FROM marken WHERE ID = 24"));
        assertEquals(1, value("SELECT isGeloest FROM marken WHERE ID = 47"));
        assertEquals(1, value("SELECT isGeloest FROM marken WHERE ID = 2"));
        assertEquals(0, value("SELECT isGeloest FROM marken WHERE ID = 3"));
    }

    @Test
    public void aCloseAnswerCostsTwoPointsAWrongOneFiveAndAnEmptyOneNothing() {
        start();
        LogoAufgabeActivity logo = logoById(10, 1);
        // A near miss one letter off costs 2 and shows the half thumb: 100 to 98.
        answer(logo, "wikipeda");
        assertEquals(R.drawable.ok_nok, thumb(logo));
        assertEquals(98, score(10));
        // 'pedia' also counts as close: 98 to 96.
        answer(logo, "pedia");
        assertEquals(96, score(10));
        // 'ped' counts as wrong: 5 more, 96 to 91, with the red thumb.
        answer(logo, "ped");
        assertEquals(R.drawable.nok, thumb(logo));
        assertEquals(91, score(10));
        // Blank input costs nothing and shows the grey thumb.
        answer(logo, "  ");
        assertEquals(R.drawable.grey, thumb(logo));
        assertEquals(91, score(10));
        // The blank input counted no try: three checks with text make 3, and letzteEingabe keeps
        // the last one that had text.
        assertEquals(3, value("SELECT trys FROM trys WHERE ID = 1"));
        assertEquals("ped", lastInput(10));

        // A score of 4 minus 5 for a wrong answer ends at 0, so the score does not go below zero.
        db().execSQL("UPDATE marken SET score = 4 WHERE ID = 2");
        answer(logoById(2, 1), "zzzz");
        assertEquals(0, score(2));
    }

    @Test
    public void theTenthSolvedLogoOfALevelOpensTheNextOne() {
        start();
        // Nine solved plus this answer make ten in level 1. That brings the next-level toast,
        // achievement 11 (10 + level 1) and a leaderboard sum of 10 × 100.
        solve(1, 9);
        LogoAufgabeActivity tenth = logoById(10, 1);
        answer(tenth, "wikipedia");
        assertEquals(tenth.getString(R.string.nextLevel), toast());
        assertTrue(swarmLog().contains("achievement unlocked: 11"));
        assertTrue(swarmLog().contains("leaderboard 1 score: 1000.0"));

        // The toast count is cleared, and an eleventh solved logo brings no toast, so the message
        // comes only at the tenth.
        ShadowToast.reset();
        answer(logoById(11, 1), "gmail");
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aLogoSolvedAtSixtyAddsOneStarAndAtFiftyFiveNone() {
        start();
        LogoAufgabeActivity sixty = logoById(1, 1);
        // Eight wrong tries at 5 each give 100 − 40 = 60, which still rates Good and earns 1 star.
        answer(sixty, "zzzz", "zzzz", "zzzz", "zzzz", "zzzz", "zzzz", "zzzz", "zzzz", "facebook");
        assertEquals(60, score(1));
        assertEquals("Good", text(sixty, R.id.tvBewertung));
        assertEquals("+1", text(sixty, R.id.tvSterne));
        assertEquals(1, value("SELECT sterne FROM score WHERE ID = 1"));

        LogoAufgabeActivity fiftyFive = logoById(2, 1);
        // Nine wrong tries give 100 − 45 = 55, below 60, so no star is added and the total stays
        // at 1.
        answer(fiftyFive, "zzzz", "zzzz", "zzzz", "zzzz", "zzzz", "zzzz", "zzzz", "zzzz", "zzzz", "youtube");
        assertEquals(55, score(2));
        assertEquals("+0", text(fiftyFive, R.id.tvSterne));
        assertEquals(1, value("SELECT sterne FROM score WHERE ID = 1"));
    }

    private int score(int logoId) {
        return value("SELECT score FROM marken WHERE ID = ?", logoId);
    }

    private String lastInput(int logoId) {
        Cursor c = db().rawQuery("SELECT letzteEingabe FROM marken WHERE ID = ?", new String[] {String.valueOf(logoId)});
        c.moveToNext();
        String input = c.getString(0);
        c.close();
        return input;
    }

    /**
     * Reads which drawable resource the thumb ImageView was created from, to tell the ok, half,
     * wrong and grey states apart.
     */
    private int thumb(LogoAufgabeActivity logo) {
        return shadowOf(((ImageView) logo.findViewById(R.id.ivDaumen)).getDrawable()).getCreatedFromResId();
    }
}
