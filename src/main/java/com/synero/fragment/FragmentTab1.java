/*
 * Shows one counter item taken from the host activity's shared model. Each tap on the counter
 * button or the background layout can play the item's mp3 file, then adds one to sayac,
 * gunlukSayac and toplamsayac, stores them through dbManager, and refreshes the button text and
 * the activity title. When sayac equals the model's goal, a dialog that cannot be cancelled lets
 * the user reset sayac to 0. The other buttons toggle favorite, vibration, sound and text
 * visibility, or open a seekbar dialog that resizes the counter button or the Arabic text and
 * commits each change to shared preferences. onCreateView must run before the rest, because it
 * sets model and every view field through initViews.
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
import com.synero.utility.NetworkUtiliy;

import java.io.File;
import java.io.IOException;

public class FragmentTab1 extends BaseFragment {

	private View view;
	private Button btnCounter,btnFavorite,btnVibration,btnSound,btnTextViewMode,btnTextSize,btnCounterSize;
	private RelativeLayout rltvLayout01;
	private TextView tvTitle,tvArabic;
	/**
	 * sayac counts towards the goal and goes back to 0 after a confirmed reset, while toplamsayac
	 * is never reset here and gunlukSayac is loaded per title and dateTimeNow.
	 */
	private int sayac = 0;
	private int toplamsayac = 0;
	private int gunlukSayac = 0;
	/**
	 * The activity's shared instance, read in onCreateView and again in onResume, so changes made
	 * here are visible to whoever else holds it.
	 */
	private Model model = null; 
	/**
	 * Holds at most one player, which startSound replaces and releaseMediaPlayer frees and sets to
	 * null.
	 */
	private MediaPlayer mediaPlayer = null;
	private ScrollView scrollView;
	/**
	 * Kept so that size changes from preferences or the seekbar change the same object and apply
	 * it again with setLayoutParams.
	 */
	private ViewGroup.LayoutParams  btnCounterParams;

	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup group,final Bundle savedInstanceState) {
		try {
			// attachToRoot is false because the framework attaches the returned view to the
			// container itself.
			view = inflater.inflate(R.layout.fragmenttab1, group, false);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			// The cast requires the host to be a SayacActivity; any exception in this block is
			// recorded and the view is still returned.
			model = ((SayacActivity)getActivity()).model;
			sayac = model.getSayac();
			toplamsayac = model.getToplamSayac();
			gunlukSayac = dbManager.getGunlukSayac(model.getBaslik(), dateTimeNow);

			// initViews reads model and sayac, so it must run after the counts are loaded above.
			initViews();
			setActivityTitle();
		} catch (final Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isResumed means onCreateView has already run, so btnCounterParams and the buttons exist
		// before they are used below.
		if (isVisibleToUser && this.isResumed()) {
			// Now that the hint is true, onResume no longer returns early and reloads the counts
			// for this page.
			onResume();
			// Uses 450 when no button size has been stored yet.
			buttonSize = SPreferences.getInt("buttonHeight", 450);
			btnCounterParams.height = buttonSize;
			btnCounterParams.width = buttonSize;
			btnCounter.setLayoutParams(btnCounterParams);
			isSound = SPreferences.getBoolean("isSound", false);
			isVibration = SPreferences.getBoolean("isVibration", false);
			if(dbManager.getFavoriDiniSoz(model.getPk())) {
				btnFavorite.setBackgroundResource(R.drawable.favorite);
			} else {
				btnFavorite.setBackgroundResource(R.drawable.nonfavorite);
			}
		
			if(isVibration) {
				btnVibration.setBackgroundResource(R.drawable.vibration);
			} else {
				btnVibration.setBackgroundResource(R.drawable.nonvibration);
			}
		
			if(isSound) {
				btnSound.setBackgroundResource(R.drawable.sound);
			} else {
				btnSound.setBackgroundResource(R.drawable.silent);
			}
		}
	}

	/**
	 * Increments the counters, stores them and asks for a reset when the goal is reached
	 */
	public void incrementCounter() {
		sayac = sayac + 1;
		gunlukSayac = gunlukSayac +1;
		toplamsayac = toplamsayac + 1;
		model.setTarih(dateTimeNow);
		// The shared model carries the total to the other tabs.
		model.setToplamSayac(toplamsayac);
		// insertGunluk stores the model with gunlukSayac in its sayac field, and the lines below
		// then set the model back to sayac.
		model.setSayac(gunlukSayac);
		dbManager.insertGunluk(model);
		// The goal is tested by equality: with goal 33 and sayac 32, the next tap makes 33 and
		// opens the dialog. If the user keeps 33, the next tap gives 34 and the dialog is not
		// shown again.
		if(model.getHedef() != sayac) {
			// On this path the counts are stored right away; on the goal path the dialog buttons
			// store them.
			dbManager.updateSayac(sayac, model.getBaslik());
			dbManager.updateToplamSayac(toplamsayac, model.getBaslik());
			if(isVibration)
				vib.vibrate(100);
			btnCounter.setText(String.valueOf(sayac));
			model.setSayac(sayac);
		}else {
			// The goal uses a 1200 ms pulse, separate from the 100 ms pulse given on each tap.
			if(isGoalVibration)
				vib.vibrate(1200);
			btnCounter.setText(String.valueOf(sayac));
			showResetConfirmDialog();
		}
		// On the goal path this runs before the user answers the dialog, so the title briefly
		// shows the goal reached, e.g. "(33/33)".
		setActivityTitle();
	}

	/**
	 * This method takes the selected counter name, sayac and goal as activity title
	 */

	public void setActivityTitle() {
		// Gives the form "Title (12/33)" from the title, the current sayac and the goal.
		getActivity().setTitle(model.getBaslik()+" ("+sayac+"/"+model.getHedef()+")");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pages that are not visible skip the reload; setUserVisibleHint calls onResume again once
		// the page becomes visible.
		if(!getUserVisibleHint()) {
			return;
		}

		model = ((SayacActivity)getActivity()).model;
		sayac = model.getSayac();
		toplamsayac = model.getToplamSayac();
		// The daily count is read from the database again instead of the model, because the
		// model's sayac field holds sayac.
		gunlukSayac = dbManager.getGunlukSayac(model.getBaslik(), dateTimeNow);
		btnCounter.setText(String.valueOf(sayac));

		// The size is applied in sp, matching the value stored by the seekbar dialog.
		tvArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeArabic);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Freeing the player on stop ends any sound still playing.
		releaseMediaPlayer();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Change button size or Arabic text size with a seekbar
	 * @param buttonMode 1 for button size, otherwise text size
	 */

	public void showDialogSeekBar(final int buttonMode) {
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_seekbar);
		dialog.setCancelable(true);
		dialog.show();
		
		final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		final TextView tvCurrentSize = (TextView) dialog.findViewById(R.id.tvCurrentSize);
		final TextView tvEnd = (TextView) dialog.findViewById(R.id.tvEnd);
		final SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.seekBar01);
		seekbar.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
		
		// Mode 1 lets the button size go from 0 to 1100 pixels; any other mode lets the Arabic
		// text go from 0 to 50 sp.
		if(buttonMode == 1) {
			tvTitle.setText(getString(R.string.button_size));
			seekbar.setMax(1100);
			seekbar.setProgress(buttonSize);
			tvCurrentSize.setText("("+buttonSize+")");
			tvEnd.setText(String.valueOf(1100));
		} else {
			seekbar.setMax(50);
			seekbar.setProgress(fontSizeArabic);
			tvCurrentSize.setText("("+fontSizeArabic+")");
			tvEnd.setText(String.valueOf(50));
			tvTitle.setText(getString((R.string.arabic_text_size)));
		}
		
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
				// Each progress change is applied and committed at once, so dragging writes the
				// preference many times.
				if(buttonMode == 1) {
					tvTitle.setText(getString(R.string.button_size));
					// Width and height both take the progress value, so the button stays square; a
					// progress of 0 makes it zero-sized.
					btnCounterParams.height = progress;
					btnCounterParams.width = progress;
					
					btnCounter.setLayoutParams(btnCounterParams);
					tvCurrentSize.setText("("+progress+")");
					
					SPreferencesEditor.putInt("buttonHeight",progress);
					SPreferencesEditor.commit();
				} else {
					tvTitle.setText(getString(R.string.text_size));
					fontSizeArabic = progress;
					tvArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeArabic);
					tvCurrentSize.setText("("+fontSizeArabic+")");
					
					SPreferencesEditor.putInt("fontSizeArabic",fontSizeArabic);
					SPreferencesEditor.commit();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
	}

	/**
	 * A dialog to confirm the reset button
	 */

	public void showResetConfirmDialog() {
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		// The dialog cannot be cancelled, so the user must pick Yes or No and one of the update
		// paths below always runs.
		dialog.setCancelable(false);
		dialog.show();
		
		final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		final TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
		
		tvTitle.setText(getResources().getString(R.string.sifirla).toUpperCase());
		tvContent.setText(getResources().getString(R.string.hedefbasarili));
		
		final Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		final Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Yes sets sayac to 0 on screen, in the database and in the model, but toplamsayac
				// keeps its value.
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
			public void onClick(View v) {
				// No keeps sayac at the goal value and stores it, so later taps count past the
				// goal.
				btnCounter.setText(String.valueOf(sayac));
				model.setSayac(sayac);
				dbManager.updateSayac(sayac, model.getBaslik());
				dbManager.updateToplamSayac(toplamsayac, model.getBaslik());
				dialog.dismiss();
			}
		});
	}

	/**
	 * Listener for click event
	 */
	private View.OnClickListener myClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			try {
				switch (v.getId()) {
					// A tap on the background layout counts exactly like a tap on the counter
					// button.
					case R.id.rltvLayout01:
					case R.id.btnCounter:
						if(isSound) {
							if(hasSound()) {
								try {
									// Any earlier playback is freed first, so quick taps never
									// leave two players running.
									releaseMediaPlayer();
									startSound(getSoundUrl());
								} catch (final IOException e) {
									FirebaseCrashlytics.getInstance().recordException(e);
								}
							} 
						}
						// The counter goes up even if the sound is off, missing or failed to play.
						incrementCounter();
						break;
					case R.id.btnFavorite:
						// When insertFavori returns false the item is deleted from favorites
						// instead, so the button toggles the state.
						if(dbManager.insertFavori(model.getPk())) {
							Toast.makeText(getActivity(),getResources().getString(R.string.addfavorite),Toast.LENGTH_SHORT).show();
							btnFavorite.setBackgroundResource(R.drawable.favorite);
						} else {
							dbManager.deleteFavori(model.getPk());
							Toast.makeText(getActivity(),getResources().getString(R.string.removefavorite),Toast.LENGTH_SHORT).show();
							btnFavorite.setBackgroundResource(R.drawable.nonfavorite);
						}
						break;

					case R.id.btnVibration:
						// The flag, the icon and the preference change together; the commit below
						// covers both branches.
						if(!isVibration) {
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
						// The flag is read from preferences again before toggling, so the toggle
						// follows the stored state.
						isSound = SPreferences.getBoolean("isSound", false);
						if(!isSound) {
							SPreferencesEditor.putBoolean("isSound", true);
							showInfoDialog(getResources().getString(R.string.soundactive));
							isSound = true;
							btnSound.setBackgroundResource(R.drawable.sound);
							// Turning sound on starts a download when the mp3 file for this title
							// is not present.
							if(!hasSound()) 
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
						// 100 shows the title and the scrolling text, 200 hides them with
						// INVISIBLE so they keep their space. Any other value is left unchanged
						// but still stored.
						switch (textMode) {
							case 100:
								textMode = 200;
								tvTitle.setVisibility(View.INVISIBLE);
								scrollView.setVisibility(View.INVISIBLE);
								showInfoDialog(getResources().getString(R.string.textmode_twenty));
								break;
	
							case 200:
								textMode = 100;
								tvTitle.setVisibility(View.VISIBLE);
								scrollView.setVisibility(View.VISIBLE);
								showInfoDialog(getResources().getString(R.string.textmode_ten));
								break;
						}
						SPreferencesEditor.putInt("textMode", textMode);
						SPreferencesEditor.commit();
						break;

					case R.id.btnCounterSize:
						// The argument 1 selects button size; 2 takes the text size branch.
						showDialogSeekBar(1);
						break;
						
					case R.id.btnTextSize:
						showDialogSeekBar(2);
						break;
					default:
						break;
				}
			}catch(final Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	};

	/**
	 * This method is used for start playing sound
	 * @param soundUrl is the variable to hold sound path
	 * @throws IOException used to throw the io exception
	 */
	protected void startSound(final String soundUrl) throws IOException
	{
		if (mediaPlayer != null) {
			// reset before release frees the old player before a new one is created.
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setDataSource(getActivity(), Uri.parse(soundUrl));
		// prepare is synchronous, so it blocks until the file is ready or throws an IOException to
		// the caller.
		mediaPlayer.prepare();
		mediaPlayer.start();
	}
	
	/**
	 * A method that stops the sound through the media player
	 */
	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			// The field is set to null so repeated calls and startSound never touch a freed
			// player.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	public void downloadSound() {
		// The directory and the "<title>.mp3" name match those built by getSoundUrl, which
		// hasSound checks.
		final File path = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		try {
			// A download is only started when a connection is reported, and it is not retried
			// here.
			if(NetworkUtiliy.isConnectingToInternet(getActivity())) {
				new DownloadTask(getActivity(),model.getBaslik()+".mp3",path);
			}
		}catch(final Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
	
	/**
	 * This method is to verify if there is a sound
	 * @return the boolean
	 */
	public Boolean hasSound() {
		// Any exception, such as getExternalFilesDir returning null, is recorded and gives false.
		try{
			 String filePath = getSoundUrl();
			   File file = new File(filePath);
			   if(file.exists()){
			   	return true;
			   } 
		}catch(final Exception e){
			FirebaseCrashlytics.getInstance().recordException(e);
			return false;
		}
		return false;
	}

	public String getSoundUrl() {
		final File path = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		// Builds "<music dir>/<baslik>.mp3", with the title used as the file name just as it is.
		return path.getAbsolutePath()+"/"+model.getBaslik()+".mp3";
	}

	/**
	 * Initialize all views
	 */
	public void initViews() {
		try {
			btnCounter = (Button) view.findViewById(R.id.btnCounter);
			btnFavorite = (Button) view.findViewById(R.id.btnFavorite);
			btnVibration = (Button) view.findViewById(R.id.btnVibration);
			btnSound = (Button) view.findViewById(R.id.btnSound);
			btnTextViewMode = (Button) view.findViewById(R.id.btnTextViewMode);
			btnTextSize = (Button) view.findViewById(R.id.btnTextSize);
			btnCounterSize = (Button) view.findViewById(R.id.btnCounterSize);
			scrollView = (ScrollView) view.findViewById(R.id.scrollView01);
			rltvLayout01 = (RelativeLayout) view.findViewById(R.id.rltvLayout01);
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvArabic = (TextView) view.findViewById(R.id.tvArabic);
			// Captured once here, and later changed in place by setUserVisibleHint and the seekbar
			// dialog.
			btnCounterParams = btnCounter.getLayoutParams();

			btnCounter.setOnClickListener(myClickListener);
			btnFavorite.setOnClickListener(myClickListener);
			btnVibration.setOnClickListener(myClickListener);
			btnSound.setOnClickListener(myClickListener);
			btnTextViewMode.setOnClickListener(myClickListener);
			rltvLayout01.setOnClickListener(myClickListener);
			btnTextSize.setOnClickListener(myClickListener);
			btnCounterSize.setOnClickListener(myClickListener);

			// buttonSize comes from the base class and gives the button's width and height in
			// pixels.
			btnCounterParams.height = buttonSize;
			btnCounterParams.width = buttonSize;
			btnCounter.setLayoutParams(btnCounterParams);

			tvTitle.setText(model.getBaslik());
			tvArabic.setText(model.getArapca());
			btnCounter.setText(String.valueOf(sayac));
			if(dbManager.getFavoriDiniSoz(model.getPk())) {
				btnFavorite.setBackgroundResource(R.drawable.favorite);
			} else {
				btnFavorite.setBackgroundResource(R.drawable.nonfavorite);
			}
			
			if(isVibration) {
				btnVibration.setBackgroundResource(R.drawable.vibration);
			} else {
				btnVibration.setBackgroundResource(R.drawable.nonvibration);
			}
			
			// An unknown stored textMode falls back to 100, so the text is shown.
			if(textMode != 100 && textMode != 200) {
				textMode = 100;
			}
			switch (textMode) {
				case 100:
					tvTitle.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.VISIBLE);
					break;
	
				case 200:
					tvTitle.setVisibility(View.INVISIBLE);
					scrollView.setVisibility(View.INVISIBLE);
					break;
	
				default:
					tvTitle.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.VISIBLE);
					break;
			}
			
			/* Hide sound button for prayers other than Sureler ve Dualar categories */
			if(!isSound) {
				btnSound.setBackgroundResource(R.drawable.silent);
				// With sound off, the sound button is hidden unless the category is Sureler or
				// Dualar; with sound on it stays visible for any category.
				if(!model.getKategori().equals("Sureler") && !model.getKategori().equals("Dualar")) {
					btnSound.setVisibility(View.GONE);	
				}
			} else {
				btnSound.setBackgroundResource(R.drawable.sound);
				// With sound on, creating the view already starts the download if the file is
				// missing.
				if(!hasSound()) 
					downloadSound();
			}
			
			// Night mode and day mode swap the same two colors between the background and the
			// title text.
			if(isNightMode) {
				rltvLayout01.setBackgroundColor(Color.parseColor("#112e44"));
				tvTitle.setTextColor(Color.parseColor("#ffffff"));
			} else {
				rltvLayout01.setBackgroundColor(Color.parseColor("#ffffff"));
				tvTitle.setTextColor(Color.parseColor("#112e44"));
			}
		}catch(final Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
}
