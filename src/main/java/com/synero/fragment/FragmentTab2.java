/*
 * Runs a tap counter for the record held by the host SayacActivity. It shows the record's title
 * and recitation, and keeps three counts in step: the session count, today's count and the running
 * total. Each tap on the counter button or the background goes through incrementCount. That method
 * writes a daily row and the counts through dbManager, may vibrate or play the record's downloaded
 * mp3, and opens a reset dialog when the session count reaches the goal. Toolbar buttons toggle
 * favourite, vibration, sound, text visibility and sizes, and store the choices in the shared
 * preferences inherited from BaseFragment. setUserVisibleHint reloads all of this whenever the tab
 * comes back into view.
 */
package com.synero.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.synero.manager.DownloadTask;
import com.synero.utility.LanguageUtility;
import com.synero.utility.NetworkUtiliy;

import java.io.File;
import java.io.IOException;

public class FragmentTab2 extends BaseFragment {

    private View view;
    private TextView tvTitle;
    private TextView tvRecitation;
    private RelativeLayout rltvLayout01;
    private ScrollView scrollView01;
    private Button btnCounter;
    private Button btnFavorite;
    private Button btnVibration;
    private Button btnSound;
    private Button btnTextViewMode;
    private Button btnTextSize;
    private Button btnCounterSize;

    /**
     * Points at btnCounter's own layout params. Changing its width and height and then calling
     * setLayoutParams resizes the button in place, both in setUserVisibleHint and in the seek bar
     * dialog.
     */
    private ViewGroup.LayoutParams btnCounterParams;

    /**
     * Session count shown on the counter button and compared with the goal. It restarts at 0 only
     * when the user confirms the reset dialog.
     */
    public int sayac = 0;
    public int toplamsayac = 0;
    /**
     * Taps recorded for this title on dateTimeNow. It is loaded from dbManager and goes into the
     * daily row on each tap.
     */
    public int gunlukSayac = 0;
    /**
     * Shared with SayacActivity rather than copied, so the setSayac/setToplamSayac calls here
     * change the activity's model too.
     */
    public Model model = null;

    /**
     * Holds at most one player. It is released and nulled before a new one is made, and again on
     * onStop or when sound is switched off.
     */
    private MediaPlayer mediaPlayer = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception here is recorded to Crashlytics instead of thrown, for example a
        // ClassCastException when the host is not a SayacActivity. The view is still returned,
        // even if some fields were never set.
        try {
            view = inflater.inflate(R.layout.fragmenttab2, container, false);
            view.setFocusableInTouchMode(true);
            view.requestFocus();

            SayacActivity activity = (SayacActivity) getActivity();
            model = activity.model;
            // Today's count is read before the views are built. This way the first tap continues
            // today's tally rather than starting from zero.
            gunlukSayac = this.dbManager.getGunlukSayac(model.getBaslik(), this.dateTimeNow);

            sayac = model.getSayac();
            toplamsayac = model.getToplamSayac();
            initViews();
            setActivityTitle();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return view;
    }

