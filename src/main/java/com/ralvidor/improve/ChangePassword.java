/*
 * Changes the signed-in user's password: the old and the new password go to the server in the
 * path of changepassword/{id}/{oldpwd}/{newpwd}. The server answers with the user, or with STATUS
 * and PASSWORD "Invalid" when the old password is wrong. On success the new password replaces
 * the stored one, which the silent re-login at start sends.
 */
package com.ralvidor.improve;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Utilities.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity {

    EditText oldpwd, newpwd;
    Button changebtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);

        Toolbar toolbar = findViewById(R.id.changepwdtoolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        oldpwd = findViewById(R.id.changepwdold);
        newpwd = findViewById(R.id.changepwdnew);
        changebtn = findViewById(R.id.changepwdbtn);

        changebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed before the empty check, so a field of spaces only counts
                // as empty, and leading or trailing spaces never reach the server or the stored
                // password.
                final String oldstr = oldpwd.getText().toString().trim();
                final String newstr = newpwd.getText().toString().trim();
                if (oldstr.isEmpty() || newstr.isEmpty()) {
                    Toast.makeText(ChangePassword.this, "Please enter old and new password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The stored id number of the signed-in user identifies whose password changes; it
                // travels in the request together with both passwords.
                String id = PrefUtils.getAppIdno(ChangePassword.this);
                API.getService().changepassword(id, oldstr, newstr).enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        // Retrofit fills body() only for a successful HTTP status, so a null here
                        // covers both an error status and an empty reply.
                        User u = response.body();
                        if (u == null) {
                            Toast.makeText(ChangePassword.this, "Password could not be changed", Toast.LENGTH_SHORT).show();
                        } else if (!"Invalid".equals(u.getSTATUS()) && !"Invalid".equals(u.getPASSWORD())) {
                            // The saved password is replaced only after the server accepts the
                            // change, so any other outcome leaves the stored login as it was.
                            PrefUtils.setAppPassword(getApplicationContext(), newstr);
                            Toast.makeText(ChangePassword.this, "Password changed successfully", Toast.LENGTH_SHORT).show();
                            // Only success closes the screen; the other outcomes keep both inputs
                            // so the user can try again.
                            finish();
                        } else {
                            Toast.makeText(ChangePassword.this, "Old password is wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        // Reached for network or conversion errors, not for HTTP error codes,
                        // which arrive in onResponse with a null body.
                        Toast.makeText(ChangePassword.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
