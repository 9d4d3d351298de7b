/*
 * Base for the app's Robolectric tests, with helpers that launch the app as the launcher would,
 * move between screens by clicking, and read the resulting database and UI. The navigation helpers
 * chain. hub() starts StartActivity and taps start, overview() goes through the hub, and logo()
 * goes through an overview, each using next() to build the activity that was started last. The
 * database helpers share one lazily opened handle to the app's database, closed after each test.
 */
package de.prilerex.appslogoquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Plays the app as a player does, from the launcher on, on a fresh install each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class Spiel {
    /**
     * Opened on first use by db() and closed by closeDb, so one handle serves a whole test.
     */
    private SQLiteDatabase db;

    @After
    public void closeDb() {
        if (db != null) db.close();
    }

    StartActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        // Taken from the package manager, so the manifest's launcher entry is what starts.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs the activity through create and resume, so StartActivity's update scripts
        // have filled the database when this returns.
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    LevelActivity hub() {
        StartActivity start = start();
        start.findViewById(R.id.bStartGame).performClick();
        return next(start, LevelActivity.class);
    }

    /** Builds the activity that the given one started last, checking its class. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity is built
        // once. The class check fails the test if a click led elsewhere.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The hub's tile at this position, as its adapter builds it. */
    View tile(LevelActivity hub, int position) {
        Gallery g = hub.findViewById(R.id.mygallery);
        // Builds a new view with no convert view, so the tile shows current data rather than what
        // the Gallery last drew.
        return g.getAdapter().getView(position, null, g);
    }

    void selectTile(LevelActivity hub, int position) {
        Gallery g = hub.findViewById(R.id.mygallery);
        g.setSelection(position);
        // Selection callbacks run on the main looper, so idle lets the hub update its text before
        // the test reads it.
        idle();
    }

    void clickTile(LevelActivity hub, int position) {
        Gallery g = hub.findViewById(R.id.mygallery);
        // The position is also passed as the item id.
        g.performItemClick(tile(hub, position), position, position);
    }

    UebersichtLevel overview(int level) {
        LevelActivity hub = hub();
        clickTile(hub, level - 1);
        return next(hub, UebersichtLevel.class);
    }

    /** Opens the logo at this place in its level's overview. */
    LogoAufgabeActivity logo(int level, int place) {
        UebersichtLevel overview = overview(level);
        // There are four logos per row, so place 5 is row tableRow1 + 1, child 1. This relies on
        // the row ids in R being consecutive.
        TableRow row = overview.findViewById(R.id.tableRow1 + place / 4);
        row.getChildAt(place % 4).performClick();
        return next(overview, LogoAufgabeActivity.class);
    }

    /** Opens a logo as the overview does; the database must be there. */
    LogoAufgabeActivity logoById(int logoId, int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoAufgabeActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("logoid", logoId);
        return Robolectric.buildActivity(LogoAufgabeActivity.class, intent).setup().get();
    }

    void answer(LogoAufgabeActivity logo, String... inputs) {
        for (String input : inputs) {
            ((TextView) logo.findViewById(R.id.etMarkenname)).setText(input);
            logo.findViewById(R.id.bCheck).performClick();
        }
    }

    SQLiteDatabase db() {
        if (db == null) db = RuntimeEnvironment.getApplication().openOrCreateDatabase("logoquiz.sqlite", Context.MODE_PRIVATE, null);
        return db;
    }

    int value(String sql, Object... args) {
        String[] params = new String[args.length];
        // Arguments are bound as strings, and the first column of the first row comes back as an
        // int.
        for (int i = 0; i < args.length; i++) params[i] = String.valueOf(args[i]);
        Cursor c = db().rawQuery(sql, params);
        c.moveToNext();
        int v = c.getInt(0);
        c.close();
        return v;
    }

    /** Marks the first count logos of a level solved at score 100. */
    void solve(int level, int count) {
        // Ordering by ID picks the same logos each time. Only isGeloest is set, so scores keep
        // their stored value, which is 100 on a fresh database.
        db().execSQL("UPDATE marken SET isGeloest = 1 WHERE ID IN "
                + "(SELECT ID FROM marken WHERE level = ? ORDER BY ID LIMIT ?)", new Object[] {level, count});
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    String toast() {
        // Reads the toast text from the R.id.text TextView in the toast's view.
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    List<String> swarmLog() {
        List<String> messages = new ArrayList<>();
        // Swarm calls are observed as log lines under the tag Swarm, for example 'achievement
        // unlocked: 3'.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Swarm")) messages.add(item.msg);
        return messages;
    }

    static void idle() {
        // Runs all queued tasks on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
