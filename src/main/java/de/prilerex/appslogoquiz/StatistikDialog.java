/*
 * Shows the player's totals from the local SQLite database in a dialog and offers a reset through
 * ResetDialog. The constructor keeps the context, wires the reset button, loads the figures and
 * shows itself. The dialog passes itself to ResetDialog, and loadStatistik is public, so the
 * figures can be read again after a change.
 */
package de.prilerex.appslogoquiz;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the player's figures from the local database and leads to the reset.
 */
public class StatistikDialog extends Dialog {
    /**
     * Needed by loadStatistik to open the database and by the reset button to build ResetDialog.
     */
    private Context context;

    public StatistikDialog(Context context) {
        super(context, R.style.DialogTranslucent);
        this.context = context;
        setContentView(R.layout.statistikdialog);
        setCancelable(true);
        findViewById(R.id.bReset).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new ResetDialog(StatistikDialog.this.context, StatistikDialog.this);
            }
        });
        loadStatistik();
        show();
    }

    /**
     * Reads the figures anew. Solved logos are rated as on the logo screen: 100 perfect, 60 to 99
     * good, below 60 bad.
     */
    public void loadStatistik() {
        SQLiteDatabase db = context.openOrCreateDatabase("logoquiz.sqlite", Context.MODE_PRIVATE, null);
        // Reads one aggregate row over marken. Columns 0 to 5 are the solved count, the total
        // count, the score summed over solved logos, and the perfect, good and bad counts. Columns
        // 6 and 7 come from subqueries on the single rows of trys and score. A condition such as
        // isGeloest = 1 AND score = 100 is 0 or 1 in SQLite, so SUM counts the matches. For
        // example, solved scores of 100, 75 and 40 give a score of 215 and one each of perfect,
        // good and bad.
        Cursor c = db.rawQuery("SELECT SUM(isGeloest), COUNT(ID), " +
                "SUM(CASE WHEN isGeloest = 1 THEN score ELSE 0 END), " +
                "SUM(isGeloest = 1 AND score = 100), " +
                "SUM(isGeloest = 1 AND score >= 60 AND score < 100), " +
                "SUM(isGeloest = 1 AND score < 60), " +
                "(SELECT trys FROM trys WHERE ID = 1), (SELECT hints FROM score WHERE ID = 1) " +
                "FROM marken", null);
        // An aggregate query without GROUP BY yields one row, so the result of moveToNext is not
        // checked.
        c.moveToNext();
        // Shown as solved/total, for example 12/60.
        setText(R.id.tvAnzLogos2, c.getInt(0) + "/" + c.getInt(1));
        setText(R.id.tvScore2, String.valueOf(c.getInt(2)));
        setText(R.id.tvAnzPerfect2, String.valueOf(c.getInt(3)));
        setText(R.id.tvAnzGood2, String.valueOf(c.getInt(4)));
        setText(R.id.tvAnzBad2, String.valueOf(c.getInt(5)));
        setText(R.id.tvAnzTrys2, String.valueOf(c.getInt(6)));
        setText(R.id.tvAnzTips2, String.valueOf(c.getInt(7)));
        c.close();
        db.close();
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
