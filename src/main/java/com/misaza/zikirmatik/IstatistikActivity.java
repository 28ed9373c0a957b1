/*
 * Shows one list, filled once in onCreate from the database's most-counted query; unlike the
 * category list, it is not rebuilt on resume.
 */
package com.misaza.zikirmatik;

import android.os.Bundle;
import android.widget.ListView;

import com.synero.adapter.IstatistikArrayAdapter;

/**
 * The most counted texts, summed over all days.
 */
public class IstatistikActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setTitle(R.string.action_istatistik);

		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new IstatistikArrayAdapter(this, dbManager.getEnCokCekilenZikirListesi()));
	}
}
