package com.misaza.zikirmatik;

import android.os.Bundle;
import android.widget.ListView;

import com.synero.adapter.ModelArrayAdapter;
import com.synero.domain.Model;
import com.synero.manager.ContentManager;
import com.synero.utility.AppValueUtility;

import java.util.List;

/**
 * Lists the texts of the category in the "Kategori" extra. The list is read again on every
 * resume, so the counts are current after counting.
 */
public class KelimeActivity extends BaseActivity {

	private String kategori;
	private ContentManager cm;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		kategori = getIntent().getStringExtra("Kategori");
		setTitle(AppValueUtility.getKategoriName(kategori));
		cm = new ContentManager(this);
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		listView.setAdapter(new ModelArrayAdapter(this, getKelimeler()));
	}

	protected List<Model> getKelimeler() {
		return cm.getKelimeler(kategori);
	}
}
