/*
 * Home screen that counts app starts, shows today's Hijri date, sends six buttons to list screens
 * and menu items to other screens, and asks for a rating. onCreate raises and stores entryCount,
 * starts the Zikirmatik service and wires every button to one shared listener. Once entryCount
 * reaches 5 while isRate is 0 or 2, it opens the rating dialog. Each of the dialog's buttons
 * writes isRate back, so answering no or rate now ends future prompts, while later keeps them
 * coming.
 */
package com.misaza.zikirmatik;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synero.manager.ContentManager;
import com.synero.utility.DateHigri;

import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.util.Calendar;

public class MainActivity extends BaseActivity
{

	private Button btnSurahs,btnEsmaulHusna,btnTasbihat,btnDua,btnSpecial,btnFavorites;
	private String txtHijriCalendar;
	private TextView tvHijriCalendar;
	private ContentManager cm=null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Each start is counted for the rating prompt below.
		entryCount++;
		// commit writes synchronously, so the new count is already stored before the rest of
		// onCreate runs.
		SPreferencesEditor.putInt("entryCount", entryCount);
		SPreferencesEditor.commit();

		// The service is started on every creation of this screen; starting an already running
		// service only delivers another start command to it.
		startService(new Intent(this, Zikirmatik.class));

		cm = new ContentManager(this);

		tvHijriCalendar=(TextView)findViewById(R.id.tvHijriCalendar);

		btnSurahs= (Button) findViewById(R.id.btnSurahs);
		btnEsmaulHusna = (Button) findViewById(R.id.btnEsmaulHusna);
		btnTasbihat = (Button) findViewById(R.id.btnTasbihat);
		btnDua = (Button) findViewById(R.id.btnDua);
		btnSpecial = (Button) findViewById(R.id.btnSpecial);
		btnFavorites = (Button) findViewById(R.id.btnFavorites);

		btnSurahs.setOnClickListener(myClickListener);
		btnEsmaulHusna.setOnClickListener(myClickListener);
		btnTasbihat.setOnClickListener(myClickListener);
		btnDua.setOnClickListener(myClickListener);
		btnSpecial.setOnClickListener(myClickListener);
		btnFavorites.setOnClickListener(myClickListener);
		
		DateHigri hijri=new DateHigri();
		tvHijriCalendar.setText(hijri.writeIslamicDate());

		// Ask for an app rating
		if((isRate==0 || isRate==2) && entryCount>=5)
		{
			// Example: on the fifth start with isRate still 0 the dialog opens; after a tap on
			// later (isRate 2) it opens again on every following start, while 1 or 3 stop it for
			// good.
			showRaitingDialog();
		}

	}
	
	
	public void getHijriCalendar()
	{
        java.util.Date date = new java.util.Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        HijrahDate hdate = HijrahChronology.INSTANCE.date(java.time.LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH )+1,cal.get(Calendar.DAY_OF_MONTH)));
        txtHijriCalendar=hdate.toString();
        
	}

	/** Button Click Listener */
	private View.OnClickListener myClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View btn)
		{
			// One listener serves all six buttons and picks its case by view id; the five category
			// buttons open KelimeActivity with a "Kategori" extra naming the list, all with
			// request code 0.
			Bundle b = new Bundle();
			Intent intent= new Intent(MainActivity.this,KelimeActivity.class);

			switch(btn.getId())
			{
			case R.id.btnSurahs:
				b.putString("Kategori", "Sureler");
				intent.putExtras(b);
				startActivityForResult(intent, 0);
				break;

			case R.id.btnEsmaulHusna:
				b.putString("Kategori", "EsmaulHusna");
				intent.putExtras(b);
				startActivityForResult(intent, 0);
				break;

			case R.id.btnTasbihat:
				b.putString("Kategori", "Tesbihat");
				intent.putExtras(b);
				startActivityForResult(intent, 0);
				break;

			case R.id.btnDua:
				b.putString("Kategori", "Dualar");
				intent.putExtras(b);
				startActivityForResult(intent, 0);
				break;
				
			case R.id.btnSpecial:
				b.putString("Kategori", "Ozel");
				intent.putExtras(b);
				startActivityForResult(intent, 0);
				break;

			case R.id.btnFavorites:
				// The prepared intent is replaced, so this button alone opens FavorilerActivity,
				// still passing a "Kategori" extra.
				intent= new Intent(MainActivity.this,FavorilerActivity.class);
				b.putString("Kategori", "Favoriler");
				intent.putExtras(b);
				startActivityForResult(intent, 0);
				break;

			}


		}
	};



	private void launchMarket()
	{
		// The market scheme needs an installed store app; when none handles it, startActivity
		// throws, and the exception is recorded instead of ending the app.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(myAppLinkToMarket);
		}
		catch (Exception e)
		{
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}


	public void showRaitingDialog()
	{
		// The dialog is not cancelable, so back or an outside tap cannot close it; only the three
		// buttons dismiss it, and each stores a different isRate: 1 for no, 2 for later, 3 for
		// rate now.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_rating);
		dialog.setCancelable(false);
		dialog.show();

		// Views are looked up after show(); this works because setContentView has already put the
		// layout into the dialog.
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		String title=getResources().getString(R.string.dialog_likeapp).toUpperCase();
		tvTitle.setText(title);
		TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
		String content=getResources().getString(R.string.dialog_rate_aciklama);
		tvContent.setText(content);

		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
		Button btnLater = (Button) dialog.findViewById(R.id.btnLater);
		Button btnRateNow = (Button) dialog.findViewById(R.id.btnRateNow);

		btnNo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				SPreferencesEditor.putInt("isRate", 1);
				SPreferencesEditor.commit();
			}
		});
		btnLater.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				SPreferencesEditor.putInt("isRate", 2);
				SPreferencesEditor.commit();

			}
		});
		btnRateNow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				dialog.dismiss();
				launchMarket();
				// isRate becomes 3 whether or not the store could be opened, since launchMarket
				// catches and records that failure.
				SPreferencesEditor.putInt("isRate", 3);
				SPreferencesEditor.commit();

			}
		});

	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Statistics and scheduling have their own cases; any other item id falls to default and
		// opens AyarlarActivity, and true is returned for every item.
		switch(item.getItemId())
		{
		case R.id.action_istatistik:
			Intent intent=new Intent(this,IstatistikActivity.class);
			startActivity(intent);
			break;

		case R.id.action_programlama:
			startActivity(new Intent(this,ProgramlamaActivity.class));
			break;

		default:
			startActivity(new Intent(this,AyarlarActivity.class));
		}


		return true;
	}
	
}
