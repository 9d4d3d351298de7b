/*
 * Runs one logo puzzle of a quiz: loads the logo's row from the SQLite table marken, shows its
 * image, and checks the player's typed brand name against the accepted answers. Each wrong guess
 * lowers the logo's score, and so do the hints. A correct guess marks the logo solved and awards
 * stars from the score. Stars and hints are counted in the single score row with ID 1, and
 * together they set how many hints are still available. Database helpers wrap their work in a
 * Thread but call run() directly, so everything executes in order on the calling thread, which is
 * why they can touch views. getLogoInfos must run before any method that reads the loaded fields.
 */
package de.prilerex.appslogoquiz;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmActivity;

import de.madvertise.android.sdk.MadvertiseTracker;
import de.madvertise.android.sdk.MadvertiseView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * One quiz screen per logo, keyed by the logoid and level intent extras; it also acts as the
 * callback listener for the Madvertise banner.
 */
public final class LogoAufgabeActivity extends SwarmActivity implements MadvertiseView.MadvertiseViewCallbackListener {

	private SQLiteDatabase db;
	/**
	 * Accepted answers, taken by splitting the marken column alternative on '|'.
	 */
	private String[] loesungen;
	/**
	 * Answer shown once solved: the second entry of the accepted answers.
	 */
	private String markenname;
	private String webseite;
	private String wikiurl;
	private String bildname, letzteEingabe;
	/**
	 * logoID selects the marken and tips rows; level selects the logos counted for the
	 * level-complete toast.
	 */
	private int logoID, level;
	/**
	 * Current score for this logo, loaded from marken and lowered by wrong guesses and hints;
	 * dekrementScore keeps it at 0 or more.
	 */
	private int score;
	/**
	 * 1 when marken.isGeloest marks the logo as solved, which makes onCreate show the read-only
	 * solved state.
	 */
	private int isLogoGeloest = 0;
	private AdView adView;
	private TextView tvAllSterne;
	private Button bUseHints, bTip1, bTip2;
	
	private static final String wikide = "http://de.wikipedia.org/wiki/";
	private static final String wikien = "http://en.wikipedia.org/wiki/";

