/*
 * Drives the statistics dialog opened from the start screen, using Spiel's helpers to play logos
 * or to write progress straight into the score, trys and tips tables. The dialog's seven figures
 * are then compared in the fixed order assertFigures gives. The reset test checks that No leaves
 * everything as it was. It also checks that Yes, while another transaction holds the database,
 * keeps the dialog showing and completes on a later pass of the main looper, after which tables,
 * leaderboard log and hub tile are zeroed.
 */
package de.prilerex.appslogoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StatistikDialogTest extends Spiel {

    @Test
    public void theStatisticsShowThePlayedGame() {
        StartActivity start = start();
        db().execSQL("UPDATE score SET sterne = 5 WHERE ID = 1");
        answer(logoById(1, 1), "facebook");
        LogoAufgabeActivity withTip = logoById(2, 1);
        withTip.findViewById(R.id.bUseHints).performClick();
        withTip.findViewById(R.id.bTip1).performClick();
        answer(withTip, "youtube");
        // Four wrong answers before the right one make five tries for this logo; with one try for
        // each of the other two, this gives the expected try count of 7.
        answer(logoById(3, 1), "zzzz", "zzzz", "zzzz", "zzzz", "google");

        // The figures are, in order: solved logos out of 60, score, tries, tips, perfect, good and
        // bad, matching the id array in assertFigures.
        assertFigures(statistics(start), "3/60", "273", "7", "1", "1", "2", "0");
    }

    @Test
    public void resetWipesTheProgressOnYesAndKeepsItOnNo() throws InterruptedException {
        StartActivity start = start();
        solve(1, 10);
        // The direct writes show up in the figures as score 1000 and tries 12, next to the ten
        // solved logos.
        db().execSQL("UPDATE score SET sterne = 20, hints = 1 WHERE ID = 1");
        db().execSQL("UPDATE trys SET trys = 12 WHERE ID = 1");
        db().execSQL("UPDATE tips SET used = 1 WHERE logoid = 1");
        StatistikDialog statistik = statistics(start);

        statistik.findViewById(R.id.bReset).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        reset.findViewById(R.id.bNein).performClick();
        assertFalse(reset.isShowing());
        // After No the figures are unchanged, so the reset has not touched the tables.
        assertFigures(statistik, "10/60", "1000", "12", "1", "10", "0", "0");

        statistik.findViewById(R.id.bReset).performClick();
        reset = ShadowDialog.getLatestDialog();
        db().beginTransaction(); // a write elsewhere holds the database: yes must not wait for it
        reset.findViewById(R.id.bJa).performClick();
        // While the transaction is still open the dialog stays shown with linearLayout2 visible,
        // so the click returns before the reset is written.
        assertTrue(reset.isShowing());
        assertEquals(View.VISIBLE, reset.findViewById(R.id.linearLayout2).getVisibility());
        db().endTransaction();
        // Polls at most 500 times at 10 ms, about five seconds, running idle() between sleeps so
        // that the reset's result can reach the main looper.
        for (int wait = 0; wait < 500 && reset.isShowing(); wait++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(reset.isShowing());
        assertTrue(statistik.isShowing());
        assertFigures(statistik, "0/60", "0", "0", "0", "0", "0", "0");
        // The reset puts all 60 logos back to unsolved with score 100.
        assertEquals(60, value("SELECT COUNT(ID) FROM marken WHERE isGeloest = 0 AND score = 100"));
        assertEquals(0, value("SELECT sterne + hints FROM score WHERE ID = 1"));
        assertEquals(0, value("SELECT COUNT(*) FROM tips WHERE used = 1"));
        // The Swarm leaderboard stub only logs, so the submitted zero score is checked in the log
        // text.
        assertTrue(swarmLog().contains("leaderboard 1 score: 0.0"));
        assertEquals("", text(tile(hub(), 1), R.id.tvScore));
    }

    private StatistikDialog statistics(StartActivity start) {
        start.findViewById(R.id.bStatistik).performClick();
        return (StatistikDialog) ShadowDialog.getLatestDialog();
    }

    private void assertFigures(StatistikDialog statistik, String... figures) {
        // The ids must stay in the same order as the figures passed in; passing fewer than seven
        // figures throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.tvAnzLogos2, R.id.tvScore2, R.id.tvAnzTrys2, R.id.tvAnzTips2,
                R.id.tvAnzPerfect2, R.id.tvAnzGood2, R.id.tvAnzBad2};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(figures[i], ((TextView) statistik.findViewById(ids[i])).getText().toString());
        }
    }
}
