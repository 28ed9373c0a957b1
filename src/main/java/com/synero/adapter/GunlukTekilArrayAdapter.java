/*
 * Turns a list of Gunluk records into listitem_gunluktekil rows, each showing a date and its
 * count.
 */
package com.synero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.misaza.zikirmatik.R;
import com.synero.domain.Gunluk;

import java.util.List;

public class GunlukTekilArrayAdapter extends ArrayAdapter<Gunluk> {

    private final Context context;
    private List<Gunluk> values;

    public GunlukTekilArrayAdapter(Context context, List<Gunluk> values) {
        super(context, R.layout.listitem_gunluktekil, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is not used, so each row starts from
        // the layout's defaults.
        View rowView = inflater.inflate(R.layout.listitem_gunluktekil, parent, false);

        TextView tv_Tarih = (TextView) rowView.findViewById(R.id.tv_Tarih);
        TextView tv_Sayac = (TextView) rowView.findViewById(R.id.tv_Sayac);

        Gunluk g = values.get(position);

        tv_Tarih.setText(g.getTarih());
        // setText receives text here, because an int passed directly would be read as a resource
        // id.
        tv_Sayac.setText(String.valueOf(g.getSayac()));
        return rowView;
    }
}
