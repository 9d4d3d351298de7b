/*
 * Shows a confirmation dialog that, on yes, hides the prompt and starts a worker thread. The
 * thread resets the marken, trys, tips and score tables in one database transaction and zeroes the
 * leaderboard when Swarm is enabled. It then posts message 0 to a handler, which reloads the given
 * statistics dialog and closes this one. The constructor calls show() itself, so callers only
 * construct it.
 */
package de.prilerex.appslogoquiz;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.swarmconnect.Swarm;

public class ResetDialog extends Dialog {
    /**
     * Kept so the worker thread can open the database.
     */
    private Context context;
    /**
     * Refreshed by the handler once the reset has been written.
     */
    private StatistikDialog statistikDialog;

    public ResetDialog(Context context, StatistikDialog statistikDialog) {
        super(context, R.style.DialogTranslucent);
        this.context = context;
        this.statistikDialog = statistikDialog;
        setContentView(R.layout.resetdialog);
        // The volume keys adjust media volume while this is open.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setCancelable(true);
        findViewById(R.id.bJa).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Swaps the yes/no prompt for the progress view before the reset begins.
                ResetDialog.this.findViewById(R.id.linearLayout1).setVisibility(View.GONE);
                ResetDialog.this.findViewById(R.id.linearLayout2).setVisibility(View.VISIBLE);
                ResetDialog.this.reset();
            }
        });
        // Closes without touching any data.
        findViewById(R.id.bNein).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResetDialog.this.cancel();
            }
        });
        ((TextView) findViewById(R.id.tvErgebnis)).setText(R.string.closeApp);
        // Constructing the dialog is enough to display it.
        show();
    }

    /**
     * Created without a Looper argument, so messages run on the thread that built the dialog; the
     * worker thread must not touch views itself.
     */
    private Handler handlerEvent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Runs on the dialog's thread after the commit, so the statistics show the
                    // cleared values.
                    ResetDialog.this.statistikDialog.loadStatistik();
                    ResetDialog.this.cancel();
                    return;
                default:
                    super.handleMessage(msg);
                    return;
            }
        }
    };

    // Clears all progress in the local database and closes the dialog afterwards
    private void reset() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = ResetDialog.this.context.openOrCreateDatabase("logoquiz.sqlite", Context.MODE_PRIVATE, null);
                // All four updates commit together at endTransaction, so the statistics never see
                // a half-reset state.
                db.beginTransaction();
                ContentValues markenWerte = new ContentValues();
                // Each logo goes back to unsolved, score 100 and an empty last input.
                markenWerte.put("isGeloest", 0);
                markenWerte.put("score", 100);
                markenWerte.put("letzteEingabe", "");
                db.update("marken", markenWerte, "", null);
                ContentValues trysWerte = new ContentValues();
                trysWerte.put("trys", "0");
                // Only the row with ID 1 is updated, and the counter is written as the text "0".
                db.update("trys", trysWerte, "ID=1", null);
                ContentValues tipsWerte = new ContentValues();
                tipsWerte.put("used", 0);
                db.update("tips", tipsWerte, "", null);
                ContentValues scoreWerte = new ContentValues();
                scoreWerte.put("sterne", 0);
                scoreWerte.put("hints", 0);
                db.update("score", scoreWerte, "", null);
                db.setTransactionSuccessful();
                db.endTransaction();
                // Runs after the commit, so the local reset does not depend on the leaderboard
                // call.
                if (Swarm.isEnabled()) {
                    SwarmManager.setLeaderboard(0);
                }
                try {
                    db.close();
                } catch (Exception e) {
                }
                // Sent last, after the database is closed, so the reload reads the committed
                // values.
                ResetDialog.this.handlerEvent.sendEmptyMessage(0);
            }
        }).start();
    }
}
