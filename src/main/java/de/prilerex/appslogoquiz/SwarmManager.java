package de.prilerex.appslogoquiz;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmLeaderboard;

/**
 * Hands achievements and the score on to Swarm.
 */
public final class SwarmManager {
	private static final int ACHIEVEMENT_FACEBOOK = 1;
	private static final int ACHIEVEMENT_RATING = 2;
	private static final int ACHIEVEMENT_HINT = 3;
	/** Level n has the achievement ACHIEVEMENT_LEVEL + n. */
	private static final int ACHIEVEMENT_LEVEL = 10;
	private static final int LEADERBOARD = 1;

	public static void checkFacebookAchievement() {
		SwarmAchievement.unlock(ACHIEVEMENT_FACEBOOK);
	}

	public static void checkRatingAchievement() {
		SwarmAchievement.unlock(ACHIEVEMENT_RATING);
	}

	public static void checkHintAchievement() {
		SwarmAchievement.unlock(ACHIEVEMENT_HINT);
	}

	/** Unlocks the achievement of every level with at least 10 solved logos. */
	public static void checkAll(SQLiteDatabase db) {
		Cursor c = db.rawQuery("SELECT level FROM marken WHERE isGeloest = 1 " +
				"GROUP BY level HAVING COUNT(ID) >= 10", null);
		while (c.moveToNext()) {
			SwarmAchievement.unlock(ACHIEVEMENT_LEVEL + c.getInt(0));
		}
		c.close();
	}

	/** Submits the sum of score over the solved logos. */
	public static void setLeaderboard(SQLiteDatabase db) {
		Cursor c = db.rawQuery("SELECT SUM(score) FROM marken WHERE isGeloest = 1", null);
		c.moveToNext();
		setLeaderboard(c.getInt(0));
		c.close();
	}

	public static void setLeaderboard(int score) {
		SwarmLeaderboard.submitScore(LEADERBOARD, score);
	}
}
