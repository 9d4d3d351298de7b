/*
 * Shows the quiz's level menu as a horizontal gallery of seven tiles (five levels, a tile at
 * position 5 and an advert tile at position 6), built from solved-logo counts in the local SQLite
 * table marken. onResume first loads the per-level counts through setRightLogosArr and then
 * rebuilds the gallery, so the selection and click handlers read counts loaded before them. The
 * adapter's getView re-queries the table and unlocks tiles by writing into the shared mFree and
 * mImageIds arrays, which the selection listener then reads. onCreate flips the "prilerex_ad"
 * preference, and that value picks which quiz the last tile shows and links to.
 */
package de.prilerex.appslogoquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LevelActivity extends Activity{
	private Intent intent;
	private SQLiteDatabase db;
	private Cursor c;
	private Gallery g;
	private SharedPreferences mPrefs;
	private Editor editor;
	
	/**
	 * Unlocked flag per tile position; positions 0 and 6 are set in onCreate, and the others are
	 * set by getView once the preceding level has at least 10 solved logos.
	 */
	private boolean[] mFree = new boolean[7];
	/**
	 * Drawable per tile position; getView swaps a closed tile for the open one when it unlocks,
	 * and always rewrites index 6 from the ad preference.
	 */
	private int[] mImageIds = { R.drawable.startkachel, R.drawable.startkachel_close, 
			R.drawable.startkachel_close, R.drawable.startkachel_close, R.drawable.startkachel_close, 
			R.drawable.startkachel, R.drawable.startkachel_nq };
	/**
	 * Solved-logo count indexed by level number, filled by setRightLogosArr; index 0 is fixed at
	 * 10 so level 1 always passes the unlock checks.
	 */
	private int[] mRichtigeLogos = new int[6];
	private int lastSelectedLevel = 0;
	private TextView tvNextLevel;
	private ImageView ivFreeHints;
	
	/**
	 * Market link for the advert tile, assigned only when the selection lands on position 6 and
	 * read by the click listener.
	 */
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levelactivity);
		
		mFree[0] = true;
		mFree[mFree. length - 1] = true;
		mPrefs = getSharedPreferences("FussballQuiz", MODE_PRIVATE);
		editor = mPrefs.edit();
		
		// alternate the advertised quiz on each start
		if("flaggenquiz".equals(mPrefs.getString("prilerex_ad", "naturequiz"))){
			editor.putString("prilerex_ad", "naturequiz");
		}
		else{
			editor.putString("prilerex_ad", "flaggenquiz");
		}
		// Committing here makes the flipped value visible to later mPrefs reads in getView and the
		// selection listener.
		editor.commit();
		
		g = (Gallery) findViewById(R.id.mygallery);
		// Opened once per activity instance and closed in onDestroy; onResume builds the gallery
		// only when this handle exists.
		db = openOrCreateDatabase("logoquiz.sqlite", MODE_PRIVATE, null);
		
		findViewById(R.id.ivLogoQuiz).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				String url = "market://details?id=de.prilerex.logoquiz";
	            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	            startActivity(i);
			}  
		});
		
		findViewById(R.id.ivMusicQuiz).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				String url = "market://details?id=de.prilerex.musicquiz";
	            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	            startActivity(i);
			}  
		});
		
		findViewById(R.id.ivLaenderumrisseQuiz).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				String url = "market://details?id=de.prilerex.countryquiz";
	            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	            startActivity(i);
			}  
		});
		
		tvNextLevel = (TextView) findViewById(R.id.tvNextLevel);
		
		findViewById(R.id.ivFacebook).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String url = "http://www.facebook.com/QuizMakerPage";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				SwarmManager.checkFacebookAchievement();
			}
		});
		
		findViewById(R.id.ivRating).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.prilerex.appslogoquiz")));
				SwarmManager.checkRatingAchievement();
			}
		});
		
		findViewById(R.id.ivFeedback).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new FeedbackDialog(LevelActivity.this);
			}
		});
		
		ivFreeHints = (ImageView) findViewById(R.id.ivFreeHints);
		ivFreeHints.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(getBaseContext(), FreeHintActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void loadGallery() {
		g.setAdapter(new ImageAdapter(this));
		g.setOnItemClickListener(clickListener);
		g.setSpacing(12);
		g.setSelection(2);
		// The final selection restores the tile that was selected before the activity paused,
		// because lastSelectedLevel keeps its value while the instance lives.
		g.setSelection(lastSelectedLevel);
		g.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				
				lastSelectedLevel = position;
				// Position 5 counts as free even when mFree says otherwise, so it never shows the
				// missing-logos message.
				if((mFree[lastSelectedLevel] == true) || lastSelectedLevel == 5) {
					if(lastSelectedLevel == 6){
						tvNextLevel.setText(getString(R.string.newGameNQ));
						if("flaggenquiz".equals(mPrefs.getString("prilerex_ad", "naturequiz"))){
							tvNextLevel.setText(getString(R.string.newGameFQ));
							url = "market://details?id=de.prilerex.flaggenquiz";
						}
						else{ 
							url = "market://details?id=de.prilerex.musicquiz";
						}
					}
					else{
						tvNextLevel.setText("");
					}
				}
				else {
					// Position p is level p+1, which needs 10 solved logos in level p; for example
					// position 2 with mRichtigeLogos[2] = 7 shows 3 missing logos for level 2.
					int fehlendeLogos = 10 - mRichtigeLogos[lastSelectedLevel];
					tvNextLevel.setText(getString(R.string.fehlendeLogosNextLevel, fehlendeLogos, lastSelectedLevel));
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}
	
	private AdapterView.OnItemClickListener clickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions 0 to 4 map to levels 1 to 5, position 5 does nothing on click, and
			// position 6 opens the advertised quiz's link.
			if(position < 5) {
				startIntentLevel(position + 1);
			}
			else if(position == 6) {
		        intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse(url));
		        startActivity(intent);
			}
		}
	};
	
	private void startIntentLevel(int level) {
		// A level opens only when the previous level has 10 or more solved logos; level 3 checks
		// mRichtigeLogos[2], while level 1 always passes because index 0 holds 10.
		if(mRichtigeLogos[level - 1] >= 10){   
        	intent = new Intent(getBaseContext(), UebersichtLevel.class);
        	intent.putExtra("level", level);
        	startActivity(intent);
        }  
	}
	
	public class ImageAdapter extends BaseAdapter {
        private final float mDensity;
        private static final int ITEM_WIDTH = 300;
        private static final int ITEM_HEIGHT = 206;
        
        public ImageAdapter(Context c) {
            mContext = c;
            mDensity = c.getResources().getDisplayMetrics().density;
        }

        public int getCount() {
            return mImageIds.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent){
            // The base size is scaled by screen density, rounded and divided by 1.3; at density 2
            // the width is (600 + 0.5) / 1.3, truncated to 461, and the height is (412 + 0.5) /
            // 1.3, truncated to 317.
            LayoutParams params = new Gallery.LayoutParams(
            		(int) ((ITEM_WIDTH * mDensity + 0.5f) / 1.3),
            		(int) ((ITEM_HEIGHT * mDensity + 0.5f) / 1.3));
            RelativeLayout rel = new RelativeLayout(getApplicationContext());
            rel.setLayoutParams(params);
            // Runs on every getView call; a level L, excluding the highest level in the table,
            // that has 10 or more solved logos unlocks position L, the tile for level L+1.
            c = db.rawQuery("SELECT COUNT(ID), " +
            		"level FROM marken WHERE isGeloest = 1 AND level > 0 AND level < " +
            		"(SELECT MAX(level) FROM marken) GROUP BY level " +
            		"ORDER BY level", null);
            while(c.moveToNext()){
            	if(c.getInt(0) >= 10){
            		mImageIds[c.getInt(1)] = R.drawable.startkachel;
            		mFree[c.getInt(1)] = true;
            	}
            }
            c.close();
            if("flaggenquiz".equals(mPrefs.getString("prilerex_ad", "naturequiz"))){
            	mImageIds[6] = R.drawable.startkachel_fq;
            }
            else{ 
            	mImageIds[6] = R.drawable.startkachel_nq;
            }
                        
            ImageView i;
            // Gallery can hand back the earlier ImageView for reuse, so only a missing view is
            // created.
            if (convertView == null) {
            	i = new ImageView(mContext);
            } else {
            	i = (ImageView) convertView;
            }
            
            i.setImageResource(mImageIds[position]);
            i.setScaleType(ImageView.ScaleType.FIT_XY);
            
            // v carries the option label and v2 the level label, score and progress; both are
            // added after the image so they draw on top of it.
            View v = getLayoutInflater().inflate(R.layout.startkachel_opt, rel, false);
        	View v2 = getLayoutInflater().inflate(R.layout.startkachel, rel, false);
            
        	rel.addView(i);
        	
        	TextView tvLevel = (TextView) v2.findViewById(R.id.tvLevel);
        	TextView tvOptionen = (TextView) v.findViewById(R.id.tvOptionen);
        	
        	switch (position) {
        		case 0:
        			tvLevel.setText(getString(R.string.level1));
        			break;
        		case 1:
        			tvLevel.setText(getString(R.string.level2));
        			break;
            	case 2:
            		tvLevel.setText(getString(R.string.level3));
                    break;
            	case 3:
            		tvLevel.setText(getString(R.string.level4));
                    break;
            	case 4:
            		tvLevel.setText(getString(R.string.level5));
                    break;
            	case 5:
            		tvOptionen.setText(getString(R.string.newLevels));
                    break;
            	case 6:
            		tvOptionen.setText(getString(R.string.naturequiz));
            		if("flaggenquiz".equals(mPrefs.getString("prilerex_ad", "naturequiz"))){
                    	tvOptionen.setText(getString(R.string.flaggenquiz));
                    }
            		break;
            	default:
            		break;
        	}
        	
        	// Score and progress are filled only for unlocked level tiles; positions 5 and 6 keep
        	// their plain labels.
        	if(mFree[position] && position < 6) {
        		TextView tvScore = (TextView) v2.findViewById(R.id.tvScore);
        		c = db.rawQuery("SELECT SUM(score) FROM marken " +
        				"WHERE level = " + (position + 1) + " AND isGeloest = 1", null);
        		c.moveToNext();
        		tvScore.setText(getString(R.string.score, c.getInt(0)));
        		c.close();
        		
        		TextView tvLogos = (TextView) v2.findViewById(R.id.tvLogos);
        		// One row returns the solved count and the total count for this level, giving the
        		// "solved/total" text.
        		c = db.rawQuery("SELECT (SELECT COUNT(id) FROM marken WHERE level = " + (position + 1) + " AND isGeloest = 1), " +
        				"COUNT(id) FROM marken WHERE level = " + (position + 1), null);
        		c.moveToNext();
        		tvLogos.setText(c.getInt(0) + "/" + c.getInt(1));
        		
        		if(mFree[position]) {
        			ProgressBar pbFortschritt = (ProgressBar) v2.findViewById(R.id.pbFortschritt);
        			// Integer percent of solved logos, e.g. 7 of 20 gives 700 / 20 = 35.
        			pbFortschritt.setProgress(c.getInt(0) * 100 / c.getInt(1));
        			pbFortschritt.setVisibility(View.VISIBLE);
        		}
        		c.close();
        	}
        	
        	rel.addView(v);
        	rel.addView(v2);
        	return rel;
        }

        private Context mContext;        
    }

	@Override
	protected void onResume() {
		super.onResume();
		
		// Hides the free-hints button once the stored "anzBanner" count reaches 7, checked on
		// every resume.
		if(mPrefs.getInt("anzBanner", 0) >= 7) {
			ivFreeHints.setVisibility(View.GONE);
		}
		
		if(db != null) {
			// The counts must be loaded before loadGallery, because its selection listener and the
			// click listener read mRichtigeLogos.
			setRightLogosArr();
			loadGallery();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	private void setRightLogosArr() {
		// Levels with no solved logos return no row, so their entries keep earlier values, which
		// start at 0.
		c = db.rawQuery("SELECT Count(id), level FROM marken " +
				"WHERE isGeloest = 1 AND level > 0 GROUP BY level ORDER BY level", null);
		
		mRichtigeLogos[0] = 10;
		
		while(c.moveToNext()) {
			mRichtigeLogos[c.getInt(1)] = c.getInt(0);
		}			
		c.close();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) { 
	        // The back key finishes the activity and then still passes the event on to the default
	        // handling.
	        case KeyEvent.KEYCODE_BACK:
	            finish();
	            break;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
