/*
 * Admin home screen that fetches shared data from the server into the local DatabaseHelper and
 * then builds a three-tab dashboard, with a toolbar menu and a navigation drawer leading to other
 * admin screens. onCreate shows a progress bar, sets up the toolbar and then the drawer, and fires
 * two groups of Retrofit requests. The first group is a chain: the user list is saved, then the
 * admin dashboard is fetched and saved, and only then are the tabs attached. The second group
 * saves work-done types, projects and ratings on their own. Logout from either menu clears the
 * stored login values through PrefUtils, clears the task and opens LoginActivity.
 */
package com.ralvidor.improve;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.AdminDashboard;
import com.ralvidor.improve.Models.Project;
import com.ralvidor.improve.Models.RatingMaster;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Models.WorkdoneType;
import com.ralvidor.improve.UserTabFragments.OneFragment;
import com.ralvidor.improve.UserTabFragments.ThreeFragment;
import com.ralvidor.improve.UserTabFragments.TwoFragment;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;
import com.ralvidor.improve.ui.ReminderActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own drawer item listener; setNavigationView registers it.
 */
public class MainActivityAdmin extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{


    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTextView;

    /**
     * Made visible at the start of onCreate and hidden on every exit of the user/dashboard chain:
     * error status, failure, or after the tabs are built.
     */
    ProgressBar mProgressBar;

    /**
     * Starts empty and is replaced by the body of the user-list reply before that list is written
     * to the database.
     */
    public List<User> users=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is only printed, and the steps after it in this block do not
        // run.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_admin);
            mProgressBar = findViewById(R.id.adminprogressbar);
            mProgressBar.setVisibility(View.VISIBLE);
            // Must run before setNavigationView, because the drawer toggle built there is given
            // mToolbar.
            setToolBar();
            setNavigationView();
            mTabLayout = (TabLayout) findViewById(R.id.tablayout_id_admin);
            mViewPager = (ViewPager) findViewById(R.id.viewpager_id_admin);

