/*
 * Shows a manager's statistics in three tabs. onCreate fetches the manager's dashboard and stores
 * it in the local database. Only after that does it build the pager with the Summary, Comparison
 * and User Dashboard pages and tie it to the tab strip.
 */
package com.ralvidor.improve;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvidor.improve.Models.AdminDashboard;
import com.ralvidor.improve.UserTabFragments.OneFragment;
import com.ralvidor.improve.UserTabFragments.ThreeFragment;
import com.ralvidor.improve.UserTabFragments.TwoFragment;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewStatsManagerActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only the synchronous setup is covered; the callback runs later, outside this try.
        try{

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewstatsmg);
        setToolBar();

        mTabLayout = (TabLayout) findViewById(R.id.tablayout_id_mg);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_id_mg);
        API.getService().DashboardforManager(PrefUtils.getAppIdno(ViewStatsManagerActivity.this)).enqueue(new Callback<List<AdminDashboard>>() {
            @Override
            public void onResponse(Call<List<AdminDashboard>> call, Response<List<AdminDashboard>> response) {
                // An error reply has no body: the tabs stay empty, as on a failure.
                if (!response.isSuccessful()) return;
                DatabaseHelper dbhelper;
                dbhelper = DatabaseHelper.getInstance(ViewStatsManagerActivity.this);
                // The reply is stored before the fragments are created, so the database already
                // holds it when the tabs are set up.
                dbhelper.addAdminDashboard(response.body());
                dbhelper.close();
                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
                viewPagerAdapter.addFragment(new OneFragment(), "Summary");
                viewPagerAdapter.addFragment(new TwoFragment(), "Comparison");
                viewPagerAdapter.addFragment(new ThreeFragment(), "User Dashboard");
                mViewPager.setAdapter(viewPagerAdapter);
                // With three pages, a limit of 3 keeps every page's fragment alive instead of
                // recreating pages while swiping.
                mViewPager.setOffscreenPageLimit(3);
                // setupWithViewPager takes the tab titles from the adapter's page titles.
                mTabLayout.setupWithViewPager(mViewPager);

            }
            // A network failure leaves the pager without an adapter, so no tabs appear.
            @Override
            public void onFailure(Call<List<AdminDashboard>> call, Throwable t) {

            }
        });

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Gives the toolbar a back arrow that leaves this screen.
     */
    private void setToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.viewstatsmgtoolbar);
        mToolbar.setNavigationIcon(R.drawable.backicon);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
    }
}
