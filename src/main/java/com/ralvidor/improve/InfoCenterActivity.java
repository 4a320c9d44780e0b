/*
 * The company's info center: the contacts the server keeps for the stored company code
 * (infocenternewbycc/{cc}), one row each with name, designation, mobile number and email.
 */
package com.ralvidor.improve;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Utilities.PrefUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoCenterActivity extends AppCompatActivity {

    /**
     * Set when the reply arrives; it is only checked and then handed to the adapter.
     */
    List<Contact> contacts;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infocenter);

        Toolbar toolbar = findViewById(R.id.infocentertoolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.infocenterrecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The stored company code selects the contacts. The call runs asynchronously, and the list
        // has no adapter until a non-empty reply arrives.
        API.getService().getInfocenterforadmin(PrefUtils.getAppCC(this)).enqueue(new Callback<List<Contact>>() {
            @Override
            public void onResponse(Call<List<Contact>> call, Response<List<Contact>> response) {
                // A non-2xx reply has a null body, so it is reported as no contacts rather than as
                // a network problem, and no adapter is set.
                contacts = response.body();
                if (contacts == null || contacts.size() == 0) {
                    Toast.makeText(InfoCenterActivity.this, "No contacts found", Toast.LENGTH_SHORT).show();
                    return;
                }
                recyclerView.setAdapter(new ContactAdapter(contacts));
            }

            @Override
            public void onFailure(Call<List<Contact>> call, Throwable t) {
                // Only transport or parsing failures reach here; HTTP error codes go to
                // onResponse.
                Toast.makeText(InfoCenterActivity.this, "Network connection slow", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One infocenterlist row per contact.
     */
    static class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.MyViewHolder> {
        /**
         * Keeps the list reference it is given; the adapter only reads from it.
         */
        private List<Contact> contactlist;

        ContactAdapter(List<Contact> contactlist) {
            this.contactlist = contactlist;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The row root must be a LinearLayout or the cast throws. Passing false for
            // attachToRoot lets RecyclerView add the row itself while the parent's layout params
            // still apply.
            LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.infocenterlist, viewGroup, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // A getter returns null when the JSON lacked that key, and setText(null) shows an
            // empty field.
            Contact c = contactlist.get(position);
            holder.name.setText(c.getNAME());
            holder.designation.setText(c.getDESIGNATION());
            holder.mobile.setText(c.getMOBILENO());
            holder.email.setText(c.getEMAIL());
        }

        @Override
        public int getItemCount() {
            // Not null here, because the activity builds this adapter only after checking that the
            // list is non-empty.
            return contactlist.size();
        }

        /**
         * Looks up the four text views once per inflated row, so binding needs no further lookups.
         */
        static class MyViewHolder extends RecyclerView.ViewHolder {
            TextView name, designation, mobile, email;

            MyViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.infocenterlistname);
                designation = itemView.findViewById(R.id.infocenterlistdesignation);
                mobile = itemView.findViewById(R.id.infocenterlistmobile);
                email = itemView.findViewById(R.id.infocenterlistemail);
            }
        }
    }
}
