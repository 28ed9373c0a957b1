/*
 * Shows one counting entry from the activity's shared model: its title, its meaning text in the
 * display language, and a counter button that the user taps to count. Each tap on the button or on
 * the background layout runs incrementCounter, which raises the session, daily and total counts,
 * writes them through dbManager and, once the session count equals the model's goal, asks whether
 * to reset. Other buttons toggle text visibility, vibration and favourite state, or open a seek
 * bar dialog that resizes the counter button or the meaning text live and saves the size to shared
 * preferences. Counts are read again from the model in onResume and whenever the tab becomes
 * visible.
 */
package com.synero.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.misaza.zikirmatik.R;
import com.misaza.zikirmatik.SayacActivity;
import com.synero.domain.Model;
import com.synero.utility.LanguageUtility;

public class FragmentTab3 extends BaseFragment{

	private View view;

    private TextView tvTitle;
    private TextView tvMeaning;
    private Button btnCounter;
	private Button btnFavorite;
    private Button btnTextViewMode;
    private Button btnCounterSize;
    private Button btnTextSize;
    private Button btnVibration;
    private RelativeLayout rltvLayout01;
    private ScrollView scrollView01;

    /**
     * The activity's model object, not a copy, so setters called here are seen by the activity and
     * by any other fragment holding the same reference.
     */
    private Model model = null;
	/**
	 * Session count shown on the button; it is compared with the model's goal and drops back to 0
	 * only when the user accepts the reset dialog.
	 */
	private int sayac = 0;
	/**
	 * All-time count; nothing in this class lowers it, and the reset dialog writes it back
	 * unchanged.
	 */
	private int toplamsayac = 0;
    /**
     * Count for today's date, loaded by title and dateTimeNow; it keeps rising when sayac is
     * reset.
     */
    private int gunlukSayac = 0;

