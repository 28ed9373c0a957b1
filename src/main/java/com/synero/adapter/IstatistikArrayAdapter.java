/*
 * Turns a list of Gunluk records into list_gunlukitem rows that show the title, the category's
 * display name and the count.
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
import com.synero.utility.AppValueUtility;

import java.util.List;

public class IstatistikArrayAdapter extends ArrayAdapter<Gunluk> {

    private final Context context;
    private List<Gunluk> values;

    public IstatistikArrayAdapter(Context context, List<Gunluk> values) {
        super(context, R.layout.list_gunlukitem, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on each call and convertView is ignored.
        View rowView = inflater.inflate(R.layout.list_gunlukitem, parent, false);

        TextView tv_Baslik = (TextView) rowView.findViewById(R.id.tv_Baslik);
        TextView tv_Kategori = (TextView) rowView.findViewById(R.id.tv_Kategori);
        TextView tv_Sayac = (TextView) rowView.findViewById(R.id.tv_Sayac);

        Gunluk g = values.get(position);

        // The stored category value is turned into its display name by
        // AppValueUtility.getKategoriName before it is shown.
        String kategori = AppValueUtility.getKategoriName(g.getKategori());

        tv_Baslik.setText(g.getBaslik());
        tv_Kategori.setText(kategori);
        // The count is given to setText as text, because an int passed directly would be read as a
        // resource id.
        tv_Sayac.setText(String.valueOf(g.getSayac()));
        return rowView;
    }
}
