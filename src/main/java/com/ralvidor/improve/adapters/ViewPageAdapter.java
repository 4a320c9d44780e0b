/*
 * The reminder screen's pager: one page for the whole filtered range fromdate..todate, titled
 * with the range for the tab strip. The page lists the reminders of that range from the server
 * (Getreminders with the company code, and with the filter user id when one is stored), each with
 * its title, text and time. It loads again whenever it resumes, so a reminder just added shows.
 */
package com.ralvidor.improve.adapters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvidor.improve.R;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.api.APIResponse;
import com.ralvidor.improve.api.DataModelAgent;
import com.ralvidor.improve.api.DataModelCallbacks;
import com.ralvidor.improve.utils.DateAndTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Always one page; the range lives in the public fromdate and todate fields and is read again each
 * time a page or its title is built.
 */
public class ViewPageAdapter extends FragmentStatePagerAdapter {

    public Calendar fromdate;
    public Calendar todate;

    public ViewPageAdapter(FragmentManager fm, Calendar from, Calendar to) {
        super(fm);
        this.fromdate = from;
        this.todate = to;
    }

    @Override
    public Fragment getItem(int position) {
        // Formats the dates now and freezes them into the page's arguments, so later changes to
        // fromdate or todate reach only pages built afterwards.
        return ReminderPage.newInstance(DateAndTimeUtil.toStringDate(fromdate), DateAndTimeUtil.toStringDate(todate));
    }

    @Override
    public int getCount() {
        // A single page, so the tab strip shows just the range title.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String from = DateAndTimeUtil.toStringDate(fromdate);
        String to = DateAndTimeUtil.toStringDate(todate);
        // Both dates are formatted the same way, so one day gives just that date and a longer
        // range gives "<from> to <to>".
        if (from.equals(to))
            return from;
        return from + " to " + to;
    }

    /**
     * The reminders of one date range ("yyyy-MM-dd" from and to, both inclusive). The reply's
     * envelope holds the reminders in its "data" array, each with Title, Details and NextDateTime.
     */
    public static class ReminderPage extends Fragment {
        private RecyclerView recyclerView;
        private TextView emptytext;

        /**
         * The dates go in the arguments Bundle rather than in fields, so the page keeps them when
         * the framework recreates it.
         */
        public static ReminderPage newInstance(String from, String to) {
            ReminderPage page = new ReminderPage();
            Bundle args = new Bundle();
            args.putString("from", from);
            args.putString("to", to);
            page.setArguments(args);
            return page;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_viewpage, container, false);
            recyclerView = view.findViewById(R.id.viewpagerecyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Shown only for an empty or unreadable reply; load decides its text and visibility.
            emptytext = view.findViewById(R.id.viewpageempty);
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // onResume comes after onCreateView, so recyclerView and emptytext are already set
            // when the reply is applied.
            load();
        }

        public void load() {
            String from = getArguments().getString("from");
            String to = getArguments().getString("to");
            String compCode = PrefUtils.getAppCC(getContext());
            // filterid picks the request below: empty means the company-wide list, anything else
            // narrows it to that user.
            String filterid = PrefUtils.getAppFilterid(getContext());

            DataModelCallbacks callbacks = new DataModelCallbacks() {
                @Override
                public void onAPIResponse(APIResponse resObj) {
                    // The reply can arrive after the page's view is gone; then there is nothing to
                    // update, so it is dropped.
                    if (getView() == null) {
                        return;
                    }
                    List<JsonObject> reminders = new ArrayList<>();
                    try {
                        // Anything that keeps the reply from reading as an object with a "data"
                        // array of objects lands in the catch. That covers bad JSON, a missing
                        // "data" (a null array, so the loop throws) or a non-object element.
                        JsonObject envelope = new JsonParser().parse(resObj.response).getAsJsonObject();
                        JsonArray data = envelope.getAsJsonArray("data");
                        for (JsonElement e : data) {
                            reminders.add(e.getAsJsonObject());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The agent's message is shown instead, and the adapter is cleared so rows
                        // from an earlier load do not linger.
                        emptytext.setText(resObj.message);
                        emptytext.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(null);
                        return;
                    }
                    if (reminders.size() == 0) {
                        emptytext.setText("No reminders");
                        emptytext.setVisibility(View.VISIBLE);
                    } else {
                        emptytext.setVisibility(View.GONE);
                    }
                    // Set even when the list is empty, so a fresh load replaces whatever the
                    // previous load showed.
                    recyclerView.setAdapter(new ReminderAdapter(reminders));
                }
            };

            if (filterid.length() > 0)
                DataModelAgent.getInstance().getReminders(compCode, filterid, from, to, callbacks);
            else
                DataModelAgent.getInstance().getReminders(compCode, from, to, callbacks);
        }
    }

    /**
     * One reminderlist row per reminder: title, text and time ("yyyy-MM-dd HH:mm").
     */
    static class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.MyViewHolder> {
        /**
         * The parsed list from one load; the adapter keeps it as given and never changes it.
         */
        private List<JsonObject> reminders;

        ReminderAdapter(List<JsonObject> reminders) {
            this.reminders = reminders;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The reminderlist layout's root must be a LinearLayout, or this cast throws.
            LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.reminderlist, viewGroup, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            JsonObject r = reminders.get(position);
            holder.title.setText(text(r, "Title"));
            holder.content.setText(text(r, "Details"));
            // A 19-character "yyyy-MM-ddTHH:mm:ss" value becomes "yyyy-MM-dd HH:mm" once the T is
            // swapped and the text cut to 16; a shorter or empty value is shown whole.
            String time = text(r, "NextDateTime").replace("T", " ");
            if (time.length() > 16)
                time = time.substring(0, 16);
            holder.time.setText(time);
        }

        @Override
        public int getItemCount() {
            return reminders.size();
        }

        /**
         * A missing key and a JSON null both give an empty string, so a row never shows "null".
         */
        private static String text(JsonObject r, String key) {
            if (r.has(key) && !r.get(key).isJsonNull())
                return r.get(key).getAsString();
            return "";
        }

        static class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title, content, time;

            MyViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.reminderlisttitle);
                content = itemView.findViewById(R.id.reminderlistcontent);
                time = itemView.findViewById(R.id.reminderlisttime);
            }
        }
    }
}