    public void initViews() {
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvRecitation = (TextView) view.findViewById(R.id.tvRecitation);

        rltvLayout01 = (RelativeLayout) view.findViewById(R.id.rltvLayout01);
        scrollView01 = (ScrollView) view.findViewById(R.id.scrollView01);
        btnCounter = (Button) view.findViewById(R.id.btnCounter);
        btnFavorite = (Button) view.findViewById(R.id.btnFavorite);
        btnVibration = (Button) view.findViewById(R.id.btnVibration);
        btnSound = (Button) view.findViewById(R.id.btnSound);
        btnTextViewMode = (Button) view.findViewById(R.id.btnTextViewMode);
        btnTextSize = (Button) view.findViewById(R.id.btnTextSize);
        btnCounterSize = (Button) view.findViewById(R.id.btnCounterSize);


        btnCounter.setOnClickListener(myClickListener);
        btnFavorite.setOnClickListener(myClickListener);
        btnVibration.setOnClickListener(myClickListener);
        btnSound.setOnClickListener(myClickListener);
        btnTextViewMode.setOnClickListener(myClickListener);
        btnCounterSize.setOnClickListener(myClickListener);
        btnTextSize.setOnClickListener(myClickListener);
        rltvLayout01.setOnClickListener(myClickListener);

        tvTitle.setText(model.getBaslik());

        // Under the Turkish display language the Turkish recitation is always used. Other
        // languages use the English text and fall back to the Turkish one when the English text is
        // null or empty.
        if (LanguageUtility.displayLanguage.equalsIgnoreCase(getContext().getString(R.string.turkce))) {
            tvRecitation.setText(model.getOkunusu());
        } else {
            if (model.getOkunusuEng() != null && !model.getOkunusuEng().isEmpty())
                tvRecitation.setText(model.getOkunusuEng());
            else
                tvRecitation.setText(model.getOkunusu());
        }


        btnCounter.setText(String.valueOf(sayac));
        // Must run after the counter view is found. setUserVisibleHint and showDialogSeekBar both
        // write into these params.
        btnCounterParams = btnCounter.getLayoutParams();

        // dbManager.getFavoriDiniSoz is keyed by the record's primary key. The result picks the
        // filled or empty favourite icon.
        if (dbManager.getFavoriDiniSoz(model.getPk()))
            btnFavorite.setBackgroundResource(R.drawable.favorite);
        else
            btnFavorite.setBackgroundResource(R.drawable.nonfavorite);

        if (isVibration)
            btnVibration.setBackgroundResource(R.drawable.vibration);
        else
            btnVibration.setBackgroundResource(R.drawable.nonvibration);

        // Text mode 100 shows the title and recitation, 200 hides them
        if (textMode != 100 && textMode != 200) {
            textMode = 100;
        }

        if (textMode == 100) {
            tvTitle.setVisibility(View.VISIBLE);
            scrollView01.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
            scrollView01.setVisibility(View.INVISIBLE);
        }

        // With sound off, the sound button is hidden unless the category is exactly "Sureler" or
        // "Dualar". With sound on, it stays visible for every category.
        if (isSound == false) {
            btnSound.setBackgroundResource(R.drawable.silent);

            if (!model.getKategori().equals("Sureler") && !model.getKategori().equals("Dualar")) {
                btnSound.setVisibility(View.GONE);
            }

        } else {
            btnSound.setBackgroundResource(R.drawable.sound);
            // Sound is on, but there is no mp3 for this title on the device yet, so a download is
            // started now. That way later taps can play it.
            if (!hasSound())
                downloadSound();
        }

        // Night mode and day mode swap the same two colours between the background and the title
        // text.
        if (isNightMode) {
            rltvLayout01.setBackgroundColor(Color.parseColor("#112e44"));
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
        } else {
            rltvLayout01.setBackgroundColor(Color.parseColor("#ffffff"));
            tvTitle.setTextColor(Color.parseColor("#112e44"));
        }
    }

