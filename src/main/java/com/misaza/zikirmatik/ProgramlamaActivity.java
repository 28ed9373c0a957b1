/*
 * Screen for creating and deleting schedules that are stored through dbManager and shown in a
 * list. The category spinner reloads the item spinner from ContentManager, while the type and kind
 * spinners set tip and tur and show or hide the day checkboxes and the target field. Saving first
 * runs checkUIControl, which also parses the target into hedefSayisi. It then builds a Schedule
 * from the selected item, the fields and the time text, inserts it, and reloads the list. A long
 * press on a row remembers that row in schedule, and the context menu deletes it. onResume reloads
 * the list as well.
 */
package com.misaza.zikirmatik;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synero.adapter.ModelItemArrayAdapter;
import com.synero.adapter.ScheduleArrayAdapter;
import com.synero.domain.Model;
import com.synero.domain.Schedule;
import com.synero.manager.ContentManager;
import com.synero.utility.AppValueUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProgramlamaActivity extends BaseActivity
{
	private Spinner spinKategori,spinItem,spinTur,spinTip;
	private EditText edtHedef;
	private RelativeLayout rltv;
	private LinearLayout linearLayoutHedef;
	private TextView txtZaman;
	private Button btnTime,btnKaydet;
	private CheckBox chk01,chk02,chk03,chk04,chk05,chk06,chk07;
	private TimePicker timePicker;
	private Context context;
	private ArrayAdapter<String> spinnerArrayAdapter;
	private ModelItemArrayAdapter<Model> adapterItem;
	/**
	 * Backing list of adapterItem; it is refilled in place when the category changes, so the
	 * adapter keeps the same reference.
	 */
	private List<Model> items=new ArrayList<Model>();
	private ContentManager cm;
	private Model model;
	/**
	 * tip and tur start empty and are set from their spinners; Android reports each spinner's
	 * initial selection once it is laid out, so they normally hold the first entries before any
	 * save.
	 */
	private String kategori,tip="",tur="";

	/**
	 * hour and minute hold the chosen time in 24-hour form; they seed the time dialog and are
	 * shown as HH:mm in txtZaman, whose text is what gets saved.
	 */
	private int hour;
	private int minute;
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int TIME_DIALOG_ID = 999;
	/**
	 * Written as a side effect of checkUIControl and read right after by the save branch, so the
	 * check must run before setHedef.
	 */
	private int hedefSayisi=0;

	/**
	 * A new instance is filled for every save. SeciliGun and Hedef are set only when they apply,
	 * and otherwise stay empty.
	 */
	private Schedule s=new Schedule();
	/**
	 * Row chosen by a long press; set in onCreateContextMenu and read by onContextItemSelected to
	 * know which record to delete.
	 */
	private Schedule schedule=new Schedule();
	private ScheduleArrayAdapter scheduleArrayAdapter;
	/**
	 * Backing list of scheduleArrayAdapter; every reload clears it and adds all records, so the
	 * adapter's reference stays valid.
	 */
	private List<Schedule> scheduleList=new ArrayList<Schedule>();

	private ListView listViewSchedule = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Any failure during setup is recorded to Crashlytics instead of crashing the screen.
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_programlama);

			cm=new ContentManager(this);
			context=this;

			/** Viewları Tanımlanıyor */
			initViews();

			// Zamanı Güncelle
			final Calendar c = Calendar.getInstance();
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			// Saati güncelle
			txtZaman.setText(new StringBuilder().append(padding_str(hour)).append(":").append(padding_str(minute)));
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);

			// Long presses on schedule rows now open the menu built in onCreateContextMenu.
			registerForContextMenu(listViewSchedule); 

		}
		catch (Exception e)
		{
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}



	private void initViews()
	{
		rltv=(RelativeLayout)findViewById(R.id.LinearLayout05);
		linearLayoutHedef=(LinearLayout)findViewById(R.id.LinearLayout06);
		listViewSchedule = (ListView) findViewById(R.id.listView1);

		spinKategori=(Spinner)findViewById(R.id.spinKategori);
		spinItem=(Spinner)findViewById(R.id.spinItem);

		spinTur=(Spinner)findViewById(R.id.spinTur);
		spinTip=(Spinner)findViewById(R.id.spinTip);

		chk01=(CheckBox)findViewById(R.id.chkPzt);
		chk02=(CheckBox)findViewById(R.id.chkSali);
		chk03=(CheckBox)findViewById(R.id.chkCrs);
		chk04=(CheckBox)findViewById(R.id.chkPrs);
		chk05=(CheckBox)findViewById(R.id.chkCuma);
		chk06=(CheckBox)findViewById(R.id.chkCmt);
		chk07=(CheckBox)findViewById(R.id.chkPzr);

		edtHedef=(EditText)findViewById(R.id.edtHedef);
		txtZaman=(TextView)findViewById(R.id.txtZaman);
		timePicker=(TimePicker)findViewById(R.id.timePicker);

		btnTime=(Button)findViewById(R.id.btnTime);
		btnKaydet=(Button)findViewById(R.id.btnKaydet);


		// Spinner adapter
		spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.kategori));
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinKategori.setAdapter(spinnerArrayAdapter);

		// Item spinner adapter
		adapterItem = new ModelItemArrayAdapter<Model>(context,android.R.layout.simple_spinner_dropdown_item,items);
		adapterItem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinItem.setAdapter(adapterItem);


		scheduleArrayAdapter=new ScheduleArrayAdapter(getApplicationContext(),scheduleList);
		listViewSchedule.setAdapter(scheduleArrayAdapter);


		// All four spinners share one listener that branches on the spinner's id.
		spinKategori.setOnItemSelectedListener(myOnItemListener);
		spinItem.setOnItemSelectedListener(myOnItemListener);
		spinTur.setOnItemSelectedListener(myOnItemListener);
		spinTip.setOnItemSelectedListener(myOnItemListener);

		btnTime.setOnClickListener(myClickListener);
		btnKaydet.setOnClickListener(myClickListener);
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		if (view.getId()==R.id.listView1) 
		{
			AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo) menuInfo;
			// info.position indexes scheduleList directly because that list backs the adapter
			// shown in listViewSchedule.
			schedule=scheduleList.get(info.position);
			menu.setHeaderTitle(schedule.getBaslik());
			menu.add(0, 0, 0, getResources().getString(R.string.sil));
		} 
	} 


	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Id 0 is the only item added in onCreateContextMenu; the record is deleted by its primary
		// key, and the list is reloaded from the database rather than edited locally.
		if (item.getItemId()==0)
		{
			dbManager.deleteSchedule(String.valueOf(schedule.getPk()));
			scheduleList.clear();
			scheduleList.addAll(dbManager.getScheduleRecords());
			scheduleArrayAdapter.notifyDataSetChanged();
		}
		return true;
	} 


	@Override
	public void onResume()
	{
		try
		{
			super.onResume();
			// Reloading on every resume picks up schedules changed while this screen was in the
			// background.
			scheduleList.clear();
			scheduleList.addAll(dbManager.getScheduleRecords());
			scheduleArrayAdapter.notifyDataSetChanged();
		}

		catch (Exception e){
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Seçilen günler ve geri sayım tamamsa true döndürür
	 */
	public boolean checkUIControl(){

		// The result starts true, and each rule that applies can only turn it false.
		boolean isState=true;


		if(tip.equals(getResources().getString(R.string.periyodik))){
			// A periodic schedule needs at least one day; "0000000" means no box is ticked.
			isState=!getSeciliGun().equals("0000000");
		}

		//second check homework value
		if(tur.equals(getResources().getString(R.string.ders))){

			try{
				// An empty or non-numeric target such as "abc" throws NumberFormatException and
				// fails the check; a valid value stays in hedefSayisi for the save.
				hedefSayisi=Integer.parseInt(edtHedef.getText().toString());
			}catch (Exception e)
			{
				isState=false;
			}

		}


		return isState;
	}




	/** Button Click Listener */
	private View.OnClickListener myClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{

			switch(v.getId())
			{
			case R.id.btnKaydet:
			
				// Nothing is saved when the check fails; a long toast reports the wrong entry
				// instead.
				if(checkUIControl()){

					// The item is read from the spinner at save time, not from the model field
					// that the listener updates.
					Model model = (Model) spinItem.getSelectedItem();
					s=new Schedule();
					s.setBaslik(model.getBaslik());
					s.setKategori(model.getKategori());
					s.setTip(tip);
					s.setTur(tur);
					s.setZaman(txtZaman.getText().toString());

					if(tip.equals(getResources().getString(R.string.periyodik))){
						s.setSeciliGun(getSeciliGun());
					}

					if(tur.equals(getResources().getString(R.string.ders))){
						s.setHedef(hedefSayisi);
					}

					// The list is reloaded after the insert so the new row appears with its stored
					// key, which a later delete needs.
					dbManager.insertSchedule(s);

					scheduleList.clear();
					scheduleList.addAll(dbManager.getScheduleRecords());
					scheduleArrayAdapter.notifyDataSetChanged();
				}
				else {
					Toast.makeText(ProgramlamaActivity.this, getResources().getString(R.string.wrongentry), Toast.LENGTH_LONG).show();
				}

				break;

			case R.id.btnTime:
				// showDialog with TIME_DIALOG_ID ends up in onCreateDialog below.
				showDialog(TIME_DIALOG_ID);
				break;

			}

		}
	};



	/** Spinner OnItemSelected Listener */
	private AdapterView.OnItemSelectedListener myOnItemListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			switch(parent.getId())
			{
			case R.id.spinKategori:
				// The displayed category label is converted by AppValueUtility before
				// ContentManager is queried, so the query uses the converted name.
				kategori=AppValueUtility.getTurkishCategoriName((String) parent.getItemAtPosition(position));
				items.clear();
				items.addAll(cm.getKelimeler(kategori));
				adapterItem.notifyDataSetChanged();

				break;

			case R.id.spinItem:
				model = (Model) parent.getItemAtPosition(position);
				break;

			case R.id.spinTip:
				tip=(String) parent.getItemAtPosition(position);

				// The day checkboxes in rltv are shown only for the periodic type; hidden boxes
				// keep their state, but the save reads them only when tip is periodic.
				if(tip.equals(getResources().getString(R.string.periyodik)))
				{
					rltv.setVisibility(View.VISIBLE);
				}else{
					rltv.setVisibility(View.GONE);
				}
				break;

			case R.id.spinTur:
				tur=(String) parent.getItemAtPosition(position);
				// The target field is shown only for the ders kind, matching the only case where
				// checkUIControl parses it and the save stores it.
				if(tur.equals(getResources().getString(R.string.ders)))
				{
					linearLayoutHedef.setVisibility(View.VISIBLE);
				}else{
					linearLayoutHedef.setVisibility(View.GONE);
				}

				break;


			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};



	/**
	 * Builds a seven-character mask with one character per checkbox, 1 when ticked, in the order
	 * chk07 first and then chk01 through chk06; for example, with only chk01 and chk05 ticked the
	 * result is "0100010".
	 */
	public String getSeciliGun()
	{
		StringBuilder sb=new StringBuilder();

		if(chk07.isChecked())
			sb.append("1");
		else
			sb.append("0");

		if(chk01.isChecked())
			sb.append("1");
		else
			sb.append("0");

		if(chk02.isChecked())
			sb.append("1");
		else
			sb.append("0");

		if(chk03.isChecked())
			sb.append("1");
		else
			sb.append("0");

		if(chk04.isChecked())
			sb.append("1");
		else
			sb.append("0");

		if(chk05.isChecked())
			sb.append("1");
		else
			sb.append("0");

		if(chk06.isChecked())
			sb.append("1");
		else
			sb.append("0");


		return sb.toString();

	}


	/** timepicker */

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Android calls this only the first time an id is shown and reuses the dialog afterwards;
		// it opens in 12-hour mode (last argument false) at hour and minute, and unknown ids get
		// null.
		switch (id)
		{
		case TIME_DIALOG_ID:
			// set time picker as current time
			return new TimePickerDialog(this, timePickerListener, hour, minute,false);

		}
		return null;
	}

	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,int selectedMinute)
		{
			// The fields, the text and the inline picker are all updated so they stay in step with
			// the chosen time.
			hour = selectedHour;
			minute = selectedMinute;

			// set current time into textview
			txtZaman.setText(new StringBuilder().append(padding_str(hour)).append(":").append(padding_str(minute)));

			// set current time into timepicker
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);

		}
	};

	private static String padding_str(int c)
	{
		// Pads to two digits: 7 gives "07", while 12 stays "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

}
