package com.ralvidor.improve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvidor.improve.Models.Department;

/**
 * Spinner adapter over an array of departments; each row is the given TextView layout showing the
 * department's name, and getItem gives the department itself.
 */
public class SpinAdapterDept extends BaseAdapter {
    private Context context;
    private int layout;
    private Department[] values;

    public SpinAdapterDept(Context context, int layout, Department[] values) {
        this.context = context;
        this.layout = layout;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Department getItem(int position) {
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
