/*
 * Checks the first start: the update scripts fill marken with 60 unsolved logos at score 100 in
 * levels 1 to 5, add 120 unused tips, and leave the counters at zero. Each logo has a name list
 * and an image. A second start after three logos are solved must keep that progress.
 */
package de.prilerex.appslogoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;

public class StartActivityTest extends Spiel {

    @Test
    public void firstStartFillsTheDatabaseAndASecondStartKeepsTheProgress() throws Exception {
        StartActivity start = start();
        assertEquals(60, value("SELECT COUNT(ID) FROM marken WHERE isGeloest = 0 AND score = 100"));
        assertEquals(5, value("SELECT COUNT(DISTINCT level) FROM marken WHERE level BETWEEN 1 AND 5"));
        // Each level holds between 10 and 32 logos.
        assertTrue(value("SELECT MIN(n) FROM (SELECT COUNT(ID) n FROM marken GROUP BY level)") >= 10);
        assertTrue(value("SELECT MAX(n) FROM (SELECT COUNT(ID) n FROM marken GROUP BY level)") <= 32);
        assertEquals(120, value("SELECT COUNT(*) FROM tips WHERE used = 0"));
        assertEquals(0, value("SELECT sterne + hints FROM score WHERE ID = 1"));
        assertEquals(0, value("SELECT trys FROM trys WHERE ID = 1"));
        // Each logo has a name to show and an image.
        Cursor c = db().rawQuery("SELECT bildname, alternative FROM marken", null);
        while (c.moveToNext()) {
            // alternative holds at least two names separated by |.
            assertTrue(c.getString(1).split("\\|").length >= 2);
            // Opening the asset throws if the image is missing, which fails the test.
            start.getAssets().open("logos/" + c.getString(0).toLowerCase() + ".png").close();
        }
        c.close();

        solve(1, 3);
        // The stored next-update number makes this start skip the scripts, so the 3 solved logos
        // survive and no logos are added.
        start();
        assertEquals(3, value("SELECT COUNT(ID) FROM marken WHERE isGeloest = 1"));
        assertEquals(60, value("SELECT COUNT(ID) FROM marken"));
    }
}
