package com.misaza.zikirmatik;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.synero.domain.Model;

/**
 * Tab counter for the Model passed in the "Baslik" extra. The tabs share this model, so a count
 * made in one tab is seen by the others.
 */
public class SayacActivity extends BaseActivity {

	public Model model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sayac);

		model = (Model) getIntent().getSerializableExtra("Baslik");

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), this, model));
	}
}
