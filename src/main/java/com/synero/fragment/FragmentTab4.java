/*
 * Shows the description of the activity's shared model under its title, in Turkish when the
 * display language equals the turkce string, ignoring case, and in English otherwise. The text
 * size comes from the inherited fontSize, applied at creation and again each time the tab becomes
 * visible, and the night mode flag picks the background and title colours. Setup failures are only
 * recorded to Crashlytics.
 */
package com.synero.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.misaza.zikirmatik.R;
import com.misaza.zikirmatik.SayacActivity;
import com.synero.domain.Model;
import com.synero.utility.LanguageUtility;

public class FragmentTab4 extends BaseFragment {

	private View view;

    private Model model = null;
    private TextView tvTitle;
    private TextView tvDescription;
    private RelativeLayout rltvLayout01;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragmenttab4, container, false);

		try {
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDescription = (TextView) this.view.findViewById(R.id.tvDescription);
            rltvLayout01 = (RelativeLayout) this.view.findViewById(R.id.rltvLayout01);

            // The cast assumes the host is SayacActivity; another host lands in the catch below.
            model = ((SayacActivity) getActivity()).model;
            tvTitle.setText(model.getBaslik());

            if (LanguageUtility.displayLanguage.equalsIgnoreCase(getString(R.string.turkce))) {
                tvDescription.setText(model.getAciklama());

            } else {
                tvDescription.setText(model.getAciklamaEng());
            }
            tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            setupNightMode();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return view;
	}

    /**
     * Same colour pair as the counter tab: dark background with white title at night, the reverse
     * by day.
     */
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
        // Applies the inherited fontSize field as it stands; this tab does not read the preference
        // itself, and the isResumed check keeps tvDescription from being used before onCreateView
        // has set it.
        if (isVisibleToUser && isResumed()) {
            tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }
}