            // Retrofit runs the request off the main thread and delivers both callbacks back on
            // the main thread, so they can touch views directly.
            API.getService().getUser(PrefUtils.getAppCC(MainActivityAdmin.this)).enqueue(new Callback<List<User>>() {
                @Override
                public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                    // An error status ends the chain as a failure does.
                    if (!response.isSuccessful()) {
                        mProgressBar.setVisibility(View.GONE);
                        return;
                    }
                    DatabaseHelper db1 = DatabaseHelper.getInstance(MainActivityAdmin.this);
                    users = response.body();
                    // Each write opens the shared helper and closes it again straight after.
                    db1.addAllUsers(users);
                    db1.close();
                    // Nested inside the user callback, so the dashboard request starts only after
                    // the users are stored, and the tabs below are built only after both tables
                    // are written.
                    API.getService().DashboardforAdmin(PrefUtils.getAppIdno(MainActivityAdmin.this)).enqueue(new Callback<List<AdminDashboard>>() {
                        @Override
                        public void onResponse(Call<List<AdminDashboard>> call, Response<List<AdminDashboard>> response) {
                            if (!response.isSuccessful()) {
                                mProgressBar.setVisibility(View.GONE);
                                return;
                            }
                            DatabaseHelper db = DatabaseHelper.getInstance(MainActivityAdmin.this);
                            db.addAdminDashboard(response.body());
                            db.close();
                            // The pager gets its adapter only here, so the tabs stay empty until
                            // the dashboard arrives, and no tabs appear at all if either request
                            // fails.
                            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
                            viewPagerAdapter.addFragment(new OneFragment(), "Summary");
                            viewPagerAdapter.addFragment(new TwoFragment(), "Comparison");
                            viewPagerAdapter.addFragment(new ThreeFragment(), "User Dashboard");
                            // With three pages, a limit of 3 keeps every page alive once created,
                            // so switching tabs does not rebuild them.
                            mViewPager.setOffscreenPageLimit(3);
                            mViewPager.setAdapter(viewPagerAdapter);
                            // Called after setAdapter so that the TabLayout creates one tab for
                            // each of the three pages.
                            mTabLayout.setupWithViewPager(mViewPager);
                            mProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<List<AdminDashboard>> call, Throwable t) {
                            // A failed dashboard request leaves the screen with no tabs.
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onFailure(Call<List<User>> call, Throwable t) {
                    mProgressBar.setVisibility(View.GONE);
                }
            });

            // These three lookups run in parallel with the user and dashboard chain, and their
            // order of completion is not fixed. Their failures and error replies are ignored, so the
            // cached tables keep whatever they held before.
            String cc = PrefUtils.getAppCC(MainActivityAdmin.this);
            PrefUtils.getAppDeptid(MainActivityAdmin.this);

            API.getService().getworkdonetypebycc(cc).enqueue(new Callback<List<WorkdoneType>>() {
                @Override
                public void onResponse(Call<List<WorkdoneType>> call, Response<List<WorkdoneType>> response) {
                    if (!response.isSuccessful()) return;
                    DatabaseHelper db = DatabaseHelper.getInstance(MainActivityAdmin.this);
                    db.addAllwdtype(response.body());
                    db.close();
                }

                @Override
                public void onFailure(Call<List<WorkdoneType>> call, Throwable t) {

                }
            });

            API.getService().getprojectbycc(cc).enqueue(new Callback<List<Project>>() {
                @Override
                public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
                    if (!response.isSuccessful()) return;
                    DatabaseHelper db = DatabaseHelper.getInstance(MainActivityAdmin.this);
                    db.addAllProjects(response.body());
                    db.close();
                }

                @Override
                public void onFailure(Call<List<Project>> call, Throwable t) {

                }
            });

            API.getService().getratings().enqueue(new Callback<List<RatingMaster>>() {
                @Override
                public void onResponse(Call<List<RatingMaster>> call, Response<List<RatingMaster>> response) {
                    if (!response.isSuccessful()) return;
                    // Only exceptions raised while storing ratings are caught here; they are
                    // printed and dropped.
                    try {
                        DatabaseHelper db = DatabaseHelper.getInstance(MainActivityAdmin.this);
                        db.addratings(response.body());
                        db.close();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<RatingMaster>> call, Throwable t) {

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setToolBar()
    {
        mToolbar = findViewById(R.id.maintoolbaradmin);
        mToolbar.setLogo(R.drawable.finalimprovlogo);
        setSupportActionBar(mToolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show in the toolbar.
        getMenuInflater().inflate(R.menu.toolbar_item_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id=item.getItemId();
            // Logout clears five stored login values. finishAffinity removes this activity and
            // those below it in the task before LoginActivity starts, so Back cannot return to the
            // admin screen.
            if(id==R.id.toolbaritemlogout)
            {
                PrefUtils.setAppUsername(this,null);
                PrefUtils.setAppPassword(this,null);
                PrefUtils.setAppCC(this,null);
                PrefUtils.setAppIdno(this,null);
                PrefUtils.setApprpmg(this,null);
                finishAffinity();
                startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                Toast.makeText(this,"Logged Out",Toast.LENGTH_SHORT).show();
            }
            else if(id==R.id.toolbaritemmessage)
            {
                // The message, task and about screens open with a fade-in/fade-out transition.
                startActivity(new Intent(this, com.ralvidor.improve.chat.MainActivity.class),
                        ActivityOptions.makeCustomAnimation(this,R.anim.fade_in,R.anim.fade_out).toBundle());
            }
            else if(id==R.id.toolbaritempt)
            {
                startActivity(new Intent(this,AssignTask.class), ActivityOptions.makeCustomAnimation(this,R.anim.fade_in,R.anim.fade_out).toBundle());
            }
            else if(id==R.id.toolbaritemAbout)
            {
                startActivity(new Intent(this,About.class), ActivityOptions.makeCustomAnimation(this,R.anim.fade_in,R.anim.fade_out).toBundle());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The superclass result is returned even when an item was handled above.
        return super.onOptionsItemSelected(item);
    }

    private void setNavigationView()
    {
        try {
            NavigationView navigationView=(NavigationView)findViewById(R.id.navigationadmin);
            // Header view 0 holds the title that shows the stored username.
            View headerView=((NavigationView) findViewById(R.id.navigationadmin)).getHeaderView(0);
            mDrawerLayout=(DrawerLayout)findViewById(R.id.draweradmin);

            navigationView.setNavigationItemSelectedListener(this);

            mTextView=(TextView)headerView.findViewById(R.id.navheadertitle);
            String username=PrefUtils.getAppUsername(this);
            Log.d("Mainactiv username:",String.valueOf(username));
            // A null username leaves the title with its text from the layout.
            if(username!=null)
                mTextView.setText(username);
            // On STATE_SETTLING while the drawer is not yet fully open (that is, as it starts to
            // open), Lollipop and newer make the status bar transparent. The options menu is
            // rebuilt on every settle, opening or closing.
            ActionBarDrawerToggle drawerToggle=new ActionBarDrawerToggle(this,mDrawerLayout,mToolbar,R.string.drawer_open,R.string.drawer_close){
                @Override
                public void onDrawerStateChanged(int newState) {
                    if(newState== DrawerLayout.STATE_SETTLING)
                    {
                        if(!mDrawerLayout.isDrawerOpen(Gravity.START))
                        {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                Window window = getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
                            }
                        }
                        invalidateOptionsMenu();
                    }
                }
            };
            mDrawerLayout.addDrawerListener(drawerToggle);
            // Matches the toolbar's drawer icon to the drawer's current state.
            drawerToggle.syncState();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        try {
            closedrawer();
            switch (item.getItemId()) {
                case R.id.menuviewmessages:
                    startActivity(new Intent(getApplicationContext(), com.ralvidor.improve.chat.MainActivity.class));
                    break;
                case R.id.menuassigntask:
                    startActivity(new Intent(getApplicationContext(), AssignTask.class));
                    break;
                case R.id.menuchangepwd:
                    startActivity(new Intent(getApplicationContext(), ChangePassword.class));
                    break;
                case R.id.menuclosurerequests:
                    startActivity(new Intent(getApplicationContext(), ClosureRequestsActivity.class));
                    break;
                case R.id.menupendingtasks:
                    startActivity(new Intent(getApplicationContext(), ViewPendingTasksAdmin.class));
                    break;
                case R.id.adminviewstats:
                    // Finishing and restarting this activity runs onCreate again, which repeats
                    // every fetch and rebuilds the tabs.
                    finish();
                    startActivity(new Intent(getApplicationContext(), MainActivityAdmin.class));
                    break;
                case R.id.adminwddetails:
                    startActivity(new Intent(getApplicationContext(), ViewWorkdoneActivityAdmin.class));
                    break;
                case R.id.menu_leavesadmin:
                    startActivity(new Intent(getApplicationContext(), ViewLeavesAdmin.class));
                    break;
                case R.id.menu_addprojects:
                    startActivity(new Intent(getApplicationContext(), AddProjectActivity.class));
                    break;
                case R.id.menu_infocenteradmin:
                    startActivity(new Intent(getApplicationContext(), InfoCenterActivity.class));
                    break;
                case R.id.menu_reminders:
                    startActivity(new Intent(getApplicationContext(), ReminderActivity.class));
                    break;
                // Same logout as the toolbar item, but without the toast.
                case R.id.menulogout:
                    PrefUtils.setAppUsername(MainActivityAdmin.this, null);
                    PrefUtils.setAppPassword(MainActivityAdmin.this, null);
                    PrefUtils.setAppCC(this,null);
                    PrefUtils.setAppIdno(this,null);
                    PrefUtils.setApprpmg(this,null);
                    finishAffinity();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    break;
                default:break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    private void closedrawer()
    {
        mDrawerLayout.closeDrawer(Gravity.START);
    }
    @Override
    public void onBackPressed() {
            // A first Back press only closes an open drawer. Otherwise the whole task is finished
            // instead of returning to a previous screen.
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                closedrawer();
            } else {
                finishAffinity();
                finish();
            }
    }
}