    /**
     * Only constructs a DownloadTask for "<title>.mp3" in the app's music folder, and only when
     * the device reports a connection. Nothing is returned or kept, so callers learn of success
     * only through a later hasSound check.
     */
    public void downloadSound() {
        try {
            File direct = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);

            if (NetworkUtiliy.isConnectingToInternet(getActivity())) {
                new DownloadTask(getActivity(), model.getBaslik() + ".mp3", direct);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Returns false both when the file is absent and on any exception. For example,
     * getExternalFilesDir can return null when external storage is unavailable, which makes
     * getSoundUrl throw.
     */
    public Boolean hasSound() {
        try {
            String mSoundPath = getSoundUrl();
            File f = new File(mSoundPath);
            if (f.exists()) {
                return true;
            } else {
                return false;
            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Builds a local file path, not a network URL, matching the name downloadSound saves under.
     * For a title "X", it returns the app's external Music folder path followed by "/X.mp3".
     */
    public String getSoundUrl() {
        File direct = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        String path = direct.getAbsolutePath();

        return path + "/" + model.getBaslik() + ".mp3";
    }

    public void setActivityTitle() {
        // Formats the title as "title (session/goal)". For example, 5 taps on a goal of 33 gives
        // "Title (5/33)".
        getActivity().setTitle(model.getBaslik() + " (" + sayac + "/" + model.getHedef() + ")");
    }

    @Override
    public void onStop() {
        // Stopping the fragment frees the player, so playback does not continue after the tab
        // leaves the screen.
        super.onStop();
        releaseMediaPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Views and btnCounterParams exist only after onCreateView, so everything here waits until
        // the fragment is both visible and resumed. It reloads the activity's current model, today's
        // count and the preferences.
        if (isVisibleToUser && isResumed()) {
            SayacActivity activity = (SayacActivity) getActivity();
            model = activity.model;

            sayac = model.getSayac();
            toplamsayac = model.getToplamSayac();
            gunlukSayac = dbManager.getGunlukSayac(model.getBaslik(), dateTimeNow);

            // Defaults of 450 for the counter button and 15 sp for the recitation apply until a
            // size has been stored from the seek bar dialog.
            buttonSize = SPreferences.getInt("buttonHeight", 450);
            fontSize = SPreferences.getInt("fontSize", 15);

            tvRecitation.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            btnCounterParams.height = buttonSize;
            btnCounterParams.width = buttonSize;
            btnCounter.setLayoutParams(btnCounterParams);
            btnCounter.setText(String.valueOf(sayac));

            // The toggles are re-read from preferences because another tab may have changed them
            // while this one was hidden.
            isSound = SPreferences.getBoolean("isSound", false);
            isVibration = SPreferences.getBoolean("isVibration", false);

            if (dbManager.getFavoriDiniSoz(model.getPk()))
                btnFavorite.setBackgroundResource(R.drawable.favorite);
            else
                btnFavorite.setBackgroundResource(R.drawable.nonfavorite);

            if (isVibration)
                btnVibration.setBackgroundResource(R.drawable.vibration);
            else
                btnVibration.setBackgroundResource(R.drawable.nonvibration);

            if (isSound)
                btnSound.setBackgroundResource(R.drawable.sound);
            else
                btnSound.setBackgroundResource(R.drawable.silent);
        }
    }

    /**
     * All three counts go up by one per tap. For example, with a goal of 33 and a session count of
     * 32, the tap makes it 33 and takes the goal branch.
     */
    public void incrementCount() {
        sayac++;
        gunlukSayac++;
        toplamsayac++;
        model.setTarih(this.dateTimeNow);
        // The shared model carries the total to the other tabs.
        model.setToplamSayac(toplamsayac);
        // For this moment the model carries today's count, because insertGunluk stores the model
        // as the daily row. On the normal path, setCounter then puts the session count back.
        model.setSayac(gunlukSayac);
        this.dbManager.insertGunluk(model);

        // The goal test is exact equality. Counts past the goal, such as 34 after answering No at
        // 33, take the normal path and keep counting.
        if (model.getHedef() != sayac) {
            if (isVibration)
                vib.vibrate(100);

            // Writes the session and total counts to the database. On the goal path this write
            // waits until the user answers the reset dialog.
            setCounter();
        } else {
            if (isGoalVibration)
                vib.vibrate(1200);

            showResetConfirmDialog();
        }

        setActivityTitle();
    }

    /**
     * setDataSource and prepare throw IOException when the file cannot be opened or read, and the
     * caller records it. prepare is synchronous, so playback starts only after the file is ready.
     */
    protected void startSound(String url) throws IOException {
        if (mediaPlayer != null) {
            // An earlier player is reset and released before it is replaced, so two players never
            // exist at once.
            mediaPlayer.reset();
            mediaPlayer.release();
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(getActivity(), Uri.parse(url));
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    private void releaseMediaPlayer() {
        // Nulling the reference stops later calls from touching a released player and lets
        // startSound create a fresh one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View b) {
            switch (b.getId()) {
                // Tapping either the counter button or the background counts as one tap.
                case R.id.btnCounter:
                case R.id.rltvLayout01:
                    try {
                        // Sound plays only when it is switched on and the mp3 exists. Otherwise
                        // the tap is counted silently, with no download attempt.
                        if (isSound && hasSound()) {
                            releaseMediaPlayer();
                            startSound(getSoundUrl());
                        }
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // A playback failure is only logged; the tap is still counted.
                    incrementCount();
                    break;
                case R.id.btnFavorite:
                    // insertFavori returning false is treated as "already a favourite", so the
                    // entry is deleted instead. Each tap therefore toggles the favourite state.
                    boolean insertFavori = dbManager.insertFavori(model.getPk());

                    if (insertFavori) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.addfavorite), Toast.LENGTH_SHORT).show();
                        btnFavorite.setBackgroundResource(R.drawable.favorite);
                    } else {
                        dbManager.deleteFavori(model.getPk());
                        Toast.makeText(getActivity(), getResources().getString(R.string.removefavorite), Toast.LENGTH_SHORT).show();
                        btnFavorite.setBackgroundResource(R.drawable.nonfavorite);
                    }
                    break;
                case R.id.btnVibration:
                    // The toggle starts from the stored preference, not the field. The new value
                    // is written, mirrored into the field and committed synchronously.
                    isVibration = SPreferences.getBoolean("isVibration", false);
                    if (isVibration == false) {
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
                    SPreferencesEditor.commit();
                    break;
                case R.id.btnSound:
                    isSound = SPreferences.getBoolean("isSound", false);
                    // Turning sound on starts a download when the file is missing. Turning it off
                    // also releases any player that is playing.
                    if (isSound == false) {
                        SPreferencesEditor.putBoolean("isSound", true);
                        showInfoDialog(getResources().getString(R.string.soundactive));
                        isSound = true;
                        btnSound.setBackgroundResource(R.drawable.sound);

                        if (!hasSound())
                            downloadSound();

                    } else {
                        SPreferencesEditor.putBoolean("isSound", false);
                        showInfoDialog(getResources().getString(R.string.soundpassive));
                        isSound = false;
                        btnSound.setBackgroundResource(R.drawable.silent);
                        releaseMediaPlayer();
                    }
                    SPreferencesEditor.commit();

                    break;
                case R.id.btnTextViewMode:
                    // Only 100 and 200 are switched. initViews has already mapped any other value
                    // to 100, and the current value is stored either way.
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
                case R.id.btnCounterSize:
                    // Mode 1 edits the counter button size; any other mode edits the recitation
                    // text size.
                    showDialogSeekBar(1);
                    break;
                case R.id.btnTextSize:
                    showDialogSeekBar(2);
                    break;
            }
        }

    };

    public void showDialogSeekBar(final int mode) {
        final Dialog dialog = new Dialog(getContext());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_seekbar);
        dialog.setCancelable(true);
        dialog.show();

        // This local TextView belongs to the dialog and hides the fragment's tvTitle field inside
        // this method.
        final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        final TextView tvCurrentSize = (TextView) dialog.findViewById(R.id.tvCurrentSize);
        TextView tvEnd = (TextView) dialog.findViewById(R.id.tvEnd);
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekBar01);

        bar.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        if (mode == 1) {
            tvTitle.setText(getString(R.string.button_size));
            // The button size runs from 0 to 1100 and the text size from 0 to 50 sp. A progress of
            // 0 is applied as it is.
            bar.setMax(1100);
            tvCurrentSize.setText("(" + buttonSize + ")");
            // Progress is set before the listener is attached, so opening the dialog does not
            // write the preference back.
            bar.setProgress(buttonSize);
            tvEnd.setText(String.valueOf(1100));

        } else {
            bar.setMax(50);
            bar.setProgress(fontSize);
            tvCurrentSize.setText("(" + fontSize + ")");
            tvEnd.setText(String.valueOf(50));
            tvTitle.setText(getString(R.string.text_size));
        }

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar bar) {
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            // Every progress step resizes the live view and commits the preference at once.
            // Closing the dialog does not undo anything. The buttonSize and fontSize fields are
            // not changed here; setUserVisibleHint reloads them from preferences.
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (mode == 1) {
                    tvTitle.setText(getString(R.string.button_size));
                    btnCounterParams.height = progress;
                    btnCounterParams.width = progress;
                    btnCounter.setLayoutParams(btnCounterParams);
                    tvCurrentSize.setText("(" + progress + ")");
                    SPreferencesEditor.putInt("buttonHeight", progress);
                    SPreferencesEditor.commit();
                } else {
                    tvTitle.setText(getString(R.string.text_size));
                    tvRecitation.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
                    tvCurrentSize.setText("(" + progress + ")");
                    SPreferencesEditor.putInt("fontSize", progress);
                    SPreferencesEditor.commit();
                }
            }
        });

    }

    public void showResetConfirmDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        // The dialog cannot be cancelled, so the user must choose Yes or No. Either choice writes
        // the counts that incrementCount left unwritten on the goal path.
        dialog.setCancelable(false);
        dialog.show();

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.sifirla).toUpperCase());

        TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
        tvContent.setText(getResources().getString(R.string.hedefbasarili));

        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes restarts only the session count. Today's count and the total keep the value
                // the goal tap gave them.
                sayac = 0;
                setCounter();
                setActivityTitle();
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No stores the session count at the goal value, so counting continues past the
                // goal.
                setCounter();
                dialog.dismiss();
            }
        });
    }

    /**
     * Puts the session count back into the shared model, shows it on the button, and saves both
     * counts for this title.
     */
    public void setCounter() {
        model.setSayac(sayac);
        btnCounter.setText(String.valueOf(sayac));
        updateCounterToDb();
    }

    public void updateCounterToDb() {
        // Both counts are saved under the title, not the primary key. Rows with the same title
        // receive the same values.
        dbManager.updateSayac(sayac, model.getBaslik());
        dbManager.updateToplamSayac(toplamsayac, model.getBaslik());
    }
}
