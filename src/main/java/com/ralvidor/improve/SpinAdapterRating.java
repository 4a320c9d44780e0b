package com.ralvidor.improve;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralvidor.improve.Models.RatingMaster;

/**
 * Spinner adapter over an array of ratings; each row is the given TextView layout showing the name,
 * and getItem gives the RatingMaster itself.
 */
public class SpinAdapterRating extends ArrayAdapter<RatingMaster> {
    public SpinAdapterRating(Context context, int layout, RatingMaster[] values) {
        super(context, layout, values);
    }
}
