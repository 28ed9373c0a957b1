/*
 * Loads the state each screen needs in onCreate: the private "xmlFile" preferences and an editor
 * for them, a DBManager, today's date, and the stored sound, night, goal-vibration, rating and
 * entry-count values. Subclasses must call super.onCreate before they use any of these fields,
 * because until then the fields hold only their initial defaults.
 */
package com.misaza.zikirmatik;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.synero.manager.DBManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Base of every screen: the "xmlFile" preferences, the database and today's date, read once in
 * onCreate.
 */
public class BaseActivity extends FragmentActivity {

	protected SharedPreferences SPreferences;
	protected SharedPreferences.Editor SPreferencesEditor;
	protected DBManager dbManager;
	protected SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
	protected Calendar cal = Calendar.getInstance();
	protected String dateTimeNow = "";
	protected boolean isSound = false, isNightMode = false, isGoalVibration = false;
	protected int isRate, entryCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SPreferences = getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
		SPreferencesEditor = SPreferences.edit();
		dbManager = new DBManager(getApplicationContext());
		// cal is taken when the activity object is built, so dateTimeNow keeps that day even if
		// the screen stays open past midnight.
		dateTimeNow = sdf.format(cal.getTime());
		isSound = SPreferences.getBoolean("isSound", false);
		isNightMode = SPreferences.getBoolean("isNightMode", false);
		isGoalVibration = SPreferences.getBoolean("isGoalVibration", false);
		isRate = SPreferences.getInt("isRate", 0);
		entryCount = SPreferences.getInt("entryCount", 0);
	}
}
