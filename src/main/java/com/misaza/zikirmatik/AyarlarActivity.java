/*
 * Shows three checkboxes and keeps each one in step with a boolean in the shared preferences.
 * onCreate binds each box to its key, and every toggle writes and commits the new state at once.
 */
package com.misaza.zikirmatik;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Settings: the preferences the other screens read, each committed to "xmlFile" when changed.
 */
public class AyarlarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ayarlar);
		setTitle(R.string.action_settings);

		bindCheckBox(R.id.chkTabViewMode, "isTabViewMode", true);
		bindCheckBox(R.id.chkNightMode, "isNightMode", false);
		bindCheckBox(R.id.chkGoalVibration, "isGoalVibration", false);
	}

	private void bindCheckBox(int id, final String key, boolean defaultValue) {
		CheckBox checkBox = (CheckBox) findViewById(id);
		// Until the key is first written the box shows defaultValue, so tab view starts checked
		// and the other two start unchecked.
		checkBox.setChecked(SPreferences.getBoolean(key, defaultValue));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SPreferencesEditor.putBoolean(key, isChecked);
				SPreferencesEditor.commit();
			}
		});
	}
}
