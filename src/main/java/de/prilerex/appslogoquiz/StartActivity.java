package de.prilerex.appslogoquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.IOException;

/**
 * Start screen. Brings the database up to date with the update scripts not yet run, then leads to
 * the hub and to the statistics.
 */
public class StartActivity extends Activity {
	/** Number of the last script in assets/update, the last one UpdateApp runs. */
	private static final int LETZTES_UPDATE = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startscreen);

		// The first script not yet run is kept, so a later start keeps the player's progress.
		SharedPreferences prefs = getSharedPreferences("FussballQuiz", MODE_PRIVATE);
		int naechstesUpdate = prefs.getInt("naechstesUpdate", 1);
		if (naechstesUpdate <= LETZTES_UPDATE) {
			try {
				new UpdateApp(this, naechstesUpdate);
				prefs.edit().putInt("naechstesUpdate", LETZTES_UPDATE + 1).commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		findViewById(R.id.bStartGame).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), LevelActivity.class));
			}
		});

		findViewById(R.id.bStatistik).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new StatistikDialog(StartActivity.this);
			}
		});
	}
}
