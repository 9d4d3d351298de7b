/*
 * Checks the level hub, a Gallery of tiles. Level 1 is open and shows its progress, while closed
 * levels show no score and start nothing. Selecting a closed tile shows how many logos are
 * missing, and ten solved logos in a level open the next tile. The last tile advertises another
 * quiz, switching between two as new hubs are created. The hub's icons open store or web pages,
 * and the rating and social page icons unlock Swarm achievements.
 */
package de.prilerex.appslogoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LevelActivityTest extends Spiel {

    @Test
    public void levelOneIsOpenAndTheOthersNameTheLogosMissing() {
        LevelActivity hub = hub();
        View level1 = tile(hub, 0);
        assertEquals("Level 1", text(level1, R.id.tvLevel));
        assertEquals("Score: 0", text(level1, R.id.tvScore));
        assertEquals("0/12", text(level1, R.id.tvLogos));
        assertEquals(View.VISIBLE, level1.findViewById(R.id.pbFortschritt).getVisibility());
        // Positions 1 to 4 are levels 2 to 5, all closed on a fresh install, and a click on each
        // must start no activity.
        for (int position = 1; position < 5; position++) {
            View closed = tile(hub, position);
            assertEquals("Level " + (position + 1), text(closed, R.id.tvLevel));
            assertEquals("", text(closed, R.id.tvScore));
            assertEquals(View.GONE, closed.findViewById(R.id.pbFortschritt).getVisibility());
            clickTile(hub, position);
            assertNull(shadowOf(hub).getNextStartedActivity());
        }
        selectTile(hub, 2);
        // The arguments are the logos still missing and the level that must supply them: level 3,
        // at position 2, waits on 10 more in level 2.
        assertEquals(hub.getString(R.string.fehlendeLogosNextLevel, 10, 2), text(hub, R.id.tvNextLevel));

        clickTile(hub, 0);
        assertEquals(1, next(hub, UebersichtLevel.class).getIntent().getIntExtra("level", 0));
    }

    @Test
    public void tenSolvedLogosOpenTheNextTile() {
        start();
        solve(1, 9);
        LevelActivity hub = hub();
        selectTile(hub, 1);
        // With 9 of level 1 solved, tile 1 lacks 10 − 9 = 1 logo from level 1.
        assertEquals(hub.getString(R.string.fehlendeLogosNextLevel, 1, 1), text(hub, R.id.tvNextLevel));

        solve(1, 10);
        hub = hub();
        View level2 = tile(hub, 1);
        assertEquals("Score: 0", text(level2, R.id.tvScore));
        // 10 of level 1's 12 logos solved is 83.3 percent, shown as 83.
        assertEquals(83, ((ProgressBar) tile(hub, 0).findViewById(R.id.pbFortschritt)).getProgress());
        selectTile(hub, 1);
        // An open tile shows no missing-logos text.
        assertEquals("", text(hub, R.id.tvNextLevel));
        clickTile(hub, 1);
        assertEquals(2, next(hub, UebersichtLevel.class).getIntent().getIntExtra("level", 0));
        // Level 3 is still closed, so solving opens only one level ahead.
        assertEquals("", text(tile(hub, 2), R.id.tvScore));
    }

    @Test
    public void theLastTileAlternatesBetweenTheQuizzesAndOpensItsStorePage() {
        LevelActivity hub = hub();
        assertEquals("Flags quiz", text(tile(hub, 6), R.id.tvOptionen));
        selectTile(hub, 6);
        assertEquals(hub.getString(R.string.newGameFQ), text(hub, R.id.tvNextLevel));
        clickTile(hub, 6);
        assertEquals("market://details?id=de.prilerex.flaggenquiz", shadowOf(hub).getNextStartedActivity().getDataString());

        // A second hub instance shows the other quiz, so the choice changes from one hub creation
        // to the next.
        LevelActivity again = Robolectric.buildActivity(LevelActivity.class).setup().get();
        assertEquals("Nature quiz", text(tile(again, 6), R.id.tvOptionen));
        selectTile(again, 6);
        assertEquals(hub.getString(R.string.newGameNQ), text(again, R.id.tvNextLevel));
    }

    @Test
    public void theIconsOpenTheirPagesAndRatingAndFacebookUnlockAchievements() {
        LevelActivity hub = hub();
        assertPage(hub, R.id.ivLogoQuiz, "market://details?id=de.prilerex.logoquiz");
        assertPage(hub, R.id.ivMusicQuiz, "market://details?id=de.prilerex.musicquiz");
        assertPage(hub, R.id.ivLaenderumrisseQuiz, "market://details?id=de.prilerex.countryquiz");
        // The quiz icons unlock nothing, so the Swarm log is still empty before the rating tap.
        assertTrue(swarmLog().isEmpty());
        assertPage(hub, R.id.ivRating, "market://details?id=de.prilerex.appslogoquiz");
        assertTrue(swarmLog().contains("achievement unlocked: 2"));
        assertPage(hub, R.id.ivFacebook, "http://www.facebook.com/QuizMakerPage");
        assertTrue(swarmLog().contains("achievement unlocked: 1"));
    }

    /**
     * Each icon must start an ACTION_VIEW intent with exactly this URI.
     */
    private void assertPage(LevelActivity hub, int icon, String url) {
        hub.findViewById(icon).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
