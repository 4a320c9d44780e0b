package com.ralvidor.improve;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralvidor.improve.Models.Department;

/**
 * Spinner adapter over an array of departments; each row is the given TextView layout showing the name,
 * and getItem gives the Department itself.
 */
public class SpinAdapterDept extends ArrayAdapter<Department> {
    public SpinAdapterDept(Context context, int layout, Department[] values) {
        super(context, layout, values);
    }
}
