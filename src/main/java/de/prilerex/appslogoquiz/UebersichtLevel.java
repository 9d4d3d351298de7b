package de.prilerex.appslogoquiz;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import de.madvertise.android.sdk.MadvertiseTracker;
import de.madvertise.android.sdk.MadvertiseView;

import java.io.IOException;
import java.io.InputStream;

public final class UebersichtLevel extends Activity
        implements MadvertiseView.MadvertiseViewCallbackListener {
    
    /** Level der App*/
	private int level;
	
	/** Objekt zum arbeiten mit einer Datenbank*/
	private SQLiteDatabase db;
	
	//AdMob - Werbebanner
	private AdView adView;
	
	//Madvertise - Tracker - Verbindung mit Madvertise - Infonetz des Werbesystems
	private MadvertiseTracker mTracker;
	
	//Madvertise - Werbung
	private MadvertiseView mMadView;
	
	//die Logos werden in Tabellenzeilen eingetragen
    //TableRow steht für eine Zeile in einer Tabelle
	private TableRow row1, row2, row3, row4, row5, row6, row7, row8;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uebersichtlevel);
        
        // Level auslesen
        Bundle bundle = this.getIntent().getExtras();
        // This activity must be started with an Intent carrying the int extra "level".
        level = bundle.getInt("level");
        
        //Level anzeigen
        TextView tvLevel = (TextView) findViewById(R.id.tvLevel);
        tvLevel.setText(getString(R.string.level, level));
        
        db = openOrCreateDatabase("logoquiz.sqlite", MODE_PRIVATE, null);
        
        row1 = (TableRow) findViewById(R.id.tableRow1);
        row2 = (TableRow) findViewById(R.id.tableRow2);
        row3 = (TableRow) findViewById(R.id.tableRow3);
        row4 = (TableRow) findViewById(R.id.tableRow4);
        row5 = (TableRow) findViewById(R.id.tableRow5);
        row6 = (TableRow) findViewById(R.id.tableRow6);
        row7 = (TableRow) findViewById(R.id.tableRow7);
        row8 = (TableRow) findViewById(R.id.tableRow8);
        
        refresh();

        
      //Werbebanner - die App startet mit Madvertise
        try {

            //Übergabe des Widgets aus der XML Datei
            mMadView = (MadvertiseView) findViewById(R.id.madad);
            mMadView.setMadvertiseViewCallbackListener(this);

            // Tracking mit Madvertise
            mTracker = MadvertiseTracker.getInstance(this);
            mTracker.reportLaunch();
            
            // Werbebanner der Firma AdMob
            adView = (AdView) this.findViewById(R.id.adView);
            adView.loadAd(new AdRequest());
            
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        

    }
	
	// Öffnen/Erstellen der Datenbank
	@Override
    protected void onResume() {
        super.onResume();
        // The database is opened again only while the field is null. onDestroy closes it but does
        // not reset the field.
        if (null==db) {
            db = openOrCreateDatabase("logoquiz.sqlite", MODE_PRIVATE, null);
        }
       
        refresh();
    }
	

	// Tracking mit Madvertise
	@Override
    protected void onStart() {
		super.onStart();
		// mTracker is assigned inside the try block in onCreate, which always runs before onStart.
		mTracker.reportActive();
	}
	
	// Datenbank wird geschlossen
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null!=db) db.close();
        
        // Tracking mit Madvertise
        mTracker.reportStop();

    }
    
    // Tracking mit Madvertise
    @Override
    protected void onStop() {
        super.onStop();
        mTracker.reportInactive();
    }
    
    private final View.OnClickListener getOnClickStartLogoAufgabe(final int logoID) {
        return new View.OnClickListener () {
            public void onClick(View vi) {
            	// von der Übersicht Level zur Seite mit der Logoaufgabe wechseln
            	Intent intent = new Intent(getBaseContext(), LogoAufgabeActivity.class);
            	//Level und LogoID wird übergeben
            	intent.putExtra("level", level);
            	// The task screen expects both "level" and "logoid".
            	intent.putExtra("logoid", logoID);
            	startActivity(intent);
            }
        };
    }  
    
    /** Logos werden erstellt
     * Berechnet Scores und zeigt den Fortschritt an
     * (nützlich, um auf die nächste Bildschirmseite zu kommen)
     * 
     */
    public final void refresh() {
    	
    	// SUM Addiert die Werte der Spalte score, wo isgeloest gleich 1 ist
    	// aber nur, wenn Level für Aufgabe stimmt
    	final Cursor cursorScore = db.rawQuery("SELECT SUM(score), COUNT(ID), (SELECT COUNT(id) FROM marken WHERE level = "+level+" ) FROM marken WHERE isGeloest = 1 AND level = " + level, null);
    	
    	/** Score (bereits erreichte Punkte) auf dem Bildschirm darstellen */
    	// An aggregate query without GROUP BY always returns exactly one row, so the result of
    	// moveToNext is not checked.
    	cursorScore.moveToNext();
    	TextView tvScore = (TextView) findViewById(R.id.tvScore);
    	tvScore.setText(getString(R.string.score, cursorScore.getInt(0)));
    	
    	/** gelöste Punkte sichtbar machen */
    	ProgressBar uebersichtFortschritt = (ProgressBar) findViewById(R.id.pbFortschritt);
    	// Integer percentage of this level's logos already solved. For example, 7 solved of 20
    	// gives 100*7/20 = 35.
    	uebersichtFortschritt.setProgress(100*cursorScore.getInt(1)/cursorScore.getInt(2));
    	// The listener uses the solved count from the last refresh.
    	final int geloest = cursorScore.getInt(1);
    	cursorScore.close();
    	uebersichtFortschritt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(level < 5) {
					// The next level opens only below level 5 and only with at least 10 solved
					// logos. Finishing first keeps a single overview screen on the stack.
					if(geloest >= 10) {
						finish();
						Intent intent = new Intent(getBaseContext(), UebersichtLevel.class);
						intent.putExtra("level", level+1);
						startActivity(intent);	
					} else {
						// Tells how many logos are still missing. For example, 6 solved gives 10 -
						// 6 = 4.
						makeToast(getString(R.string.fehlendeLogosNextLevel2, 10 - geloest, level, level+1));
					}						
				}					
			}
		});    	
    	
    	// refresh runs from both onCreate and onResume, so the rows are emptied first; otherwise
    	// every logo would be added twice.
    	row1.removeAllViews();
        row2.removeAllViews();
        row3.removeAllViews();
        row4.removeAllViews();
        row5.removeAllViews();
        row6.removeAllViews();
        row7.removeAllViews();
        row8.removeAllViews();
    	
        
    	// Es werden alle Logos des Levels mit ihren ID´s, bildname, Status und Score aus der SQLite ausgelesen
    	// und in einem Cursor cu gespeichert
    	final Cursor cu = db.rawQuery("SELECT ID, bildname, isGeloest, score FROM marken WHERE level = "+ level, null);
    	
    	// i is the position of the logo in the level. Each row takes four logos, so logo i goes to
    	// row i/4 + 1. For example, i = 9 goes to row 3. Logos from index 32 on are placed in no
    	// row.
    	int i = 0;
    	
    	//Es muss erstmal zur nächsten Zeile im Cursor mit cu.moveToNext weitergegangen werden,
    	//da dieser anfangs auf -1 zeigt
    	while(cu.moveToNext()){
        	// Erstellung der Logos

    		// Relatives Layout um Häkchen auf Logo zu stricken
    		final RelativeLayout rl = new RelativeLayout(this);
    		rl.setGravity(Gravity.CENTER_HORIZONTAL);
    		// Optionen für Bilder wie Größe
    		final BitmapFactory.Options opt = new BitmapFactory.Options();
    		opt.inSampleSize = 2;
            // Liste der Logos wird sequentiell durchgegangen
    		// Ein Logo wird hinzugefügt (liegen in den Assets unter logos/)
    		final ImageView logo = new ImageView(this);
    		try {
    		  // Asset names are the lowercased bildname plus ".png". If the file is not found, the
    		  // logo stays without an image.
    		  final InputStream ins = getAssets().open("logos/"+cu.getString(1).toLowerCase()+".png");
    		  logo.setImageDrawable(Drawable.createFromStream(ins, null));
    		  ins.close();
    		} catch(final IOException ioex) {
    			/* Fehlender Bildname wird ignoriert... */
    		}
    		logo.setLayoutParams(new ViewGroup.LayoutParams(72,72));
    		rl.addView(logo, 72, 72);
    		
    		// Haken oder Kreuz bei erreichter bzw. nicht erreichter Punktzahl hinzufuegen
    		if(cu.getInt(2) == 1) {// Logo wurde richtig beantwortet und Haken wird hinzugefügt
    			final ImageView richtigImage = new ImageView(this);
    			richtigImage.setImageResource(R.drawable.richtig);
    			richtigImage.setLayoutParams(new ViewGroup.LayoutParams(72, 72));
    			rl.addView(richtigImage, 72, 72);
    		} else if (cu.getInt(3) < 100 ) {
    			// Kreuz wird hinzugefügt
    			final ImageView falschImage = new ImageView(this);
    			falschImage.setLayoutParams(new ViewGroup.LayoutParams(72, 72));
    			falschImage.setImageResource(R.drawable.falsch);
    			rl.addView(falschImage, 72, 72);
    		}
    		// Clicking opens the task for this logo's ID.
    		rl.setOnClickListener(getOnClickStartLogoAufgabe(cu.getInt(0)));
        	
            // Bilder werden als Tabelle mit vier Spalten dargestellt
        	if(i <= 3) {
        		row1.addView(rl);
        	} else  if (i <= 7) {
        		row2.addView(rl);
        	} else if (i <= 11) {
        		row3.addView(rl);
        	} else if (i <= 15) {
        		row4.addView(rl);
        	} else if (i <= 19) {
        		row5.addView(rl);
        	} else if (i <= 23) {
        		row6.addView(rl);
        	} else if (i <= 27) {
        		row7.addView(rl);
        	} else if (i <= 31) {
        		row8.addView(rl);
        	}
        	
    	i++;
    	}
    	cu.close();
    }
    
    // Toast ist der kurze Text am unteren Ende des Bildschirms
    private final void makeToast(final String text) {
LayoutInflater inflater = getLayoutInflater();
		
		View layout = inflater.inflate(R.layout.toast_layout,
		                               (ViewGroup) findViewById(R.id.toast_layout_root));
		TextView aText = (TextView) layout.findViewById(R.id.text);
		aText.setText(text);
		
		Toast toast = new Toast (getApplicationContext());
		toast.setGravity(Gravity.BOTTOM, 0, 50);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
    }
    
    // Wenn Zurück-Taste gedrückt wird
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // After finish, the key is still passed on to the default handling.
                finish();
                
        }
        return super.onKeyDown(keyCode, msg);
    }

	@Override
	public void onAdClicked() {
	}

	// Was passiert beim Laden der Anzeige
	@Override
	public void onLoaded(boolean success, MadvertiseView refMadView) {
		// Only one banner is shown at a time: Madvertise when it loaded, AdMob otherwise.
		if(success == true) {
			// AdMob Banner wird nicht angezeigt
			adView.setVisibility(View.GONE);
			// Madvertise Banner wird angezeigt
			mMadView.setVisibility(View.VISIBLE);
		} else {
			//Madvertise Banner wird nicht angezeigt
			mMadView.setVisibility(View.GONE);
			//AdMob Banner wird angezeigt
			adView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(Exception exception) {
		//Nichts passiert
	}

	@Override
	public void onIllegalHttpStatusCode(int statusCode, String message) {
		//Nichts passiert
	}

	// wenn App auf Pause geht
	@Override
	public void onApplicationPause() {
		//Pause wird ausgeführt
		this.onPause();
	}

	// wenn App von Pause zurückkehrt
	@Override
	public void onApplicationResume() {
		// Start wird ausgeführt
		this.onResume();
	}
}