    /**
     * Kept from the inflated button so later size changes edit this same params object and reapply
     * it; setUserVisibleHint and the seek bar listener need it set here first.
     */
    private ViewGroup.LayoutParams btnCounterParams;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragmenttab3, container, false);

        // Any failure while binding views or reading the model is only recorded to Crashlytics;
        // the view is still returned, with any fields assigned after the failing step left null.
        try {
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvMeaning = (TextView) this.view.findViewById(R.id.tvMeaning);
            rltvLayout01 = (RelativeLayout) this.view.findViewById(R.id.rltvLayout01);
            scrollView01 = (ScrollView) this.view.findViewById(R.id.scrollView01);
            btnCounter = (Button) this.view.findViewById(R.id.btnCounter);
            btnFavorite = (Button) this.view.findViewById(R.id.btnFavorite);
            btnVibration = (Button) this.view.findViewById(R.id.btnVibration);
            btnTextViewMode = (Button) this.view.findViewById(R.id.btnTextViewMode);
            btnTextSize = (Button) this.view.findViewById(R.id.btnTextSize);
            btnCounterSize = (Button) this.view.findViewById(R.id.btnCounterSize);

            btnCounter.setOnClickListener(myClickListener);
            btnFavorite.setOnClickListener(myClickListener);
            btnVibration.setOnClickListener(myClickListener);
            btnTextViewMode.setOnClickListener(myClickListener);
            btnCounterSize.setOnClickListener(myClickListener);
            btnTextSize.setOnClickListener(myClickListener);
            rltvLayout01.setOnClickListener(myClickListener);

            // The cast assumes the host is SayacActivity; another host would throw here and land
            // in the catch below.
            model = ((SayacActivity) getActivity()).model;
            tvTitle.setText(model.getBaslik());
            // Uses the inherited fontSize field as it stands; setUserVisibleHint reloads it from
            // the fontSize preference later.
            tvMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            btnCounterParams = btnCounter.getLayoutParams();

            sayac= model.getSayac();
            btnCounter.setText(String.valueOf(sayac));
            toplamsayac = model.getToplamSayac();
            // Today's count comes from the database by title and date rather than from the model,
            // so it is tracked apart from the session count.
            gunlukSayac = dbManager.getGunlukSayac(model.getBaslik(), dateTimeNow);

            // The Turkish meaning is used only when the display language equals the turkce string,
            // ignoring case; every other language gets the English text.
            if (LanguageUtility.displayLanguage.equalsIgnoreCase(getString(R.string.turkce))) {
                tvMeaning.setText(model.getMeal());

            } else {
                tvMeaning.setText(model.getMealEng());

            }

            // The favourite icon reflects what dbManager reports for this entry's key at creation
            // time.
            if (dbManager.getFavoriDiniSoz(model.getPk())) {
                btnFavorite.setBackgroundResource(R.drawable.favorite);

            } else {
                btnFavorite.setBackgroundResource(R.drawable.nonfavorite);
            }


            if (isVibration) {
                btnVibration.setBackgroundResource(R.drawable.vibration);

            } else {
                btnVibration.setBackgroundResource(R.drawable.nonvibration);

            }

            // Fall back to the default text mode for unknown stored values
            if (textMode != 100 && textMode != 200) {
                textMode = 100;
            }

            // Mode 100 shows the title and meaning; mode 200 hides both with INVISIBLE, so they
            // still keep their place in the layout.
            if (textMode == 100) {
                tvTitle.setVisibility(View.VISIBLE);
                scrollView01.setVisibility(View.VISIBLE);

            } else {
                tvTitle.setVisibility(View.INVISIBLE);
                scrollView01.setVisibility(View.INVISIBLE);

            }

            // Night mode uses the dark background with white title; day mode swaps the two
            // colours.
            if (isNightMode) {
                rltvLayout01.setBackgroundColor(Color.parseColor("#112e44"));
                tvTitle.setTextColor(Color.parseColor("#ffffff"));

            } else {
                rltvLayout01.setBackgroundColor(Color.parseColor("#ffffff"));
                tvTitle.setTextColor(Color.parseColor("#112e44"));

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return view;
	}
	
	/**
	 * One listener serves every clickable view and dispatches on the view id; an exception in any
	 * branch is recorded to Crashlytics instead of reaching the framework.
	 */
	private View.OnClickListener myClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btnTextViewMode:

                        // Flips between the two modes, 100 to 200 hiding the text and 200 to 100
                        // showing it; the new value is committed to the textMode preference after
                        // the switch.
                        switch (textMode) {
                            case 100:
                                textMode = 200;
                                tvTitle.setVisibility(View.INVISIBLE);
                                scrollView01.setVisibility(View.INVISIBLE);

                                showInfoDialog(getResources().getString(R.string.textmode_twenty));

                                break;

                            case 200:
                                textMode = 100;
                                tvTitle.setVisibility(View.VISIBLE);
                                scrollView01.setVisibility(View.VISIBLE);

                                showInfoDialog(getResources().getString(R.string.textmode_ten));

                                break;
                        }

				        SPreferencesEditor.putInt("textMode", textMode);
				        SPreferencesEditor.commit();

                        break;

                    case R.id.btnVibration:
                        // The stored state is read from preferences rather than trusting the
                        // field, then flipped: for example a stored false becomes true, vibrates
                        // for 1000 ms and shows the vibration icon.
                        isVibration = SPreferences.getBoolean("isVibration", false);

                        if (!isVibration) {
                            SPreferencesEditor.putBoolean("isVibration", true);

                            vib.vibrate(1000);

                            showInfoDialog(getResources().getString(R.string.vibrateactive));

                            isVibration = true;
                            btnVibration.setBackgroundResource(R.drawable.vibration);

                        } else {
                            SPreferencesEditor.putBoolean("isVibration", false);

                            showInfoDialog(getResources().getString(R.string.vibratepassive));

                            isVibration = false;
                            btnVibration.setBackgroundResource(R.drawable.nonvibration);

                        }
                        // commit writes synchronously, so the new setting is saved before the
                        // click handler returns.
                        SPreferencesEditor.commit();

                        break;

				    case R.id.btnFavorite:
                        // insertFavori's boolean drives the toggle: true means the entry was
                        // added; false is treated as already a favourite, so it is deleted and the
                        // icon cleared.
                        if (dbManager.insertFavori(model.getPk())) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.addfavorite), Toast.LENGTH_SHORT).show();
                            btnFavorite.setBackgroundResource(R.drawable.favorite);

                        } else {
                            dbManager.deleteFavori(model.getPk());
                            Toast.makeText(getActivity(), getResources().getString(R.string.removefavorite), Toast.LENGTH_SHORT).show();
                            btnFavorite.setBackgroundResource(R.drawable.nonfavorite);
                        }
                        break;

                    case R.id.btnCounterSize:

                        // Mode 1 in showDialogSeekBar edits the counter button size.
                        showDialogSeekBar(1);

                        break;

                    case R.id.btnTextSize:

                        // Any mode other than 1 edits the meaning text size.
                        showDialogSeekBar(2);

                        break;

                    case R.id.btnCounter:
                    // A tap anywhere on the background counts the same as a tap on the button.
                    case R.id.rltvLayout01:

                        incrementCounter();

                        break;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
		}
	};

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check skips calls made before onCreateView, when btnCounterParams and the
        // views are still null. onResume takes up the counts, since another tab may have changed
        // them. Sizes are read again from preferences because the seek bar dialog may have changed
        // them. The defaults are 450 px and 15 sp.
        if (isVisibleToUser && isResumed()) {
            onResume();

            buttonSize = SPreferences.getInt("buttonHeight", 450);
            fontSize = SPreferences.getInt("fontSize", 15);

            btnCounterParams.height = buttonSize;
            btnCounterParams.width = buttonSize;

            btnCounter.setLayoutParams(btnCounterParams);
            tvMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            // Vibration state and the favourite icon are refreshed as well, so both icons match
            // what is stored when the tab comes back into view.
            isVibration = SPreferences.getBoolean("isVibration", false);

            if (dbManager.getFavoriDiniSoz(model.getPk())) {
                btnFavorite.setBackgroundResource(R.drawable.favorite);

            } else {
                btnFavorite.setBackgroundResource(R.drawable.nonfavorite);
            }

            if (isVibration) {
                btnVibration.setBackgroundResource(R.drawable.vibration);

            } else {
                btnVibration.setBackgroundResource(R.drawable.nonvibration);

            }
        }
    }

    /**
     * Each call adds one to all three counts and saves a daily record through insertGunluk. When
     * sayac equals the goal exactly, for example the 33rd tap with a goal of 33, the button shows
     * 33, goal vibration may fire, and the database writes are left to the reset dialog's buttons;
     * otherwise sayac and the total are written at once. Only equality is tested, so a count
     * already past the goal does not open the dialog again.
     */
    public void incrementCounter() {
        sayac++;
        gunlukSayac++;
        toplamsayac++;

        model.setTarih(dateTimeNow);
        // The shared model carries the total to the other tabs.
        model.setToplamSayac(toplamsayac);
        // While insertGunluk runs, the model's sayac holds the daily count; the else branch or a
        // dialog button puts the session count back afterwards.
        model.setSayac(gunlukSayac);

        dbManager.insertGunluk(model);

        if (model.getHedef() == sayac) {

            if (isGoalVibration) {
                vib.vibrate(1200);
            }

            btnCounter.setText(String.valueOf(sayac));

            showResetConfirmDialog();

        } else {
            dbManager.updateSayac(sayac, model.getBaslik());
            dbManager.updateToplamSayac(toplamsayac, model.getBaslik());

            // Short 100 ms pulse per ordinary tap, only when vibration is on; the goal pulse
            // depends on isGoalVibration instead.
            if (isVibration) {
                vib.vibrate(100);
            }

            btnCounter.setText(String.valueOf(sayac));
            model.setSayac(sayac);
        }

        setActivityTitle();
    }

    /**
     * Goal-reached dialog that back or an outside touch cannot dismiss, so one of its two buttons
     * always runs and writes the counts. Yes zeroes the session count in the button, model and
     * database but keeps the total; No keeps sayac at the goal value.
     */
    public void showResetConfirmDialog() {
        final Dialog dialog = new Dialog(getContext());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.setCancelable(false);
        dialog.show();

        TextView tvTitleDialog = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);

        tvTitleDialog.setText(getResources().getString(R.string.sifirla).toUpperCase());
        tvContent.setText(getResources().getString(R.string.hedefbasarili));

        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnCounter.setText("0");

                dbManager.updateSayac(0, model.getBaslik());
                dbManager.updateToplamSayac(toplamsayac, model.getBaslik());

                sayac = 0;
                model.setSayac(sayac);

                setActivityTitle();

                dialog.dismiss();

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Since only equality with the goal opens this dialog, after No the next tap moves
                // past the goal and the dialog stays closed until a reset brings sayac below it
                // again.
                btnCounter.setText(String.valueOf(sayac));
                model.setSayac(sayac);

                dbManager.updateSayac(sayac, model.getBaslik());
                dbManager.updateToplamSayac(toplamsayac, model.getBaslik());

                dialog.dismiss();
            }
        });
    }

    /**
     * Mode 1 edits the counter button with a range of 0 to 1100, any other mode the meaning text
     * with 0 to 50 sp. Each progress change is applied to the view at once and committed to
     * preferences, so there is no confirm step and cancelling the dialog keeps the last value.
     */
    public void showDialogSeekBar(final int mode) {
        final Dialog dialog = new Dialog(getContext());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_seekbar);
        dialog.setCancelable(true);
        dialog.show();

        final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        final TextView tvCurrentSize = (TextView) dialog.findViewById(R.id.tvCurrentSize);
        final TextView tvEnd = (TextView) dialog.findViewById(R.id.tvEnd);
        final SeekBar seekBar01 = (SeekBar) dialog.findViewById(R.id.seekBar01);

        seekBar01.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        if (mode == 1) {
            tvTitle.setText(getString(R.string.button_size));

            seekBar01.setMax(1100);
            // The change listener is attached only after this call, so setting the starting
            // position writes nothing to preferences.
            seekBar01.setProgress(buttonSize);

            tvCurrentSize.setText("(" + buttonSize + ")");
            tvEnd.setText(String.valueOf(1100));

        } else {
            seekBar01.setMax(50);
            seekBar01.setProgress(fontSize);

            tvCurrentSize.setText("(" + fontSize + ")");
            tvEnd.setText(String.valueOf(50));
            tvTitle.setText(getString(R.string.text_size));
        }

        seekBar01.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (mode == 1) {
                    tvTitle.setText(getString(R.string.button_size));

                    btnCounterParams.height = progress;
                    btnCounterParams.width = progress;

                    btnCounter.setLayoutParams(btnCounterParams);

                    tvCurrentSize.setText("(" + progress + ")");

                    // commit runs on every step of a drag, writing synchronously each time.
                    SPreferencesEditor.putInt("buttonHeight", progress);
                    SPreferencesEditor.commit();

                } else {
                    tvTitle.setText(getString(R.string.text_size));

                    tvMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
                    tvCurrentSize.setText("(" + progress + ")");

                    SPreferencesEditor.putInt("fontSize", progress);
                    SPreferencesEditor.commit();
                }

            }
        });
    }

	@Override
	public void onResume() {

        super.onResume();

        // While the tab is not the visible one the refresh is skipped; setUserVisibleHint calls
        // this method again once it is.
        if (!getUserVisibleHint()) {
            return;
        }

        // The activity's model field is read again rather than the cached reference, so a model
        // replaced on the activity is picked up.
        model = ((SayacActivity) getActivity()).model;
        sayac= model.getSayac();
        toplamsayac = model.getToplamSayac();
        // Today's count is reread from the database, matching how onCreateView loads it.
        gunlukSayac = dbManager.getGunlukSayac(model.getBaslik(), dateTimeNow);

		btnCounter.setText(String.valueOf(sayac));
	}

    public void setActivityTitle() {
        // Format is title (count/goal): with sayac 12 and a goal of 33 the title ends in (12/33).
        getActivity().setTitle(model.getBaslik() + " (" + sayac + "/" + model.getHedef() + ")");
    }
}
