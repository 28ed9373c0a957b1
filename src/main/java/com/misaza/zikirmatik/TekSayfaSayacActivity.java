/*
 * Shows one dhikr entry and counts taps on a large counter button. The entry arrives as a Model in
 * the intent extra "Baslik" and supplies the title, Arabic text, recitation, meaning and target.
 * Each tap raises the session, daily and total counts and stores the daily count. When the session
 * count equals the target, the screen asks whether to reset; otherwise it saves the session and
 * total counts directly. Vibration, sound, text mode and three sizes live in SPreferences:
 * onCreate and refreshSharedPreferences read them, and the click handlers and the seek bar dialog
 * write them. Tap sounds play from a per-title mp3 in the app's external music folder, using one
 * MediaPlayer that is released on stop.
 */
package com.misaza.zikirmatik;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synero.domain.Model;
import com.synero.manager.DownloadTask;
import com.synero.utility.LanguageUtility;
import com.synero.utility.NetworkUtiliy;

import java.io.File;
import java.io.IOException;

public class TekSayfaSayacActivity extends BaseActivity {

	/**
	 * Rows for the Arabic text, recitation and meaning; each is set to GONE when its content is
	 * missing or when only the counter is shown.
	 */
	private LinearLayout linearLayout03Arabic, linearLayout04Recitation, linearLayout05Meaning;

	private TextView tvTitle, tvArabic, tvRecitation, tvMeaning;
	
	/**
	 * buttonSize is the side of the square counter button in pixels, fontSize applies to
	 * recitation and meaning in sp, fontSizeArabic applies to the Arabic text in sp, and textMode
	 * is 100 for all fields or 200 for counter only.
	 */
	protected int buttonSize, fontSize, fontSizeArabic, textMode;

	private Button btnCounter, btnFavorite, btnVibration, btnSound, btnTextViewMode, btnTextSize, btnArabicTextSize, btnCounterSize;
	
	private RelativeLayout rltvLayout01, rltvLayout02;
	
	/**
	 * Captured once in onCreate and then changed in place by both onCreate and the seek bar
	 * listener, so it must be read after setView has assigned btnCounter.
	 */
	private ViewGroup.LayoutParams btnCounterParams;

	public Vibrator vib;

	public boolean isVibration;
	
	/**
	 * sayac counts toward the target and returns to 0 only when a reset is confirmed, toplamsayac
	 * only grows, and gunlukSayac is today's count for this title, loaded for dateTimeNow.
	 */
	public int sayac=0, toplamsayac=0, gunlukSayac=0;

	/**
	 * Holds the player for the current tap sound, or null when none is held.
	 */
	private MediaPlayer mediaPlayer = null;
	
