/*
 * Shows reminders in a tabbed pager, filtered by a date range and a user id that are both kept in
 * preferences. onCreate resets the range to the current moment and the user filter to the value of
 * getAppIdno, then builds the pager. The date and user dialogs report back through onFilter and
 * onUserSelect. Each one stores its new value first and then swaps in a fresh ViewPageAdapter so
 * the tabs rebuild. fromdate and todate keep the last chosen range, so a later user change reuses
 * it.
 */
package com.ralvidor.improve.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.ralvidor.improve.R;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.adapters.ViewPageAdapter;
import com.ralvidor.improve.dialogs.FilterReminders;
import com.ralvidor.improve.dialogs.UserSelector;
import com.ralvidor.improve.utils.DateAndTimeUtil;

import java.util.Calendar;

public class ReminderActivity extends AppCompatActivity
        implements FilterReminders.MyFilterListener, UserSelector.UserSelectionListener {
    @Bind(R.id.tabs)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.fab_button)
    FloatingActionButton floatingActionButton;
    private Calendar fromdate, todate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        // Must follow setContentView, since the fields are looked up in the inflated layout;
        // toolbar is still null before this.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(null);
        // Both ends come from the same moment, so the two stored date strings start out equal.
        fromdate = Calendar.getInstance();
        todate = Calendar.getInstance();
        PrefUtils.setFromDate(this, DateAndTimeUtil.toStringDate(fromdate));
        PrefUtils.setToDate(this, DateAndTimeUtil.toStringDate(todate));
        // Any earlier user selection is dropped on every creation.
        PrefUtils.setAppFilterid(this, PrefUtils.getAppIdno(this));

        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), fromdate, todate);
        viewPager.setAdapter(viewPageAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    @OnClick(R.id.fab_button)
    public void fabClicked() {
        startActivity(new Intent(ReminderActivity.this, AddReminderActivity.class));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        // Only levels "1" and "2" get the filter-by-user entry; every other value hides it.
        String userLevel = PrefUtils.getAppcat(this);
        MenuItem selectUsers = menu.findItem(R.id.filter_by_user);
        if (userLevel.equals("1") || userLevel.equals("2"))
            selectUsers.setVisible(true);
        else
            selectUsers.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedMenuId = item.getItemId();
        // Handled items return true to consume the event; unknown ids fall through to the default
        // handling.
        switch (selectedMenuId) {
            case R.id.filter_by_date:
                new FilterReminders().show(getSupportFragmentManager(), "FilterReminders");
                return true;

            case R.id.filter_by_user:
                new UserSelector().show(getSupportFragmentManager(), "UserTypeSelector");
                return true;
            // The toolbar's up arrow acts the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFilter(Calendar from, Calendar to) {
        fromdate = from;
        todate = to;
        PrefUtils.setFromDate(this, DateAndTimeUtil.toStringDate(fromdate));
        PrefUtils.setToDate(this, DateAndTimeUtil.toStringDate(todate));
        // A new adapter replaces the old one, so every page is rebuilt for the new range.
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), from, to);
        viewPageAdapter.fromdate = from;
        viewPageAdapter.todate = to;
        viewPager.setAdapter(viewPageAdapter);
        // The tab strip is pointed at the pager again so its tabs follow the replaced adapter.
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    @Override
    public void onUserSelect(int userid, String usertypName) {
        // The id is stored as a string, and the pager is rebuilt with the date range kept from the
        // last filter.
        PrefUtils.setAppFilterid(this, String.valueOf(userid));
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), fromdate, todate);
        viewPager.setAdapter(viewPageAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
    }
}
