/*
 * Stores one score in a one-row SQLite table: onCreate creates the table and inserts a row of 0,
 * saveScore overwrites the score, and getScore reads the first row. Each call opens the database
 * and closes it before returning.
 */
package com.belnorel;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ScoreDatabaseHelper extends SQLiteOpenHelper {

	public SQLiteDatabase database;
	public Context context;
	
	public ScoreDatabaseHelper(Context context) {
		
		super(context, "database.db", null, 1);
		this.context = context;
		
	}
	
	public int getScore() {
		
		database = getReadableDatabase();
		Cursor resultSet = database.rawQuery("SELECT score FROM tblScores", null);
		// Moves to the first row, then column 0 of that row is read as the score.
		resultSet.moveToNext();
		int score = resultSet.getInt(0); 
		resultSet.close();
		database.close();
		return score;
		
	}
	
	public void saveScore(int score) {
		
		database = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("score", score);
		// A null where-clause updates every row, which here is the single row that onCreate
		// inserted.
		database.update("tblScores", values, null, null);
		database.close();
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		
		this.database = database;
        database.execSQL("CREATE TABLE IF NOT EXISTS tblScores (score INTEGER NOT NULL)");
        ContentValues values = new ContentValues();
		values.put("score", 0);
		this.database.insert("tblScores", null, values);
        
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

}
