/*
 * Lists every dashboard row in a RecyclerView. init reads the rows from the database, parses each
 * row's four comma-separated hour strings into float lists, and passes the list to
 * RecyclerAdapterftwo with a slide-right layout animation. onCreateView inflates the layout and
 * calls init. setUserVisibleHint calls init again each time the tab is shown once the view exists,
 * so the list and adapter are rebuilt from fresh data.
 */
package com.ralvidor.improve.UserTabFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.ralvidor.improve.Models.AdminDashboard;
import com.ralvidor.improve.R;
import com.ralvidor.improve.RecyclerAdapterftwo;
import com.ralvidor.improve.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class TwoFragment extends Fragment {

    View mView;
    DatabaseHelper database = DatabaseHelper.getInstance(getContext());
    /**
     * Rows with their hour lists parsed, given to the adapter; they are the same objects as those
     * in adm, the raw database result.
     */
    public List<AdminDashboard> ad = new ArrayList<>();
    public List<AdminDashboard> adm = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerAdapterftwo recyclerAdapterftwo;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView =  inflater.inflate(R.layout.fragment_two, container, false);
        init();
        return mView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The pager can mark the tab visible before onCreateView, which then runs init itself.
            if (mView != null)
                init();
            Log.d("MyFragment2", "Fragment is visible.");
        } else {
            Log.d("MyFragment2", "Fragment is not visible.");
        }
    }
    public void init()
    {
        /*Admin Dashboard List */
        adm = database.getAdminDashboard();
        // Clearing first keeps repeated init calls from adding each row twice.
        ad.clear();
        for(AdminDashboard adx : adm)
        {
            // A string such as "8,7.5" becomes [8.0, 7.5]. A non-numeric or empty piece throws
            // NumberFormatException out of init, before the list is shown.
            List<Float> wdh = new ArrayList<Float>();
            String [] wdhparts =adx.getWDHOURSSTR().split(",");
            for(String a : wdhparts)
            {

                wdh.add(Float.parseFloat(a));
            }
            adx.setWDHOURS(wdh);

            List<Float> wndh = new ArrayList<Float>();
            String [] nwndh =adx.getWNOTDONEHOURSSTR().split(",");
            for(String a : nwndh)
            {

                wndh.add(Float.parseFloat(a));
            }

            adx.setWNOTDONEHOURS(wndh);

            List<Float> holiday = new ArrayList<Float>();
            String [] hd =adx.getWDHOLIDAYSTR().split(",");
            for(String a : hd)
            {

                holiday.add(Float.parseFloat(a));
            }

            adx.setWDHOLIDAY(holiday);

            List<Float> leaves = new ArrayList<Float>();
            String [] lvs =adx.getPLEAVESSTR().split(",");
            for(String a : lvs)
            {

                leaves.add(Float.parseFloat(a));
            }

            adx.setPLEAVES(leaves);
            ad.add(adx);
        }
        // mView is set only in onCreateView; a visibility change calls init only once it exists.
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerviewftwo);
        // Each call creates a new layout manager and a new adapter over ad, replacing the previous
        // ones instead of updating them.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerAdapterftwo = new RecyclerAdapterftwo(ad);
        recyclerView.setAdapter(recyclerAdapterftwo);

        LayoutAnimationController controller = AnimationUtils.
                loadLayoutAnimation(getContext(), R.anim.layout_animation_slide_right);

        // The loaded animation applies to the rows as the RecyclerView lays them out.
        recyclerView.setLayoutAnimation(controller);

    }
    /**
     * Only defers to the superclass; the refresh comes from setUserVisibleHint, not from resuming.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
