package com.ralvidor.improve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvidor.improve.Models.RatingMaster;

/**
 * Spinner adapter over an array of ratings; each row is the given TextView layout showing the
 * rating's name, and getItem gives the rating itself.
 */
public class SpinAdapterRating extends BaseAdapter {
    private Context context;
    private int layout;
    private RatingMaster[] values;

    public SpinAdapterRating(Context context, int layout, RatingMaster[] values) {
        this.context = context;
        this.layout = layout;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public RatingMaster getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(android.R.id.text1);
        label.setText(values[position].toString());
        return convertView;
    }
}