	/**
	 * Both click handlers and dialogs read and change this model, so they rely on onCreate having
	 * set it.
	 */
	public Model model = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teksayfasayac);
		
		// Any failure here, such as a missing "Baslik" extra leaving model null, is only recorded
		// to Crashlytics, and the screen stays partly set up.
		try {
			setView();
			btnCounterParams = btnCounter.getLayoutParams();
			
			// The date is fixed when the screen is created, so taps made after midnight are still
			// stored under the creation date.
			dateTimeNow	= sdf.format(cal.getTime());
			vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			isVibration = SPreferences.getBoolean("isVibration", false);
			
			model = (Model) getIntent()	.getSerializableExtra("Baslik");
			sayac = model.getSayac();
			toplamsayac = model.getToplamSayac();
			gunlukSayac = dbManager.getGunlukSayac(model.getBaslik(), dateTimeNow);
			
			// metin modu: 100 tüm alanlar, 200 sadece sayaç
			textMode = SPreferences.getInt("textMode", 100);
			// A stored value other than 100 or 200 falls back to showing all fields.
			if (textMode != 100 && textMode != 200) {
				textMode = 100;
			}
			
			if (textMode==100) {
				tvTitle.setVisibility(View.VISIBLE);
				linearLayout03Arabic.setVisibility(View.VISIBLE);
				linearLayout04Recitation.setVisibility(View.VISIBLE);
				linearLayout05Meaning.setVisibility(View.VISIBLE);
			}
			else {
				tvTitle.setVisibility(View.INVISIBLE);
				linearLayout03Arabic.setVisibility(View.GONE);
				linearLayout04Recitation.setVisibility(View.GONE);
				linearLayout05Meaning.setVisibility(View.GONE);
			}
				
			// Başlık basılıyor
			tvTitle.setText(model.getBaslik());
			// Arapça, Okunuşu ve Meali kontrol edilip, içerik yoksa layout gizleniyor.

			if (model.getArapca() != null && !model.getArapca().isEmpty()) {
				// The visibility set above is narrowed here, so in mode 100 only rows that have
				// content stay visible.
				tvArabic.setText(model.getArapca());
			}
			else {
				linearLayout03Arabic.setVisibility(View.GONE);
			}

			if ((model.getOkunusu() != null && !model.getOkunusu().isEmpty()) || (model.getOkunusuEng() != null && !model.getOkunusuEng().isEmpty()) ) {
				// A Turkish display language shows the Turkish recitation; other languages show
				// the English one and fall back to the Turkish one when the English is empty.
				if (LanguageUtility.displayLanguage.equalsIgnoreCase(getString(R.string.turkce))
						) {
					tvRecitation.setText(model.getOkunusu());
				} else {

					if (model.getOkunusuEng()!=null && !model.getOkunusuEng().isEmpty()) {
						tvRecitation.setText(model.getOkunusuEng());
					} else {
						tvRecitation.setText(model.getOkunusu());
					}


				}
			}
			else {
				linearLayout04Recitation.setVisibility(View.GONE);
			}
			if ((model.getMeal() != null && !model.getMeal().isEmpty()) || (model.getMealEng()!=null && !model.getMealEng().isEmpty()) ) {
				if (LanguageUtility.displayLanguage.equalsIgnoreCase(getString(R.string.turkce))
						) {
					tvMeaning.setText(model.getMeal());
				} else {
					// Unlike the recitation, the meaning has no Turkish fallback: for a
					// non-Turkish language without an English meaning, the row is hidden.
					if (model.getMealEng()!=null && !model.getMealEng().isEmpty()) {
						tvMeaning.setText(model.getMealEng());
					} else {
						linearLayout05Meaning.setVisibility(View.GONE);
					}
				}
				
				
			}
			else {
				linearLayout05Meaning.setVisibility(View.GONE);
			}

			btnCounter.setText(String.valueOf(sayac));
			
			// Must run before the sizes are applied below; otherwise the fields still hold 0 and
			// the texts and button would shrink to nothing.
			refreshSharedPreferences();
			
			// Textlerin boyutarını güncelliyor
			tvArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeArabic);
			tvRecitation.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tvMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			
			// Sayaç düğmesi boyutlarını güncelliyor
			btnCounterParams.height = buttonSize;
			// Width and height come from the same value, so the button stays square.
			btnCounterParams.width = buttonSize;
			btnCounter.setLayoutParams(btnCounterParams);
			
			if (dbManager.getFavoriDiniSoz(model.getPk())) {
				// favorite butonunu güncelliyor
				btnFavorite.setBackgroundResource(R.drawable.favorite);
				
			} else {
				// favorite butonunu güncelliyor.
				btnFavorite.setBackgroundResource(R.drawable.nonfavorite);
			}
			
			// Vibrasyon butonu güncelleniyor
			if (isVibration) {
				btnVibration.setBackgroundResource(R.drawable.vibration);

			} else {
				btnVibration.setBackgroundResource(R.drawable.nonvibration);
			}
			
			
			if (isSound) {
				btnSound.setBackgroundResource(R.drawable.sound);

				// With sound on but no local file for this title, a download is attempted now so
				// that later taps can play it.
				if (!hasSound()) {
					// çalacak ses yoksa, indir (ancak internet olmalı)
					downloadSound();
				}

			} else {
				btnSound.setBackgroundResource(R.drawable.silent);
			}
			
			if (isNightMode) {
				// Night mode swaps the two colors: a dark background with white title text, and
				// the reverse by day.
				rltvLayout01.setBackgroundColor(Color.parseColor("#112e44"));
				tvTitle.setTextColor(Color.parseColor("#ffffff"));
			}
			else {
				rltvLayout01.setBackgroundColor(Color.parseColor("#ffffff"));
				tvTitle.setTextColor(Color.parseColor("#112e44"));
			}

		} catch (Exception ex) {
			FirebaseCrashlytics.getInstance().recordException(ex);

		}

	}
	
	/**
	 * Falls back to 450 px, 15 sp and 22 sp when a key has never been saved.
	 */
	private void refreshSharedPreferences() {
		// Shared Preferences'daki bütün boyut bilgileri guncelleniyor
		this.buttonSize = SPreferences.getInt("buttonHeight", 450);

		// yazı ve başlık fontları güncelleniyor
		this.fontSize = SPreferences.getInt("fontSize", 15);
		this.fontSizeArabic = SPreferences.getInt("fontSizeArabic", 22);
		
	}

	private void setView() {
		
		rltvLayout01 = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		rltvLayout02 = (RelativeLayout) findViewById(R.id.RelativeLayout02);
		
		linearLayout03Arabic = (LinearLayout) findViewById(R.id.LinearLayout03);
		linearLayout04Recitation = (LinearLayout) findViewById(R.id.LinearLayout04);
		linearLayout05Meaning = (LinearLayout) findViewById(R.id.LinearLayout05);
		
		btnCounter = (Button) findViewById(R.id.btnCounter);
		btnFavorite = (Button) findViewById(R.id.btnFavorite);
		btnVibration = (Button) findViewById(R.id.btnVibration);
		btnSound = (Button) findViewById(R.id.btnSound);
		
		btnTextViewMode = (Button) findViewById(R.id.btnTextViewMode);

		btnTextSize = (Button) findViewById(R.id.btnTextSize);
		btnArabicTextSize = (Button) findViewById(R.id.btnArabicTextSize);
		btnCounterSize = (Button) findViewById(R.id.btnCounterSize);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvArabic = (TextView) findViewById(R.id.tvArabic);
		tvRecitation = (TextView) findViewById(R.id.tvRecitation);
		tvMeaning = (TextView) findViewById(R.id.tvMeaning);

		// A single listener handles every control and dispatches on the view id.
		btnCounter.setOnClickListener(myClickListener);

		btnFavorite.setOnClickListener(myClickListener);

		btnVibration.setOnClickListener(myClickListener);

		btnSound.setOnClickListener(myClickListener);
		
		btnTextViewMode.setOnClickListener(myClickListener);
		
		rltvLayout02.setOnClickListener(myClickListener);
		
		btnTextSize.setOnClickListener(myClickListener);
		
		btnArabicTextSize.setOnClickListener(myClickListener);
		
		btnCounterSize.setOnClickListener(myClickListener);
	}
	
	private View.OnClickListener myClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch(view.getId())
			{ // Zikirmatik butonuna tıklandıgında çalışacak olay
				// Tapping the surrounding layout counts the same as tapping the button.
				case R.id.RelativeLayout02:
				case R.id.btnCounter:
				{
					if (isSound && hasSound()) {
					    try {
							// The previous player is released first, so fast taps restart the
							// sound instead of overlapping it.
							releaseMediaPlayer();
							startSound(getSoundUrl());
						} catch (IOException e) {
							FirebaseCrashlytics.getInstance().recordException(e);
						}
					}
				
				sayac = sayac + 1;
				gunlukSayac = gunlukSayac +1;
				toplamsayac = toplamsayac + 1;
				
				// The daily record is written on every tap, including the tap that reaches the
				// target.
				model.setTarih(dateTimeNow);
				model.setSayac(gunlukSayac);
				dbManager.insertGunluk(model);
				
				// Only an exact match triggers the reset prompt. With a target of 33, the tap from
				// 32 to 33 opens the dialog; if the user answers No, the next tap gives 34, and
				// the target never matches again until a reset. On this path the session and total
				// counts are not saved here: the dialog buttons save them.
				if (model.getHedef() == sayac) {
					//Hedefe ulaşıldığında; önce titret, sonra sıfırlama onayı sor
					

					if (isGoalVibration) {
						vib.vibrate(1200);
					}

					btnCounter.setText(String.valueOf(sayac));
					
					showResetConfirmDialog();
					
				} else {
					//Hedefe ulaşılmadığı durumlarda ekranda sayacı göster ve veritabanını güncelle
					dbManager.updateSayac(sayac, model.getBaslik());
					dbManager.updateToplamSayac(toplamsayac,model.getBaslik());
					
					//Vibrasyon açıksa titret
					if (isVibration) {
						// A normal tap gives a 100 ms pulse, while reaching the target gives 1200
						// ms, and only when isGoalVibration is set.
						vib.vibrate(100);
					}
					
					btnCounter.setText(String.valueOf(sayac));
				}
				// Refreshes the window title to "title (count/target)" after either branch.
				setActivityTitle();
				break;
				}
				case R.id.btnFavorite:
					// Favorilere ekle düğmesine tıklandığında çalışacak olay
					if(dbManager.insertFavori(model.getPk())) {
						Toast.makeText(TekSayfaSayacActivity.this, getResources().getString(R.string.addfavorite), Toast.LENGTH_SHORT).show();
						btnFavorite.setBackgroundResource(R.drawable.favorite);
					}
					else {
						dbManager.deleteFavori(model.getPk());
						Toast.makeText(TekSayfaSayacActivity.this, getResources().getString(R.string.removefavorite), Toast.LENGTH_SHORT).show();
						btnFavorite.setBackgroundResource(R.drawable.nonfavorite);
					}
					break;

				case R.id.btnVibration:
					// Titreşim modu butonuna tıklandıgında...
					if (isVibration == false) {
						// Titreşim modu açılıyor (mevcuttaki durumun tersi)
						SPreferencesEditor.putBoolean("isVibration", true);
						// Titreşim modu bildiriliyor (1sn süre ile)
						vib.vibrate(1000);

						showInfoDialog(getResources().getString(
								R.string.vibrateactive));
						
						isVibration = true;
						
						// Titreşim butonu güncelleniyor
						btnVibration.setBackgroundResource(R.drawable.vibration);

					} else {
						SPreferencesEditor.putBoolean("isVibration", false);
						showInfoDialog(getResources().getString(
								R.string.vibratepassive));
						
						isVibration = false;
						
						btnVibration.setBackgroundResource(R.drawable.nonvibration);
					}
					SPreferencesEditor.commit();
					
					break;

				case R.id.btnSound:
					// The stored value is reloaded before toggling, so the toggle follows what was
					// last saved rather than the in-memory flag.
					isSound = SPreferences.getBoolean("isSound", false);
					if (isSound == false) { // Mevcutta ses kapalı ise, ses
											// simgesini aç ve dialog ile bilgi
											// ver.
						btnSound.setBackgroundResource(R.drawable.sound);
						SPreferencesEditor.putBoolean("isSound", true);

						showInfoDialog(getResources().getString(
								R.string.soundactive));

						isSound = true;
						
						// Turning sound on starts a download when this title has no local file
						// yet.
						if (!hasSound()) {
							// çalacak ses yoksa, indir (ancak internet olmalı)
							downloadSound();
						}


					} else { // Mevcutta ses açık ise, ses simgesini kapat ve
								// bilgi ver.
						btnSound.setBackgroundResource(R.drawable.silent);
						SPreferencesEditor.putBoolean("isSound", false);
						showInfoDialog(getResources().getString(
								R.string.soundpassive));

						isSound = false;
						// Releasing the player when sound is turned off also stops any tap sound
						// that is still playing.
						releaseMediaPlayer();
					}
					SPreferencesEditor.commit();
					break;

				case R.id.btnTextViewMode:
					// burada sadece metin modları değişiyor, sayaç aynı kalıyor
					switch (textMode) {
					case 100: {
						textMode = 200;
						
						// başlık, arapça, okunuşu ve anlamını gizle. Sadece sayaç kalır.
						tvTitle.setVisibility(View.INVISIBLE);
						linearLayout03Arabic.setVisibility(View.GONE);
						linearLayout04Recitation.setVisibility(View.GONE);
						linearLayout05Meaning.setVisibility(View.GONE);
						
						showInfoDialog(getResources().getString(
								R.string.textmode_twenty));

						break;

					}
					case 200: {

						textMode = 100;
						
						// içeriği olan tüm alanları göster
						tvTitle.setVisibility(View.VISIBLE);
						// On return to full mode, a row reappears only if its text view holds
						// text, which mirrors the content checks in onCreate.
						linearLayout03Arabic.setVisibility(tvArabic.length() > 0 ? View.VISIBLE : View.GONE);
						
						linearLayout04Recitation.setVisibility(tvRecitation.length() > 0 ? View.VISIBLE : View.GONE);
						
						linearLayout05Meaning.setVisibility(tvMeaning.length() > 0 ? View.VISIBLE : View.GONE);

						showInfoDialog(getResources().getString(
								R.string.textmode_ten));

						break;
					}
					}
					// Saved so that the next onCreate opens in the same mode.
					SPreferencesEditor.putInt("textMode", textMode);
					SPreferencesEditor.commit();
					break;

				case R.id.btnTextSize: {
					// metnin büyüklüğünün değişmesini sağlar (metin büyüklüğü
					// destekler)
					// dialog ekranındaki seekbar'ın degerine göre tetiklenir
					showDialogSeekBar(2);
					break;
				}
				case R.id.btnArabicTextSize: {
					// Arapça metnin büyüklüğünün değişmesini sağlar (metin büyüklüğü
					// destekler)
					// dialog ekranındaki seekbar'ın degerine göre tetiklenir
					showDialogSeekBar(3);
					break;
				}
				case R.id.btnCounterSize: {
					// sayaç boyutları dialog ekranındaki seekbar'dan alınır, ardından
					// sayacın büyüklüğü güncellenir
					showDialogSeekBar(1);
					break;
				}
			}
			
		}
	};

	
	@Override
	public void onStop() {
		super.onStop();
		
		// Frees the player whenever the screen stops, so no sound keeps playing in the background.
		releaseMediaPlayer();
	}

	/**
	 * Shows a message in a dialog that cannot be cancelled, so only its OK button closes it.
	 */
	public void showInfoDialog(String message) {
		final Dialog dlg = new Dialog(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.dialog_info);
		dlg.setCancelable(false);
		dlg.show();

		TextView tvTitle = (TextView) dlg.findViewById(R.id.tvTitle);
		TextView tvMessage = (TextView) dlg.findViewById(R.id.tvContent);
		Button btnTemam = (Button) dlg.findViewById(R.id.btnOk);

		tvTitle.setText(getResources().getString(R.string.dialog_info));
		tvMessage.setText(message);

		btnTemam.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * Mode 1 edits the button size from 0 to 1100, and mode 2 edits the text size from 0 to 50;
	 * any other value is handled like mode 3, the Arabic text size from 0 to 50.
	 */
	public void showDialogSeekBar(final int mode) { //1: sayaç butonu, 2: metin boyutu, 3: Arapça metin boyutu
			try {
				final Dialog dlg = new Dialog(this);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.setContentView(R.layout.dialog_seekbar);
				dlg.setCancelable(true);
				dlg.show();

				final TextView tvTitle = (TextView) dlg.findViewById(R.id.tvTitle);
				final TextView tvCurrentSize = (TextView) dlg.findViewById(R.id.tvCurrentSize);
				final TextView tvEnd = (TextView) dlg.findViewById(R.id.tvEnd);

				final SeekBar seekbar = (SeekBar) dlg.findViewById(R.id.seekBar01);
				seekbar.getThumb().setColorFilter(Color.RED,PorterDuff.Mode.SRC_IN); // set the thumb color to red
				
				// Reloads the sizes so the initial progress reflects values that earlier drags may
				// have saved.
				refreshSharedPreferences();
				
				// Sayaç boyutunun işlendiği bölüm
				if (mode == 1) {
					
					tvTitle.setText(getString(R.string.button_size));
					seekbar.setMax(1100);
					// The progress is set before the listener is attached, so placing the thumb at
					// its initial value writes nothing.
					seekbar.setProgress(buttonSize);
					tvCurrentSize.setText("(" + buttonSize + ")");
					tvEnd.setText(String.valueOf(1100));

				} 
				
				else if(mode==2) {
					// Metin büyüklüğünü düzenlerken 'seekbar' büyüklüğü için ikinci
					// sınır
					seekbar.setMax(50);
					seekbar.setProgress(fontSize);
					tvCurrentSize.setText("(" + fontSize + ")");
					tvEnd.setText(String.valueOf(50));

					tvTitle.setText(getString(R.string.text_size));
				}
				
				else {
					seekbar.setMax(50);
					seekbar.setProgress(fontSizeArabic);
					tvCurrentSize.setText("(" + fontSizeArabic + ")");
					tvEnd.setText(String.valueOf(50));
					
					tvTitle.setText(getString(R.string.arabic_text_size));
				}

				// Saayc butonu boyutunu değiştirdiğimizde anlık olarak ilgili
				// boyutu göstermek için bir olay ekliyoruz.
				seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Every change is applied live and committed at once, including 0;
						// dragging to 0 in mode 1 makes the button 0 px wide and high, and that
						// size is stored.
						if (mode == 1) {
							tvTitle.setText(getString(R.string.button_size));
							btnCounterParams.height = progress;
							btnCounterParams.width = progress;
							btnCounter.setLayoutParams(btnCounterParams);

							tvCurrentSize.setText("(" + progress + ")");

							SPreferencesEditor.putInt("buttonHeight", progress);
							SPreferencesEditor.commit();
							
						} 
						else if(mode==2) {
							tvTitle.setText(getString(R.string.text_size));
							tvRecitation.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
							tvMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
							tvCurrentSize.setText("(" + progress + ")");
							SPreferencesEditor.putInt("fontSize", progress);
							SPreferencesEditor.commit();
						}
						else {
							tvTitle.setText(getString(R.string.arabic_text_size));
							tvArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
							tvCurrentSize.setText("(" + progress + ")");
							SPreferencesEditor.putInt("fontSizeArabic", progress);
							SPreferencesEditor.commit();
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

			} catch (Exception e) {
				// Any failure while building the dialog is swallowed, so the dialog may simply not
				// appear.
				e.getMessage();

			}
		
	}
	
	/**
	 * Shown when the target is reached. It cannot be cancelled, so the user must pick Yes or No,
	 * and both buttons save toplamsayac, which the goal tap left unsaved.
	 */
	public void showResetConfirmDialog() {
		final Dialog dlg = new Dialog(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.dialog_confirm);
		dlg.setCancelable(false);
		dlg.show();

		TextView tvTitle = (TextView) dlg.findViewById(R.id.tvTitle);
		TextView tvMessage = (TextView) dlg.findViewById(R.id.tvContent);
		Button btnYes = (Button) dlg.findViewById(R.id.btnYes);
		Button btnNo = (Button) dlg.findViewById(R.id.btnNo);

		tvTitle.setText(getResources().getString(R.string.sifirla).toUpperCase());
		tvMessage.setText(getResources().getString(R.string.hedefbasarili));

		btnYes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Yes stores a session count of 0 while keeping the total, which already includes
				// the goal tap; for example, a total of 120 stays 120.
				btnCounter.setText("0");
				dbManager.updateSayac(0, model.getBaslik());
				dbManager.updateToplamSayac(toplamsayac,model.getBaslik());
				
				sayac = 0;
				model.setSayac(sayac);
				setActivityTitle();
				
				dlg.dismiss();
			}
		});

		btnNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// No keeps the session count at the target and saves it, so counting continues
				// past the target.
				btnCounter.setText(String.valueOf(sayac));
				model.setSayac(sayac);
				dbManager.updateSayac(sayac, model.getBaslik());
				dbManager.updateToplamSayac(toplamsayac,model.getBaslik());
				dlg.dismiss();
			}
		});
		
	}

	public void setActivityTitle() {
		
		// For a title with 12 of 33 counted, the title reads "title (12/33)".
		setTitle(model.getBaslik() + " ("+ String.valueOf(sayac)+ "/"+String.valueOf(model.getHedef())+ ")");

	}

	/**
	 * Builds a fresh player for each call and releases any previous one. The synchronous prepare
	 * suits a local file; an unreadable source throws IOException to the caller.
	 */
	protected void startSound(String soundStr) throws IOException {
		
			if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
        // The absolute path from getSoundUrl is parsed as a Uri.
        mediaPlayer.setDataSource(this, Uri.parse(soundStr));
		
		mediaPlayer.prepare();
		mediaPlayer.start();
		

	}
	
	
	private void releaseMediaPlayer() {
		// Nulling the field after release lets later calls treat the player as absent instead of
		// using a released one.
		if(mediaPlayer!=null) {
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
	
	
	/**
	 * A download is attempted only while connected, with no retry; until the file exists, taps
	 * play nothing. The file name "title.mp3" and the music folder match the path that getSoundUrl
	 * builds.
	 */
	public void downloadSound() {

		try {
			File path = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC);

			if (NetworkUtiliy.isConnectingToInternet(this)) {
				new DownloadTask(TekSayfaSayacActivity.this, model.getBaslik()+".mp3", path);
			}
		} catch (Exception ex) {
			FirebaseCrashlytics.getInstance().recordException(ex);
		}

	}

	/**
	 * Reports whether the title's mp3 exists locally; any exception, such as getExternalFilesDir
	 * returning null, is recorded and the answer is false.
	 */
	public Boolean hasSound() {
		boolean hasSound = false;

		try {
			String url = getSoundUrl();

			File file = new File(url);
			if (file.exists()) {
				hasSound = true;
			}

		} catch (Exception ex) {
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
		return hasSound;
	}


	public String getSoundUrl() {
		// Builds "<external music folder>/<title>.mp3", so two entries with the same title share
		// one sound file.
		return getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath()+"/" + model.getBaslik()+".mp3";
	}
	
	

}
