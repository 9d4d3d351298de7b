/*
 * Runs SQL update scripts from the assets against the local database inside one transaction. The
 * constructor opens the database and calls update for each version from the given code up to 2,
 * which executes that version's asset script line by line. The transaction is committed only if
 * every script succeeds, and the database is closed either way.
 */
package de.prilerex.appslogoquiz;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Füllt die Datenbank mit den Fragen und Logos.
 * 
 */
public final class UpdateApp {
	
	private final Context context;
	final SQLiteDatabase db;
	
	public UpdateApp(final Context context,final int versionscode) throws SQLException, IOException {
    	this.context = context;
    	/* neue Datenbank wird angelegt */
    	db = context.openOrCreateDatabase("logoquiz.sqlite", Context.MODE_PRIVATE, null);
    	/* TRANSAKTION starten, die Daten werden erst am Ende geschrieben */
    	db.beginTransaction();

    	try {
    		// A versionscode above 2 runs no script; 1 runs 1.sql, then 2.sql.
    		for(int i=versionscode;i<=2;i++) {
    			update(i);
    		}
    		db.setTransactionSuccessful();
    	} finally {
    		db.endTransaction();
    		db.close();
    	}
    }

    private final void update(final int version) throws IOException {
    	final AssetManager mngr = context.getAssets();
    	final InputStream ins = mngr.open("update/"+version+".sql");
    	final InputStreamReader isr = new InputStreamReader(ins);
    	final BufferedReader bsr = new BufferedReader(isr);
    	try {
    		String thisNext = bsr.readLine();
    		while(thisNext != null) {
    			// Each line must hold one complete statement. A failing statement throws past
    			// setTransactionSuccessful, so all scripts roll back.
    			db.execSQL(thisNext);
    			thisNext = bsr.readLine();
    		}
    	} finally {
    		bsr.close();
    	}
    }
}
