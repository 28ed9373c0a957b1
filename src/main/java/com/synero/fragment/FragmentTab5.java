/*
 * Lists the stored daily records for the model's title through GunlukTekilArrayAdapter. The
 * adapter is built once in onCreateView over gunluklist, and onResume refills that same list in
 * place and notifies the adapter, so the adapter is never replaced. The title view is shown only
 * when the list is empty. onResume needs model and the adapter set by onCreateView before it runs.
 */
package com.synero.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.misaza.zikirmatik.R;
import com.misaza.zikirmatik.SayacActivity;
import com.synero.adapter.GunlukTekilArrayAdapter;
import com.synero.domain.Gunluk;
import com.synero.domain.Model;

import java.util.ArrayList;

public class FragmentTab5 extends BaseFragment {

    private View view;

	private RelativeLayout rltvLayout01;

    private TextView tvTitle;
	private ListView listViewStatistic = null;

	private Model model = null;
	/**
	 * Owned by this fragment and handed to the adapter once; later refreshes change its contents,
	 * never the reference.
	 */
	private ArrayList<Gunluk> gunluklist = new ArrayList<Gunluk>();
	private GunlukTekilArrayAdapter gunlukArrayAdapter = null;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.fragmenttab5, container, false);

		try {
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            rltvLayout01 = (RelativeLayout) this.view.findViewById(R.id.rltvLayout01);

            listViewStatistic = (ListView) this.view.findViewById(R.id.listViewStatistic);

            gunlukArrayAdapter = new GunlukTekilArrayAdapter(this.view.getContext(), gunluklist);
            listViewStatistic.setAdapter(gunlukArrayAdapter);

            model = ((SayacActivity) getActivity()).model;

            setupNightMode();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return view;
    }

	private void setupNightMode() {
        if (isNightMode) {
            rltvLayout01.setBackgroundColor(Color.parseColor("#112e44"));
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
        } else {
            rltvLayout01.setBackgroundColor(Color.parseColor("#ffffff"));
            tvTitle.setTextColor(Color.parseColor("#112e44"));
        }
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A tab next to a counting tab is already resumed when it is swiped to, so the list is
		// read again here too.
		if (isVisibleToUser && isResumed()) {
			onResume();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clearing before addAll keeps a repeated onResume from listing the same records twice.
		gunluklist.clear();
		// The single-argument getGunlukSayac returns a collection of Gunluk records for the title,
		// unlike the date-taking call in the counter tab.
		gunluklist.addAll(dbManager.getGunlukSayac(model.getBaslik()));
		gunlukArrayAdapter.notifyDataSetChanged();

		// The title view is visible only for an empty list and is GONE otherwise, so it takes no
		// space above a filled list.
		if (gunluklist.size() == 0) {
			tvTitle.setVisibility(View.VISIBLE);
		} else {
		    tvTitle.setVisibility(View.GONE);
        }
	}
}
