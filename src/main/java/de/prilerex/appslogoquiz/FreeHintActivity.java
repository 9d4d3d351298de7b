package de.prilerex.appslogoquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Free hints: each tap on a banner opens that quiz's store page and gives one hint.
 */
public class FreeHintActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freehint);

		setBanner(R.id.ivAppsLogoQuizBanner, "de.prilerex.appslogoquiz");
		setBanner(R.id.ivLogoQuizBanner, "de.prilerex.logoquiz");
		setBanner(R.id.ivMusicQuizBanner, "de.prilerex.musicquiz");
		setBanner(R.id.ivOutlinesQuizBanner, "de.prilerex.countryquiz");
		setBanner(R.id.ivFlagsQuizBanner, "de.prilerex.flaggenquiz");
	}

	private void setBanner(int id, final String paket) {
		findViewById(id).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + paket)));

				// Every 5 stars buy one hint.
				SQLiteDatabase db = openOrCreateDatabase("logoquiz.sqlite", MODE_PRIVATE, null);
				db.execSQL("UPDATE score SET sterne = sterne + 5 WHERE ID = 1");
				db.close();

				// The hub hides its free hints icon after 7 banner taps.
				SharedPreferences prefs = getSharedPreferences("FussballQuiz", MODE_PRIVATE);
				prefs.edit().putInt("anzBanner", prefs.getInt("anzBanner", 0) + 1).commit();
			}
		});
	}
}
