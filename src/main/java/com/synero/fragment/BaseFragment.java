/*
 * Base Fragment whose onCreate reads boolean flags and int sizes from the private "xmlFile"
 * preferences into protected fields. It also opens a DBManager, records today's formatted date and
 * fetches the vibrator service, so subclasses can use all of these after calling super.onCreate.
 * Any exception during that setup is only reported to Crashlytics, and every later field keeps its
 * Java default. showInfoDialog gives subclasses a modal, title-less message box that only its OK
 * button closes.
 */
package com.synero.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.misaza.zikirmatik.R;
import com.synero.manager.DBManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BaseFragment extends Fragment {

	protected SharedPreferences SPreferences;
	protected SharedPreferences.Editor SPreferencesEditor;
	protected DBManager dbManager;
	/**
	 * Formats as two-digit day and month, then the four-digit year, separated by dots.
	 */
	protected SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Captured when the fragment is constructed, so dateTimeNow holds the date at creation and is
	 * not refreshed afterwards.
	 */
	protected Calendar cal = Calendar.getInstance();
	protected String dateTimeNow = "";
	protected int textMode, buttonSize, fontSize, fontSizeArabic;
	protected boolean isFullscreen, isVibration = false, isGoalVibration = false, isSound = false, isNightMode = false;
	protected Vibrator vib;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate sits inside the try as well, so a failure there or a null activity skips
		// every read below. In that case buttonSize, for example, stays 0 instead of the 450
		// default.
		try {
			super.onCreate(savedInstanceState);
			SPreferences = getActivity().getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
			SPreferencesEditor = SPreferences.edit();
			dbManager = new DBManager(getActivity().getApplicationContext());
			dateTimeNow = sdf.format(cal.getTime());
			isFullscreen = SPreferences.getBoolean("isFullscreen",false);
			isVibration = SPreferences.getBoolean("isVibration",false);
			isGoalVibration = SPreferences.getBoolean("isGoalVibration",false);
			isSound = SPreferences.getBoolean("isSound",false);
			isNightMode = SPreferences.getBoolean("isNightMode",false);
			// These defaults apply only when the key is absent from the preferences.
			textMode = SPreferences.getInt("textMode", 1);
			buttonSize = SPreferences.getInt("buttonHeight", 450);
			fontSize = SPreferences.getInt("fontSize", 15);
			fontSizeArabic = SPreferences.getInt("fontSizeArabic", 22);
			vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		} catch (Exception ex) {
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
	}

	public void showInfoDialog(String content) {
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_info);
		// Back presses and outside taps cannot close it, so the OK listener below is the only way
		// out.
		dialog.setCancelable(false);
		dialog.show();
		((TextView)dialog.findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.dialog_info));
		((TextView)dialog.findViewById(R.id.tvContent)).setText(content);
		((Button)dialog.findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
