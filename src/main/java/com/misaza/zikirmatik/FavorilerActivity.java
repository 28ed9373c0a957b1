/*
 * Reuses the category list screen but takes its rows from the database's favourite list, so the
 * rows and their clicks behave as in a category.
 */
package com.misaza.zikirmatik;

import android.os.Bundle;

import com.synero.domain.Model;

import java.util.List;

/**
 * The favourite texts, listed like a category.
 */
public class FavorilerActivity extends KelimeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.favorites);
	}

	@Override
	protected List<Model> getKelimeler() {
		return dbManager.getFavoriListesi();
	}
}
