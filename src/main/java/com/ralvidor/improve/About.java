/*
 * Shows the app's name and the versionName the package manager reports for it.
 */
package com.ralvidor.improve;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class About extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.abouttoolbar);
        setSupportActionBar(toolbar);
        // The back arrow finishes this activity, so the user returns to the screen that opened it.
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView appname = findViewById(R.id.aboutappname);
        TextView version = findViewById(R.id.aboutversion);
        // The label is loaded through the package manager from this app's own application info, so
        // it shows whatever label the app declares rather than a string kept here.
        appname.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // Flags 0 asks only for the basic package info. If the lookup throws
            // NameNotFoundException, the trace is printed and the version view keeps its layout
            // text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
