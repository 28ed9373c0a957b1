/*
 * Supplies item and dropdown views that show each element's getBaslik as white text in a TextView
 * built in code.
 */
package com.synero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synero.domain.Model;

import java.util.List;

/**
 * Although the class is generic, both view methods cast each element to Model, so T must be Model
 * or a subclass or a ClassCastException follows.
 */
public class ModelItemArrayAdapter<T> extends ArrayAdapter<T> {
    private Context context;
    private List<T> values;

    /**
     * The resource id goes to ArrayAdapter, but both view methods build their own TextView, so
     * that layout is not used for display.
     */
    public ModelItemArrayAdapter(Context context, int textViewResourceId, List<T> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount(){
        return values.size();
    }

    @Override
    public T getItem(int position){
        return values.get(position);
    }

    @Override
    public long getItemId(int position){
        // The position doubles as the id, so ids follow list order and change when elements move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(20, 30, 20, 30);
        label.setTextSize(15);

        label.setText(((Model)values.get(position)).getBaslik());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        // Built like getView's label but without setTextSize, so the dropdown uses the default
        // text size.
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(20, 30, 20, 30);

        label.setText(((Model)values.get(position)).getBaslik());

        return label;
    }
}
