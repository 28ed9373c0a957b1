/*
 * Formats each Schedule as a row showing category and title, time, repeat type with its selected
 * weekdays, and kind with its target. Rows use the list_gunlukitem layout, whose date, category
 * and count fields hold the time, the repeat description and the kind. Weekday abbreviations are
 * Turkish or English, depending on LanguageUtility.displayLanguage.
 */
package com.synero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.misaza.zikirmatik.R;
import com.synero.domain.Schedule;
import com.synero.utility.AppValueUtility;
import com.synero.utility.LanguageUtility;

import java.util.List;

public class ScheduleArrayAdapter extends ArrayAdapter<Schedule> {

    private final Context context;
    private List<Schedule> values;

    public ScheduleArrayAdapter(Context context, List<Schedule> values) {
        super(context, R.layout.list_scheduleitem, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is not used.
        View rowView = inflater.inflate(R.layout.list_gunlukitem, parent, false);

        TextView tv_Baslik = (TextView) rowView.findViewById(R.id.tv_Baslik);
        TextView tv_Zaman = (TextView) rowView.findViewById(R.id.tv_Tarih);
        TextView tv_TipSchedule = (TextView) rowView.findViewById(R.id.tv_Kategori);
        TextView tv_Tur = (TextView) rowView.findViewById(R.id.tv_Sayac);

        Schedule s = values.get(position);

        String kategori = AppValueUtility.getKategoriName(s.getKategori());

        StringBuilder seciliGun = new StringBuilder();

        // Only schedules whose mapped type differs from the hergun value list their days.
        // getSeciliGun must then have at least seven characters, because indexes 0 to 6 are each
        // read and substring throws on a shorter string.
        if (!AppValueUtility.getTipValue(s.getTip()).equals(context.getString(R.string.hergun))) {
            if (LanguageUtility.displayLanguage.equalsIgnoreCase(context.getString(R.string.turkce))) {
                // Index 0 is Sunday and index 6 is Saturday, the same order the service reads with
                // Calendar.DAY_OF_WEEK - 1. Only the character 1 counts as selected.
                if (s.getSeciliGun().substring(0, 1).equals("1"))
                    seciliGun.append("Pz").append(",");
                if (s.getSeciliGun().substring(1, 2).equals("1"))
                    seciliGun.append("Pt").append(",");
                if (s.getSeciliGun().substring(2, 3).equals("1"))
                    seciliGun.append("Sa").append(",");
                if (s.getSeciliGun().substring(3, 4).equals("1"))
                    seciliGun.append("Ça").append(",");
                if (s.getSeciliGun().substring(4, 5).equals("1"))
                    seciliGun.append("Pe").append(",");
                if (s.getSeciliGun().substring(5, 6).equals("1"))
                    seciliGun.append("Cu").append(",");
                if (s.getSeciliGun().substring(6, 7).equals("1"))
                    seciliGun.append("Cts").append(",");
            } else {
                // The same mask is read with English abbreviations. Example: 0000011 builds
                // Fri,Sat, and shows Fri,Sat once the trailing comma is dropped.
                if (s.getSeciliGun().substring(0, 1).equals("1"))
                    seciliGun.append("Sun").append(",");
                if (s.getSeciliGun().substring(1, 2).equals("1"))
                    seciliGun.append("Mon").append(",");
                if (s.getSeciliGun().substring(2, 3).equals("1"))
                    seciliGun.append("Tu").append(",");
                if (s.getSeciliGun().substring(3, 4).equals("1"))
                    seciliGun.append("Wed").append(",");
                if (s.getSeciliGun().substring(4, 5).equals("1"))
                    seciliGun.append("Th").append(",");
                if (s.getSeciliGun().substring(5, 6).equals("1"))
                    seciliGun.append("Fri").append(",");
                if (s.getSeciliGun().substring(6, 7).equals("1"))
                    seciliGun.append("Sat").append(",");
            }

            // The trailing comma is dropped. For example, "1100000" builds "Pz,Pt," and shows
            // "Pz,Pt". If no day is '1', the builder is empty and no day is shown.
            tv_TipSchedule.setText(AppValueUtility.getTipValue(s.getTip()) + " " + seciliGun.toString().substring(0, Math.max(0, seciliGun.toString().length() - 1)));
        }else
            tv_TipSchedule.setText(AppValueUtility.getTipValue(s.getTip()));

        // Both sides go through getTurValue, so a reminder is recognised by its mapped value.
        // Reminders show only the kind, and other kinds add the target, so hedef 33 appends (33).
        if(AppValueUtility.getTurValue(s.getTur()).equals(AppValueUtility.getTurValue(context.getResources().getString(R.string.hatirlatma)))) {
            tv_Tur.setText(AppValueUtility.getTurValue(s.getTur()));
        }else {
            tv_Tur.setText(AppValueUtility.getTurValue(s.getTur()) + "(" + s.getHedef() + ")");
        }
        tv_Zaman.setText(s.getZaman());
        // The category's display name comes first and is joined to the title by a spaced dash.
        tv_Baslik.setText(kategori + " - " + s.getBaslik());
        return rowView;
    }
}
