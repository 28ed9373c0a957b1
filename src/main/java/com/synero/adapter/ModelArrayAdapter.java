/*
 * Renders each Model as a list row that shows its title, its progress toward the target as a
 * percentage and a bar, and its counts, and opens a counter screen when the row is tapped. Row
 * views are recycled through a ViewHolder kept in the view's tag. The screen that opens depends on
 * the isTabViewMode flag in the xmlFile preferences. That flag is read at tap time, so changing
 * the setting affects the next tap without rebuilding the adapter.
 */
package com.synero.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.misaza.zikirmatik.R;
import com.misaza.zikirmatik.SayacActivity;
import com.misaza.zikirmatik.TekSayfaSayacActivity;
import com.synero.domain.Model;
import com.synero.manager.ContentManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ModelArrayAdapter extends ArrayAdapter<Model> {
    /**
     * Caches a row's child views so that a recycled row skips findViewById. model is reset to the
     * current item on every bind.
     */
    private static class ViewHolder {
        TextView tv_Icerik;
        TextView tv_Tarih;
        TextView tv_Okunan;
        TextView tv_Hedef;
        ProgressBar spinner;
        Model model;
    }

    ContentManager cm;
    private final Context context;
    private List<Model> values;

    SharedPreferences SPreferences;
    SharedPreferences.Editor SPreferencesEditor;

    public ModelArrayAdapter(Context context, List<Model> values) {
        super(context, R.layout.list_item, values);
        this.context = context;
        cm=new ContentManager(context);
        this.values = values;
        SPreferences = context.getApplicationContext().getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
        SPreferencesEditor = SPreferences.edit();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Model item = getItem(position);
        ViewHolder viewHolder; // view lookup cache stored in tag

        // Any exception is recorded, and the row is returned as filled so far.
        try {
            // A null convertView means no row is available for reuse, so a new one is inflated and
            // its holder attached. Otherwise the holder stored in the tag is reused.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.list_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.tv_Icerik = (TextView) convertView.findViewById(R.id.tv_Icerik);
                viewHolder.tv_Tarih = (TextView) convertView.findViewById(R.id.tv_Tarih);
                viewHolder.tv_Okunan = (TextView) convertView.findViewById(R.id.tv_Okunan);
                viewHolder.tv_Hedef = (TextView) convertView.findViewById(R.id.tv_Hedef);
                viewHolder.spinner = (ProgressBar) convertView.findViewById(R.id.spinner);
                viewHolder.model = item;


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.model = item;
            }

            final Model model = values.get(position);

            // Locale.US symbols keep the period as the decimal separator, so Double.valueOf can
            // parse the formatted text back. With a comma separator that parse would throw.
            DecimalFormat df2 = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
            double doubleSum = model.getSayac();
            double doubleHedef = model.getHedef();
            // Example: sayac 37, hedef 120 gives 30.833…, formatted as "30.8", shown as "% 30.8",
            // with progress 30. A hedef of 0 shows "% 0.0".
            double target = doubleHedef == 0 ? 0 : doubleSum / doubleHedef * 100;
            // Parsing the rounded text back yields both the one-decimal value for the label and
            // the value cast to a whole number for the bar.
            double targetDouble = Double.valueOf(df2.format(target));

            viewHolder.tv_Icerik.setText(model.getBaslik());
            viewHolder.tv_Tarih.setText("% " + targetDouble);
            // TextUtils.concat keeps the bold spans from Html.fromHtml, so the current and total
            // counts appear bold around a plain slash.
            viewHolder.tv_Okunan.setText(TextUtils.concat(context.getString(R.string.okunan) + " ", Html.fromHtml("<b>" + String.valueOf(model.getSayac()) + "</b>"), "/", Html.fromHtml("<b>" + String.valueOf(model.getToplamSayac()) + "</b>")));
            viewHolder.tv_Hedef.setText(TextUtils.concat(context.getString(R.string.hedef) + " ", Html.fromHtml("<b>" + String.valueOf(model.getHedef()) + "</b>")));

            // The cast truncates, so 30.8 becomes 30, and the result is also stored on the Model.
            // With a maximum of 100, a value such as 150.0 for sayac 150 and hedef 100 shows a
            // full bar.
            item.setProgress((int) targetDouble);
            viewHolder.spinner.setProgress(item.getProgress());
            viewHolder.spinner.setMax(100);
            viewHolder.spinner.getProgressDrawable().setColorFilter(Color.parseColor("#112e44"), PorterDuff.Mode.SRC_ATOP);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();

                    // The tapped Model is passed whole, as a Serializable, under the key Baslik.
                    bundle.putSerializable("Baslik", values.get(position));

                    Intent intent;

                    // The default is true, so the tabbed SayacActivity opens when the preference
                    // was never written.
                    if (SPreferences.getBoolean("isTabViewMode", true)) {
                        intent = new Intent(context, SayacActivity.class);
                    } else {
                        intent = new Intent(context, TekSayfaSayacActivity.class);
                    }

                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context requires the new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    // Returning false leaves the long press unconsumed, so the list's own
                    // long-click handling still runs.
                    return false;
                }
            });
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return convertView;
    }
}
