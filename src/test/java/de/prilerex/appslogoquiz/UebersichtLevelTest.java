/*
 * Seeds the database through Spiel's helpers, opens the level overview and checks its header,
 * progress bar, tile table and the activities its clicks start. One test covers the tiles; the
 * other covers the progress bar's rule of ten solved logos per level and the last level, whose bar
 * leads nowhere.
 */
package de.prilerex.appslogoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UebersichtLevelTest extends Spiel {

    @Test
    public void theOverviewShowsTheLevelsLogosInRowsOfFourAndOpensOne() {
        start();
        solve(1, 1);
        // Logo 2 stays unsolved but with a score below 100, which should give its tile the falsch
        // mark, while solved logo 1 gets richtig.
        db().execSQL("UPDATE marken SET score = 95 WHERE ID = 2");
        UebersichtLevel overview = overview(1);
        assertEquals("Level 1", text(overview, R.id.tvLevel));
        assertEquals("Score: 100", text(overview, R.id.tvScore));
        assertEquals(8, ((ProgressBar) overview.findViewById(R.id.pbFortschritt)).getProgress());
        int[] rowSizes = {4, 4, 4, 0, 0, 0, 0, 0};
        for (int row = 0; row < 8; row++) {
            // Reaching the rows by R.id.tableRow1 + row relies on tableRow1 to tableRow8 having
            // consecutive generated ids.
            assertEquals(rowSizes[row], ((TableRow) overview.findViewById(R.id.tableRow1 + row)).getChildCount());
        }
        TableRow row1 = overview.findViewById(R.id.tableRow1);
        assertEquals(R.drawable.richtig, mark(row1, 0));
        assertEquals(R.drawable.falsch, mark(row1, 1));
        // Logo 3 is untouched, so its tile holds only one child and no mark.
        assertEquals(1, ((ViewGroup) row1.getChildAt(2)).getChildCount());

        row1.getChildAt(2).performClick();
        Intent intent = shadowOf(overview).getNextStartedActivity();
        assertEquals(LogoAufgabeActivity.class.getName(), intent.getComponent().getClassName());
        // The tile at index 2 of the first row opens logo 3 of level 1.
        assertEquals(3, intent.getIntExtra("logoid", 0));
        assertEquals(1, intent.getIntExtra("level", 0));
    }

    private int mark(TableRow row, int place) {
        // Child 1 of a tile is its mark image; getCreatedFromResId gives the drawable resource it
        // was set from.
        ImageView mark = (ImageView) ((ViewGroup) row.getChildAt(place)).getChildAt(1);
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theProgressBarOpensTheNextLevelOnlyWithTenSolved() {
        start();
        solve(1, 6);
        UebersichtLevel overview = overview(1);
        overview.findViewById(R.id.pbFortschritt).performClick();
        assertNull(shadowOf(overview).getNextStartedActivity());
        // With 6 of 10 solved, the toast says 4 logos are missing to go from level 1 to level 2.
        assertEquals(overview.getString(R.string.fehlendeLogosNextLevel2, 4, 1, 2), toast());

        solve(1, 10);
        overview = overview(1);
        overview.findViewById(R.id.pbFortschritt).performClick();
        // With ten solved the overview finishes itself while it starts the level 2 overview.
        assertTrue(overview.isFinishing());
        UebersichtLevel level2 = next(overview, UebersichtLevel.class);
        assertEquals("Level 2", text(level2, R.id.tvLevel));

        // Level 5 is the last: its progress bar leads nowhere.
        solve(5, 10);
        UebersichtLevel level5 = overviewOf(5);
        level5.findViewById(R.id.pbFortschritt).performClick();
        assertNull(shadowOf(level5).getNextStartedActivity());
    }

    private UebersichtLevel overviewOf(int level) {
        // The intent carries only the level extra; buildActivity supplies the component.
        Intent intent = new Intent().putExtra("level", level);
        return Robolectric.buildActivity(UebersichtLevel.class, intent).setup().get();
    }
}
