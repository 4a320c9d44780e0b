/*
 * Signs a user in and sends them to one of three main screens chosen by a category code, keeping
 * the session fields in PrefUtils. On creation it asks for storage and internet permissions if any
 * is missing, then, when a saved password exists, opens the screen for the stored category at
 * once. It also asks the server for the current version number: on a match it fetches a messaging
 * instance token and, for a saved session, repeats the login in the background to refresh or clear
 * the stored fields; on a mismatch it opens UpdateApp. The login button sends the typed company
 * code, login id and password with whatever token has arrived by then, stores a successful reply
 * and opens the matching screen.
 */
package com.ralvidor.improve;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    /**
     * Last body returned by a button login; it is set before the null check, so after a reply with
     * no body it is null.
     */
    public User res = null;
    /**
     * Set only from a non-null login reply, and read by every branch of the login callback.
     */
    User currentuser = null;
    /**
     * Created on each click and dismissed on every path of that click's login callback: no body, a
     * failed call, or a non-null reply.
     */
    ProgressDialog dialog;
    /**
     * Stays null until the instance-token task succeeds, so a login click made before then sends a
     * null key.
     */
    String firebasekey;
    /**
     * Compared by equals with the version string the server returns; any difference, newer or
     * older, opens UpdateApp.
     */
    String vn="1.8.2";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // This try only covers the setup run directly in onCreate; the network and token callbacks
        // run later, outside it, so their exceptions are not caught here.
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);
            Button loginbutton = (Button) findViewById(R.id.btnLogin);

                  // checkPermission returns true when at least one of the three permissions is not
                  // granted, so the request is made only in that case.
                  if (checkPermission()) {
                initpermission();
    }
            // A saved password marks an earlier session, so the stored category opens its screen
            // straight away; this activity is not finished here, and the version check below still
            // runs.
            if (PrefUtils.isPasswordAvailable(LoginActivity.this)) {

                // "1" opens the admin screen, "2" the manager screen and "3" the employee screen;
                // any other stored value only shows a toast and leaves the user on the login form.
                if (PrefUtils.getAppcat(this).equals("1")) {
                    //admin
                    startActivity(new Intent(getApplicationContext(), MainActivityAdmin.class));
                } else if (PrefUtils.getAppcat(this).equals("2")) {
                    //manager
                    startActivity(new Intent(getApplicationContext(), MainActivityManager.class));
                } else if (PrefUtils.getAppcat(this).equals("3")) {
                    //employee
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                } else {
                    Toast.makeText(LoginActivity.this, "error occured", Toast.LENGTH_SHORT).show();
                }
            }

            // Runs on every creation, whether or not a session is saved, before the user can have
            // pressed the login button.
            API.getService().Getversion().enqueue(new Callback<Version>() {
                @Override
                public void onResponse(Call<Version> call, Response<Version> response) {
                    // A reply with no body, such as an error status, takes the same path as a
                    // network failure; passing null is harmless because onFailure ignores the
                    // throwable.
                    if (response.body() == null) {
                        onFailure(call, null);
                    } else if (response.body().getVersionno().equals(vn)) {

                        // The token is requested only after the version matches, so a build whose
                        // version differs never sends a token.
                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                        // On failure firebasekey keeps its old value and the
                                        // background refresh below is skipped.
                                        if (!task.isSuccessful()) {
                                            Log.w("Firebase", "getInstanceId failed", task.getException());
                                            return;
                                        }

                                        // Get new Instance ID token
                                        String token = task.getResult().getToken();
                                        firebasekey = token;

                                        // refresh the stored user data with a fresh login
                                        if (PrefUtils.isPasswordAvailable(LoginActivity.this)) {
                                            Integer id = Integer.parseInt(PrefUtils.getAppIdno(LoginActivity.this));
                                            // Rebuilds the login request from the stored
                                            // credentials plus the fresh token, so the server
                                            // receives the current token without the user typing
                                            // anything.
                                            User u = new User();
                                            u.setPASSWORD(PrefUtils.getAppPassword(LoginActivity.this));
                                            u.setLOGINID(PrefUtils.getAppLoginid(LoginActivity.this));
                                            u.setCMPCODE(PrefUtils.getAppCC(LoginActivity.this));
                                            u.setFIREBASEKEY(firebasekey);
                                            // Background refresh: its onFailure is empty, so a
                                            // network error leaves the stored session as it was.
                                            API.getService().getuserlogin(u).enqueue(new Callback<User>() {
                                                @Override
                                                public void onResponse(Call<User> call, Response<User> response) {
                                                    User user = response.body();
                                                    // an error reply leaves the stored user as it was, as a failure does
                                                    if (user == null) return;
                                                    // A deactivated account has every stored session
                                                    // field set to null, the task's activities are
                                                    // closed by finishAffinity, and a new LoginActivity
                                                    // is started.
                                                    if (user.getSTATUS().equals("Deactive")) {
                                                        PrefUtils.setAppUsername(getApplicationContext(), null);
                                                        PrefUtils.setAppLoginid(getApplicationContext(), null);
                                                        PrefUtils.setAppPassword(getApplicationContext(), null);
                                                        PrefUtils.setAppCC(getApplicationContext(), null);
                                                        PrefUtils.setAppIdno(getApplicationContext(), null);
                                                        PrefUtils.setApprpmg(getApplicationContext(), null);
                                                        PrefUtils.setAppcat(getApplicationContext(), null);
                                                        PrefUtils.setAppDeptid(getApplicationContext(), null);
                                                        PrefUtils.setAppMF(getApplicationContext(), null);
                                                        finishAffinity();
                                                        finish();
                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                    } else if (user.getSTATUS().equals("Invalid")) {
                                                        PrefUtils.setAppUsername(getApplicationContext(), null);
                                                        PrefUtils.setAppLoginid(getApplicationContext(), null);
                                                        PrefUtils.setAppPassword(getApplicationContext(), null);
                                                        PrefUtils.setAppCC(getApplicationContext(), null);
                                                        PrefUtils.setAppIdno(getApplicationContext(), null);
                                                        PrefUtils.setApprpmg(getApplicationContext(), null);
                                                        PrefUtils.setAppcat(getApplicationContext(), null);
                                                        PrefUtils.setAppDeptid(getApplicationContext(), null);
                                                        finishAffinity();
                                                        finish();
                                                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                    } else {

                                                        // Fields are written in order, so if a getter used
                                                        // with toString returns null, the writes before it
                                                        // stay and the later ones are skipped; the exception
                                                        // is only printed.
                                                        try {

                                                            PrefUtils.setAppUsername(getApplicationContext(), user.getNAME());
                                                            PrefUtils.setAppLoginid(getApplicationContext(), user.getLOGINID());
                                                            PrefUtils.setAppPassword(getApplicationContext(), user.getPASSWORD());
                                                            PrefUtils.setAppCC(getApplicationContext(), user.getCMPCODE());
                                                            PrefUtils.setAppIdno(getApplicationContext(), user.getID().toString());
                                                            PrefUtils.setApprpmg(getApplicationContext(), user.getREPORTINGMG());
                                                            PrefUtils.setAppcat(getApplicationContext(), user.getCATEGORY());
                                                            PrefUtils.setAppDeptid(getApplicationContext(), user.getDEPTID());
                                                            PrefUtils.setAppMF(getApplicationContext(), user.getMANAGERLAG().toString());

                                                            Log.d("logindata", "update success");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<User> call, Throwable t) {

                                                }
                                            });
                                        }
                                        // Logs the token once the refresh call is queued, not once
                                        // it has replied.
                                        Log.d("Firebase", token);
                                    }
                                });
                    } else {
                        // Version mismatch: opens UpdateApp and closes this activity; a main
                        // screen already started above is not closed here.
                        startActivity(new Intent(getApplicationContext(), UpdateApp.class));
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<Version> call, Throwable t) {
                    // Shown both for real network errors and for a version reply with no body.
                    Toast.makeText(LoginActivity.this, "No network available", Toast.LENGTH_SHORT).show();
                }
            });



            loginbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    dialog = new ProgressDialog(getApplicationContext());
                    // show creates and displays the dialog tied to this activity; the reference is
                    // kept so the login callbacks can dismiss it.
                    dialog = ProgressDialog.show(LoginActivity.this, "Logging in...",
                            "Please Wait");


                    // The fields are read at click time, and trim strips surrounding spaces from
                    // all three values, the password included, so " abc " and "abc" send the same
                    // password.
                    TextInputEditText textInputEditTextCompnayCode = (TextInputEditText) findViewById(R.id.txtCC);
                    TextInputEditText textInputEditTextLoginId = (TextInputEditText) findViewById(R.id.txtUsername);
                    TextInputEditText textInputEditTextPassword = (TextInputEditText) findViewById(R.id.txtPassword);
                    final String loginId = textInputEditTextLoginId.getText().toString().trim();
                    String password = textInputEditTextPassword.getText().toString().trim();
                    final String companycode = textInputEditTextCompnayCode.getText().toString().trim();
                    User u = new User();
                    u.setLOGINID(loginId);
                    u.setPASSWORD(password);
                    u.setCMPCODE(companycode);
                    // Carries whatever token the version check has fetched so far, possibly none.
                    u.setFIREBASEKEY(firebasekey);

                    API.getService().getuserlogin(u).enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            res = response.body();
                            if (res != null) {
                                // From here on currentuser is non-null for the whole branch.
                                currentuser = res;

                                if (currentuser != null) {

                                    // Dismissed once before branching, so the deactivated toast
                                    // and every category branch run after the dialog has closed;
                                    // the invalid branch calls dismiss a second time.
                                    dialog.dismiss();

                                    // Status is checked first: a deactivated user gets a toast,
                                    // nothing is stored and the form stays open. Otherwise the
                                    // reply's password field is checked, and a value of "Invalid"
                                    // goes to the final else as a wrong login.
                                    if (currentuser.getSTATUS().equals("Deactive")) {
                                        Toast.makeText(LoginActivity.this.getApplicationContext(), "User is Deactivated", Toast.LENGTH_SHORT).show();
                                    } else if (!currentuser.getPASSWORD().equals("Invalid")) {

                                        // All session fields are stored before the next screen
                                        // starts, so that screen can read them. For example, a
                                        // reply with CATEGORY "2" skips this branch, stores the
                                        // same fields in the next one and opens
                                        // MainActivityManager.
                                        if (currentuser.getCATEGORY().equals("3")) {
                                            // user-employee
                                            Toast.makeText(LoginActivity.this.getApplicationContext(), "Logged in", Toast.LENGTH_SHORT).show();
                                            PrefUtils.setAppUsername(getApplicationContext(), currentuser.getNAME());
                                            PrefUtils.setAppLoginid(getApplicationContext(), currentuser.getLOGINID());
                                            PrefUtils.setAppPassword(getApplicationContext(), currentuser.getPASSWORD());
                                            PrefUtils.setAppCC(getApplicationContext(), currentuser.getCMPCODE());
                                            PrefUtils.setAppIdno(getApplicationContext(), currentuser.getID().toString());
                                            PrefUtils.setApprpmg(getApplicationContext(), currentuser.getREPORTINGMG().toString());
                                            PrefUtils.setAppcat(getApplicationContext(), currentuser.getCATEGORY());
                                            PrefUtils.setAppDeptid(getApplicationContext(), currentuser.getDEPTID());
                                            PrefUtils.setAppMF(getApplicationContext(), currentuser.getMANAGERLAG().toString());

                                            {
                                                // finish after startActivity removes the login
                                                // screen from the back stack, so Back on the main
                                                // screen does not return here.
                                                startActivity(new Intent(LoginActivity.this.getApplicationContext(), MainActivity.class));

                                                // Reads the username back from preferences,
                                                // confirming the write before this activity closes.
                                                Log.d("pref", PrefUtils.getAppUsername(LoginActivity.this.getApplicationContext()));
                                                finish();
                                            }


                                        } else if (currentuser.getCATEGORY().equals("2")) {
                                            // user-Manager
                                            Toast.makeText(LoginActivity.this.getApplicationContext(), "Logged in", Toast.LENGTH_SHORT).show();
                                            PrefUtils.setAppUsername(getApplicationContext(), currentuser.getNAME());
                                            PrefUtils.setAppLoginid(getApplicationContext(), currentuser.getLOGINID());
                                            PrefUtils.setAppPassword(getApplicationContext(), currentuser.getPASSWORD());
                                            PrefUtils.setAppCC(getApplicationContext(), currentuser.getCMPCODE());
                                            PrefUtils.setAppIdno(getApplicationContext(), currentuser.getID().toString());
                                            PrefUtils.setApprpmg(getApplicationContext(), currentuser.getREPORTINGMG().toString());
                                            PrefUtils.setAppcat(getApplicationContext(), currentuser.getCATEGORY());
                                            PrefUtils.setAppDeptid(getApplicationContext(), currentuser.getDEPTID());
                                            PrefUtils.setAppMF(getApplicationContext(), currentuser.getMANAGERLAG().toString());
                                            startActivity(new Intent(LoginActivity.this.getApplicationContext(), MainActivityManager.class));
                                            finish();
                                        } else if (currentuser.getCATEGORY().equals("1")) {
                                            // user-Admin
                                            Toast.makeText(LoginActivity.this.getApplicationContext(), "Logged in", Toast.LENGTH_SHORT).show();
                                            PrefUtils.setAppUsername(getApplicationContext(), currentuser.getNAME());
                                            PrefUtils.setAppLoginid(getApplicationContext(), currentuser.getLOGINID());
                                            PrefUtils.setAppPassword(getApplicationContext(), currentuser.getPASSWORD());
                                            PrefUtils.setAppCC(getApplicationContext(), currentuser.getCMPCODE());
                                            PrefUtils.setAppIdno(getApplicationContext(), currentuser.getID().toString());
                                            PrefUtils.setApprpmg(getApplicationContext(), currentuser.getREPORTINGMG().toString());
                                            PrefUtils.setAppcat(getApplicationContext(), currentuser.getCATEGORY());
                                            PrefUtils.setAppDeptid(getApplicationContext(), currentuser.getDEPTID());
                                            PrefUtils.setAppMF(getApplicationContext(), currentuser.getMANAGERLAG().toString());
                                            startActivity(new Intent(LoginActivity.this.getApplicationContext(), MainActivityAdmin.class));
                                            finish();


                                        } else {
                                            // A category other than "1", "2" or "3" stores nothing
                                            // and leaves the user on the form.
                                            Toast.makeText(LoginActivity.this.getApplicationContext(), "Incorrect Category", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Reached when the reply's password field equals
                                        // "Invalid"; no session field is written.
                                        dialog.dismiss();
                                        Toast.makeText(LoginActivity.this, "Invalid Username or Password", Toast.LENGTH_SHORT).show();

                                    }

                                } else {
                                    dialog.dismiss();
                                    Log.d("loginclick", "user does not exist");
                                    Toast.makeText(LoginActivity.this, "Invalid Username or Password", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // A login reply with no body, such as an error status, ends here
                                // without touching the stored session.
                                dialog.dismiss();
                                Toast.makeText(LoginActivity.this, "User Not Available", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            // Network or conversion failure of the login call; the dialog is
                            // closed so the user can try again.
                            dialog.dismiss();
                            Toast.makeText(LoginActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();

                        }
                    });
                }

            });



        }
        catch (Exception e){
            Log.d("Exception","LoginActivity");
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean haveNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Linear scan that returns the first user whose login id equals the argument exactly, case
     * included; it returns null for an empty list or when nothing matches.
     */
    public User findUser(String loginid, List<User> list) {
        for (User u : list) {
            if (u.getLOGINID().equals(loginid)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Back launches the home screen as a new task instead of finishing, so this activity stays in
     * place and Back never leaves the login form for an earlier screen.
     */
    @Override
    public void onBackPressed() {
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
    }

    /**
     * Request code 10 is the one onRequestPermissionsResult matches; all three permissions are
     * asked for together, even those already granted.
     */
    private void initpermission() {
        ActivityCompat.requestPermissions(this, new String[]
                {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET

                }, 10);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request 10 the outcome is only logged; login works the same whether or not the
        // permissions were granted.
        switch (requestCode) {
            case 10:
                if (hasAllPermissionsGranted(grantResults)) {
                    Log.v("loginactivity", "Permission Granted");
                } else {
                    Log.v("loginactivity", "Permission Not Granted");
                }
                break;
            // Any other request code goes to the superclass, so results for requests made
            // elsewhere in the activity are still delivered.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns false at the first denied entry: for results {GRANTED, DENIED} it is false, and for
     * an empty array, as when a request is cancelled, it is true.
     */
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when anything is missing. For example, with write and internet granted but read
     * denied, the second check is true, so onCreate requests all three permissions.
     */
    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

}
