/*
 * Lists other apps fetched as JSON from the url_server address and lets the user open each one's
 * store page. loadApps queues a Volley GET. Its response listener turns each more_apps entry into
 * an AppItem, appends it to the shared apps list and attaches an AppAdapter over that list; a
 * failed request only shows a toast. The inner holder, item and adapter classes build rows from
 * apps_items with icons loaded by Picasso. The install button first checks that some activity can
 * take the web store link.
 */
package com.jallatix.withtwiice.notreal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class More_Games extends AppCompatActivity {

    /**
     * Filled only by the response listener. The adapter keeps this same list object, so the list's
     * size is the row count.
     */
    public List<AppItem> apps;
    public RecyclerView recyclerView ;
    public AppAdapter appAdapter;
    public ImageView backButton;
    /**
     * name, numberDownload, iconUrl and packageName are overwritten for each entry in the response
     * loop, so they end up holding the last entry's values.
     */
    public String name;
    public String numberDownload;
    public String iconUrl;
    public String packageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_games);
        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        apps = new ArrayList<>();

        // One column, so the grid lays out like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        loadApps();
    }

    /**
     * Creates a new request queue on each call. Volley delivers both listeners on the main thread,
     * so they may update views directly.
     */
    public void loadApps() {
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, getString(R.string.url_server), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // This local apps shadows the field, which the loop reaches as
                            // More_Games.this.apps.
                            JSONArray apps = response.getJSONArray("more_apps");

                            for (int i = 0; i < apps.length();i++){
                                JSONObject object = apps.getJSONObject(i);
                                 iconUrl = object.getString("icon");
                                 name = object.getString("name");
                                 numberDownload = object.getString("number_download");
                                 packageName = object.getString("package");
                                AppItem item = new AppItem(iconUrl,name,numberDownload,packageName);
                                More_Games.this.apps.add(item);

                                // A fresh adapter over the same list is attached after every
                                // entry, so the grid ends up showing every entry added. If a later
                                // entry lacks a key, the JSONException stops the loop and the
                                // entries before it stay listed.
                                appAdapter = new AppAdapter(getApplicationContext(), More_Games.this.apps);
                                recyclerView.setAdapter(appAdapter);
                                appAdapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, such as a timeout or a non-2xx status, gives this same
                // toast, and the list stays empty.
                Toast.makeText(getApplicationContext(),"Check your connection...",Toast.LENGTH_SHORT).show();
            }
        } ));
    }
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon ;
        public TextView name ;
        public TextView downloads ;
        public Button installButton ;

        public AppViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflates apps_items without attaching it to parent; the RecyclerView attaches the
            // row itself.
            super(inflater.inflate(R.layout.apps_items, parent, false));
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            downloads = itemView.findViewById(R.id.number_k);
            installButton = itemView.findViewById(R.id.install);
        }

    }
    public class AppItem {

        public String icon ;
        public String name ;
        public String downloads ;
        public String packageName ;
        public AppItem(String icon, String name, String downloads, String packageName) {
            this.icon = icon;
            this.name = name;
            this.downloads = downloads;
            this.packageName = packageName;
        }
    }
    /**
     * A raw RecyclerView.Adapter, so onBindViewHolder casts to AppViewHolder. The cast holds
     * because onCreateViewHolder only ever creates AppViewHolder.
     */
    public class AppAdapter extends RecyclerView.Adapter {

        public List<AppItem> apps;

        public AppAdapter(Context context, List<AppItem> apps) {

            this.apps = apps;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new AppViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            AppViewHolder holder = (AppViewHolder) viewHolder;
            // final so the click listener captures this row's item. When a holder is rebound, its
            // new listener replaces the old one.
            final AppItem app = apps.get(position);

            // Picasso loads the icon URL asynchronously into the row's image view.
            Picasso.get()
                    .load(app.icon)
                    .into(holder.icon);
            holder.name.setText(app.name);
            holder.downloads.setText(app.downloads);
            holder.installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStore(app.packageName);
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
        /**
         * Builds an https store link. queryIntentActivities with MATCH_DEFAULT_ONLY lists the
         * activities that can handle it. When there are none, a toast is shown instead of calling
         * startActivity, which would otherwise throw ActivityNotFoundException.
         */
        public void openStore(String packageName) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            PackageManager manager = getPackageManager();
            List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (infos.size() > 0)
                startActivity(intent);
            else
                Toast.makeText(getApplicationContext(), "There is no app available for this task", Toast.LENGTH_SHORT).show();
        }

    }
}