	private MadvertiseTracker mTracker;
	private MadvertiseView mMadView;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logoaufgabedialog);

        // Bundle.getInt returns 0 when a key is absent, so a missing extra selects logo or level
        // 0.
        logoID = getIntent().getExtras().getInt("logoid");
        level  = getIntent().getExtras().getInt("level");

        // DB Verbindung aufbauen
		db = openOrCreateDatabase("logoquiz.sqlite", SQLiteDatabase.OPEN_READWRITE, null);
        // Must run before the image load and the restore of the last input below, because it fills
        // bildname, letzteEingabe, score and the answers.
        getLogoInfos();
        
		ImageView ivLogo = (ImageView)findViewById(R.id.ivLogo);
        try {
        	// The asset name is the lowercased bildname plus .png under logos/. If opening fails,
        	// the IOException is swallowed and the image view stays empty.
        	InputStream ins = getAssets().open("logos/"+bildname.toLowerCase()+".png");
        	Bitmap bMap = BitmapFactory.decodeStream(ins);
        	ins.close();
        	// Scaled to a fixed 200x200 regardless of the source aspect ratio.
        	Bitmap bMapScaled = Bitmap.createScaledBitmap(bMap, 200, 200, true);
        	ivLogo.setImageBitmap(bMapScaled);
        } catch (IOException e) {}
                
		final LinearLayout llHints   = (LinearLayout)findViewById(R.id.llHints);
        final LinearLayout llGeloest = (LinearLayout)findViewById(R.id.llGeloest);       
        // Tapping the solved panel closes the database and leaves the screen.
        llGeloest.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				if (db!=null) {
					try {
						db.close();
					} catch (Exception e) {
					}
				}
				finish();
			}
		});
        
        // tvAllSterne must be assigned before aktualisiereSterne, which writes the star total into
        // it.
        tvAllSterne = (TextView)findViewById(R.id.tvAllSterne);
        aktualisiereSterne();
        
        final ImageView ivWiki = (ImageView)findViewById(R.id.ivWiki);
        ivWiki.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {				
				// wikiurl and webseite are set to empty strings by getLogoInfos, and an empty
				// value means there is no link to open.
				if (wikiurl.length()>0) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(wikiurl));
					startActivity(intent);
				}
			}
		});        

        final ImageView ivWebseite = (ImageView)findViewById(R.id.ivWebseite);
        ivWebseite.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {				
				if (webseite.length()>0) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(webseite));
					startActivity(intent);
				}
			}
		});
        
        bUseHints = (Button)findViewById(R.id.bUseHints);
        bUseHints.setText(getString(R.string.useTips, getAnzTipps()));
        final Button bCheck = (Button)findViewById(R.id.bCheck);
        final ImageView ivDaumen = (ImageView)findViewById(R.id.ivDaumen);
        bTip1 = (Button)findViewById(R.id.bTip1);
        bTip1.setEnabled(false);
        bTip2 = (Button)findViewById(R.id.bTip2);
        bTip2.setEnabled(false);
        final TextView tvTip1  = (TextView)findViewById(R.id.tvTip1);
        final TextView tvTip2  = (TextView)findViewById(R.id.tvTip2);
        final InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        final EditText etMarkenname = (EditText)findViewById(R.id.etMarkenname);
        etMarkenname.setText(letzteEingabe);
        ivDaumen.setImageResource(R.drawable.grey);
        
        bCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
						// Input is lowercased and trimmed before every comparison; an empty result
						// only resets the thumb icon to grey.
						String input = etMarkenname.getText().toString().toLowerCase().trim();
						if(input.length()>0) {
							
							// Saved before the check, so every non-empty attempt updates
							// letzteEingabe and raises the shared trys counter.
							saveLastInput(input);
							
							if (inArray(input, loesungen)) { 							
								imm.hideSoftInputFromWindow(etMarkenname.getWindowToken(), 0);
								// Runs before showScoreInfos, and both read the same score, so the
								// stars awarded match the rating shown.
								setGelöstFlag(input);
								llGeloest.setVisibility(View.VISIBLE);
								if (wikiurl.length()>0)
									ivWiki.setVisibility(View.VISIBLE);
								if (webseite.length()>0)
									ivWebseite.setVisibility(View.VISIBLE);
								llHints.setVisibility(View.GONE);
								bCheck.setVisibility(View.GONE);
								bUseHints.setVisibility(View.GONE);
								etMarkenname.setText(markenname);
								etMarkenname.setEnabled(false);
								bTip1.setEnabled(false);
								bTip2.setEnabled(false);
								ivDaumen.setImageResource(R.drawable.ok);
								showScoreInfos(llGeloest);
								// The toast appears only when the solved count for this level is
								// exactly 10. For example, solving the tenth logo shows it, and
								// solving an eleventh does not.
								Cursor c = db.rawQuery("SELECT COUNT(id) FROM marken WHERE isGeloest = 1 AND level = "+level, null);
								c.moveToNext();
								if (c.getInt(0)==10)
									makeToast(getString(R.string.nextLevel));
								c.close();
								
							} else {						
								
								// A near miss is edit distance below 3 from any accepted answer.
								// For example, "niek" against "nike" is 2 substitutions and counts
								// as near.
								boolean nahDran = false;
								for (int i = 0; i < loesungen.length; i++) {
									// Unlike inArray, this compares the raw lowercased answer
									// without replaceAkzente, so punctuation and spaces add to the
									// distance.
									if (getLevenshteinDistance(loesungen[i].toLowerCase().trim(), input) < 3) {
										nahDran = true;
										break;
									}
								}
								// A prefix or fragment of at least 4 characters inside the
								// displayed name also counts as near. Near misses cost 2 points
								// and other misses cost 5.
								if (nahDran || (input.length()>=4 && markenname.toLowerCase().contains(input))) {
									ivDaumen.setImageResource(R.drawable.ok_nok);
									dekrementScore(2, input);								
								}
								else {
									ivDaumen.setImageResource(R.drawable.nok);
									dekrementScore(5, input);								
								}

							}
						}
						else
							ivDaumen.setImageResource(R.drawable.grey);
					}
				}).run();
			}
		});
        
        // Restores the hint panel when a tip was revealed earlier. Tip 2 is re-enabled only if tip
        // 1 was used, tip 2 was not, and hints remain.
        if (isTipUsed(1) || isTipUsed(2)) {        	
        	llHints.setVisibility(View.VISIBLE);
        	boolean isTip1Used = isTipUsed(1);
        	if (isTip1Used) {
        		tvTip1.setText(getTip(1));
        		bTip1.setEnabled(false);
        	}
        	if (isTipUsed(2)) {
        		tvTip2.setText(getTip(2));
        		bTip2.setEnabled(false);
        	}
        	else {
        		if (getAnzTipps()>0 && isTip1Used)
        			bTip2.setEnabled(true);
        	}
        }
        
        // An already solved logo opens read-only, with the thumb hidden, and shows its stored
        // score rating again.
        if (isLogoGeloest==1) {
			llGeloest.setVisibility(View.VISIBLE);
			bCheck.setVisibility(View.GONE);
			bUseHints.setVisibility(View.GONE);
			etMarkenname.setText(markenname);
			etMarkenname.setEnabled(false);
			ivDaumen.setVisibility(View.GONE);
			bTip1.setEnabled(false);
			bTip2.setEnabled(false);
			showScoreInfos(llGeloest);
        }
        else {
        	etMarkenname.requestFocus();
        	// Unsolved logos focus the name field and force the soft keyboard open.
        	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        
        bUseHints.setOnClickListener(new View.OnClickListener() {        	
			public void onClick(View v) {
				// Tippbereich ist noch geschlossen
				if (llHints.getVisibility()!=View.VISIBLE) {
					imm.hideSoftInputFromWindow(etMarkenname.getWindowToken(), 0);
					llHints.setVisibility(View.VISIBLE);
					if (getAnzTipps()>0) {
						if (isTipUsed(1)) {
							bTip1.setEnabled(false);
							if (isTipUsed(2))
								bTip2.setEnabled(false);
							else
								bTip2.setEnabled(true);
						}
						else {
							bTip1.setEnabled(true);
							bTip2.setEnabled(false);
						}									
					}
				}
				// Tippbereich ist schon geoeffnet
				else { 
					// When closing, the keyboard is toggled back for typing and the panel is
					// hidden.
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					llHints.setVisibility(View.GONE);	
				}
			}
		});

        bTip1.setOnClickListener(new View.OnClickListener() {        	
			public void onClick(View v) {
				// Disabled first, so a second tap cannot charge the hint twice.
				bTip1.setEnabled(false);
				tvTip1.setText(getTip(1));
				setTipUse(1);
			}        	
        });
        
        bTip2.setOnClickListener(new View.OnClickListener() {        	
			public void onClick(View v) {
				bTip2.setEnabled(false);
				tvTip2.setText(getTip(2));
				setTipUse(2);
			}
		});
        
        /**
         * MadAd + AdMob
         */
        try {   
        	mMadView = (MadvertiseView)findViewById(R.id.madad);
        	mMadView.setMadvertiseViewCallbackListener(this);
        	mTracker = MadvertiseTracker.getInstance(this);
        	mTracker.reportLaunch();
        	
            // Lookup your AdView as defined in your layout by its ID
            adView = (AdView)findViewById(R.id.adView);            
            adView.loadAd(new AdRequest());
        }
        catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	if (db==null) {
    		db = openOrCreateDatabase("logoquiz.sqlite", SQLiteDatabase.OPEN_READWRITE, null);
            getLogoInfos();
    	}
    }    

    /**
     * Charges one hint to the shared score row, refreshes the star total and the hint count label,
     * then marks the tip as used for this logo. Tip 1 costs 7 points of the logo score and tip 2
     * costs 10; other numbers cost no points.
     */
    private final void setTipUse(final int tipnr) {
    	new Thread (new Runnable() {
			public void run() {		
				Cursor c = db.rawQuery("SELECT hints FROM score WHERE ID = 1", null); 
				c.moveToNext();    			
				ContentValues cv = new ContentValues();
				cv.put("hints", c.getInt(0)+1);
				c.close();
				db.update("score", cv, "id = 1", null);
				aktualisiereSterne();
				bUseHints.setText(getString(R.string.useTips, getAnzTipps()));    						
				if (tipnr==1) {
					dekrementScore(7, null);
					// Unlocks tip 2 only while the budget, already reduced by this hint, stays
					// above 0.
					if (getAnzTipps()>0)
						bTip2.setEnabled(true);
				}
				else if (tipnr==2)
					dekrementScore(10, null);
		
				cv = new ContentValues();
				cv.put("used", 1);
				db.update("tips", cv, "logoid = "+logoID+" AND tipnr = "+tipnr, null);
				
				try {
					if (Swarm.isEnabled()) {
						SwarmManager.checkHintAchievement();
					}
				}
				catch (Exception e) {					
				}
			}			
		}).run();    		
    }

    /**
     * Starts at true, so a missing tips row or any query failure reads as used, which leaves that
     * tip's button disabled.
     */
    private final boolean isTipUsed(int tipnr) {    	
    	boolean used = true;
    	Cursor c = null;
    	try {
	    	c = db.rawQuery("SELECT used FROM tips WHERE logoid = "+logoID+" AND tipnr = "+tipnr, null);    	
			c.moveToNext();
			if (c.getInt(0)!=1) used = false;
    	}
    	catch (Exception e) { }
    	finally {
    		if (c != null) c.close();
    	}
		return used;    	
    }
    
	private final String getTip(int tipnr) {
		String tip = "";
    	try {
    		String field = "tip_en";
    		// Compares the default locale's language display name with German's to choose the
    		// tip_de column; any other language uses tip_en.
    		if (Locale.getDefault().getDisplayLanguage().equals(Locale.GERMAN.getDisplayLanguage()))
    			field = "tip_de";
    		
            Cursor c = db.rawQuery("SELECT "+field+" FROM tips WHERE logoid = "+logoID+" AND tipnr = "+tipnr, null);
        	c.moveToNext();
    		tip = c.getString(0);
    		c.close();

    	} catch (Exception e) {
			// Any failure, such as a missing row, falls back to the localized noTip text.
			tip = getString(R.string.noTip);
		}
		return tip;
		
	}
	
	private final void showScoreInfos(LinearLayout llGeloest) {
		TextView tvBewertung = (TextView)findViewById(R.id.tvBewertung);
		TextView tvScore 	 = (TextView)findViewById(R.id.tvScore);               
		TextView tvSterne	 = (TextView)findViewById(R.id.tvSterne);
		// Rating bands: 100 is perfect (+2 stars), 60 to 99 is good (+1), and anything lower is
		// bad (+0). These match the stars setGelöstFlag awards.
		if (score==100) {
			llGeloest.setBackgroundResource(R.drawable.scoreinfo_perfekt);
			tvBewertung.setText(R.string.perfect);
			tvScore.setText(getString(R.string.score, score));
			tvSterne.setText("+2");
		}
		else if (score<100 && score>=60) {
			llGeloest.setBackgroundResource(R.drawable.scoreinfo_good);
			tvBewertung.setText(R.string.good);
			tvScore.setText(getString(R.string.score, score));
			tvSterne.setText("+1");
		}
		else {
			llGeloest.setBackgroundResource(R.drawable.scoreinfo_bad);
			tvBewertung.setText(R.string.bad);
			tvScore.setText(getString(R.string.score, score));
			tvSterne.setText("+0");
		}
	}

    /**
     * Stores the solved flag and the winning input, adds stars from the current score, refreshes
     * the star total, and, when Swarm is enabled, updates achievements and the leaderboard. Swarm
     * exceptions are swallowed.
     */
    private final void setGelöstFlag(final String input) {
    	new Thread (new Runnable() {
			public void run() {		
		  		ContentValues cv = new ContentValues();
		  		cv.put("isGeloest", 1);
		  		cv.put("letzteEingabe", input);
		  		db.update("marken", cv, "ID = "+logoID, null);
		  		
				// A perfect score adds two stars and a score of 60 or more adds one; these stars feed
				// the hint budget in getAnzTipps.
				if (score==100) {
					Cursor ci = db.rawQuery("SELECT sterne FROM score WHERE ID = 1", null);
					ci.moveToNext();
					int sterneAlt = ci.getInt(0);
					ContentValues cv1 = new ContentValues();
					cv1.put("sterne", sterneAlt+2);
					db.update("score", cv1, "ID = 1", null);
					ci.close();
				}					
				else if (score>=60){
					Cursor ci = db.rawQuery("SELECT sterne FROM score WHERE ID = 1", null);
					ci.moveToNext();
					int sterneAlt = ci.getInt(0);
					ContentValues cv1 = new ContentValues();
					cv1.put("sterne", sterneAlt+1);
					db.update("score", cv1, "ID = 1", null);
					ci.close();
				}
				
				aktualisiereSterne();
				
				try {
					if (Swarm.isEnabled()) {
						SwarmManager.checkAll(db);
						SwarmManager.setLeaderboard(db);
					}
				}
				catch (Exception e) {					
				}
			}			
		}).run();	  	
    }

    /**
     * Subtracts abzug from the in-memory score and writes it to marken, clamping at 0. For
     * example, a score of 5 with abzug 7 gives -2, so 0 is stored and kept. A null input leaves
     * letzteEingabe unchanged, as hint charges do.
     */
    private final void dekrementScore(final int abzug, final String input) {
    	new Thread (new Runnable() {
			public void run() {		
		  		score = score-abzug;
		    	ContentValues cv = new ContentValues();
		  		if (score>0) {   			
		  			cv.put("score", score);
		  			if (input!=null) cv.put("letzteEingabe", input);
		  			db.update("marken", cv, "ID = "+logoID, null);
		  		}
		  		else {
		  			cv.put("score", 0);
		  			if (input!=null) cv.put("letzteEingabe", input);
		  			db.update("marken", cv, "ID = "+logoID, null);
		  			score = 0;
		  		}				
			}			
		}).run();  	
    }    
    
    /**
     * Reads exactly one marken row by ID and assumes it exists. The alternative column must hold
     * at least two '|'-separated entries, because the displayed name is entry 1.
     */
    private final void getLogoInfos() {
    	new Thread (new Runnable() {
			public void run() {		
		    	Cursor c = db.rawQuery("SELECT bildname, alternative, isGeloest, letzteEingabe, score " +
		    			   			   "FROM marken " +
		    			   			   "WHERE ID = "+logoID, null);
		    	c.moveToNext();    	
		    	bildname = c.getString(0);    
		    	// The pipe is escaped because String.split takes a regular expression, where a
		    	// bare | means alternation.
		    	loesungen = c.getString(1).split("\\|");
		    	isLogoGeloest = c.getInt(2);
		    	letzteEingabe = c.getString(3);
		    	score		 = c.getInt(4);
		    	markenname = loesungen[1];  
		    	wikiurl = "";
		    	webseite = "";    	
		    	c.close();
			}			
		}).run();
    }
    
    /**
     * Hint budget is stars divided by 5, in SQLite integer division when both columns hold
     * integers, minus hints already used. For example, 23 stars and 2 hints give 4 - 2 = 2.
     */
    private int getAnzTipps() {
    	Cursor c = db.rawQuery("SELECT sterne/5-hints FROM score WHERE ID = 1", null); 
    	c.moveToNext();
    	int sterne = c.getInt(0);
    	c.close();
    	return sterne;
    }
    
    private void aktualisiereSterne() {
    	// Shown total counts each used hint as 5 stars spent. For example, 23 stars and 2 hints
    	// show 13.
    	Cursor c = db.rawQuery("SELECT (sterne-(5*hints)) FROM score WHERE ID = 1", null); 
    	c.moveToNext();
		tvAllSterne.setText(c.getString(0));
		c.close();
    }
    
    private final void saveLastInput(final String input) {
    	new Thread (new Runnable() {
    		public void run() {
		  		ContentValues cv = new ContentValues();
		  		cv.put("letzteEingabe", input);
		  		db.update("marken", cv, "ID = "+logoID, null);
		  		
		  		db.execSQL("UPDATE trys SET trys=trys+1 WHERE ID = 1");
    		}
    	}).run();
    }
    
	/**
	 * Shows a long custom toast from toast_layout, placed 50 pixels above the bottom.
	 */
	private void makeToast(String text) {
	    LayoutInflater inflater = getLayoutInflater();
	    View layout = inflater.inflate(R.layout.toast_layout,
	                                   (ViewGroup) findViewById(R.id.toast_layout_root));	 
	    // set a message:
	    TextView tvText = (TextView) layout.findViewById(R.id.text);
	    tvText.setText(text);	 
	    Toast toast = new Toast(getApplicationContext());
	    toast.setGravity(Gravity.BOTTOM, 0, 50);
	    toast.setDuration(Toast.LENGTH_LONG);
	    toast.setView(layout);
	    toast.show();	 
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The database closes before the default back handling finishes the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
        	if (db!=null) {
        		try {	db.close(); } catch (Exception e) {	}
        	}
        } 
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Closes the database after the framework teardown; close errors are ignored.
     */
    protected void onDestroy() {
    	super.onDestroy();
    	if (db!=null) {
    		try {	db.close(); } catch (Exception e) {	}
    	}
    }
    
    /**
     * Normalizes answers for comparison. It removes spaces, ?, !, apostrophes, dots, hyphens,
     * ampersands and the digit 1, and maps the listed character groups to e, u, i, a and o.
     */
    private String replaceAkzente( String s ) {
        return s 
        .replace(" ", "")
        .replace("?", "")
        .replace("!", "")
        .replace("\'", "")
        .replaceAll( "[ËÈÍÎ]", "e" )
        .replaceAll( "[˚˘]", "u" )
        .replaceAll( "[ÔÓ]", "i" )
        .replaceAll( "[‡‚]", "a" )
        .replaceAll( "‘", "o" )
        .replaceAll( "\\.", "" )
        .replaceAll( "-", "" )
        .replaceAll( "&", "" )
        .replaceAll( "1", "" );
    }
    
    /**
     * Edit distance between two strings.
     */
    private final int getLevenshteinDistance (String s, String t) {
    	if (s == null || t == null)
    		throw new IllegalArgumentException("Strings must not be null");

    	int n = s.length();
    	int m = t.length();

    	if (n == 0)
    		return m;
    	else if (m == 0)
    		return n;

    	int p[] = new int[n+1];
    	int d[] = new int[n+1];
    	int _d[]; //placeholder to assist in swapping p and d 

    	for (int i = 0; i <= n; i++)
    		p[i] = i; 

    	for (int j = 1; j <= m; j++) {
    		char t_j = t.charAt(j-1);
    		d[0] = j;

    		for (int i = 1; i <= n; i++) {
    			int cost = (s.charAt(i-1)==t_j) ? 0 : 1;                
    			// The cell is the cheapest of a deletion, an insertion, and a match or
    			// substitution from the diagonal.
    			d[i] = Math.min(Math.min(d[i-1]+1, p[i]+1), p[i-1]+cost);
    		}

        _d = p;
        p = d;
        d = _d;
    	}

    	return p[n];
    }
    
    /**
     * Both sides pass through replaceAkzente, but only the stored answers are lowercased and
     * trimmed here; the caller has already done that to the input.
     */
    private final boolean inArray(final String search, final String[] arr) {
    	for(int i = 0; i < arr.length; i++) {
    	  if(replaceAkzente( arr[i].toLowerCase().trim() ).equals(replaceAkzente( search ))) return true;
    	}
    	return false;
    }

	/**
	 * Shows exactly one banner: Madvertise when it loaded, AdMob otherwise.
	 */
	public void onLoaded(boolean succeed, MadvertiseView madView) {
		if (succeed) {
			adView.setVisibility(View.GONE);
			mMadView.setVisibility(View.VISIBLE);
		}
		else {
			mMadView.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);
		}			
	}

	public void onError(Exception exception) {				
	}

	public void onIllegalHttpStatusCode(int statusCode, String message) {
	}

	@Override
	public void onAdClicked() {
		// The click count persists in the LogoQuiz preferences. The old value is read before the
		// increment, so on the fourth click the stored count is 3, which exceeds 2, hides the
		// Madvertise banner and resets the count to 0.
		SharedPreferences preferences = getSharedPreferences("LogoQuiz", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		int anzAdKlicks = preferences.getInt("adclicks", 0);
		editor.putInt("adclicks", anzAdKlicks+1);
		editor.commit();
		
		if (anzAdKlicks>2) {
			mMadView.setVisibility(View.GONE);
			editor.putInt("adclicks", 0);
			editor.commit();
		}
	}
	
    @Override
    public void onApplicationPause() {
            // Forwards the Swarm pause and resume callbacks to the activity's own lifecycle
            // methods, so onResume reopens the database if the field is null.
            onPause();
    }

    @Override
    public void onApplicationResume() {
            onResume();
    }
}
