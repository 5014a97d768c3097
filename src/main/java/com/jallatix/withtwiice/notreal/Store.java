/*
 * Fetches a JSON app list from a configured server URL with Volley and shows each entry in a
 * single-column grid. Each entry in the response's more_apps array becomes an AppItem appended to
 * a shared list, which StoreAdapter binds to ItemViewHolder rows. Each row's install button opens
 * an https link built from that entry's package field. A network failure shows a toast; malformed
 * JSON is only printed, and items added before the bad entry are kept.
 */
package com.jallatix.withtwiice.notreal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public class Store extends AppCompatActivity {
    public ImageView backButton;
    public RecyclerView recyclerView;
    public List<AppItem> items;
    public StoreAdapter adapter;
    /**
     * These fields are overwritten for every parsed entry, so after loading they hold the last
     * entry's values.
     */
    public String iconUrl;
    public String appName;
    public String appTitle;
    public String downloadCount;
    public String packageName;
    public String balance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        items = new ArrayList<>();
        // A span count of 1 makes the grid a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // Called last, so the list exists before the response handler appends to it.
        loadApps();
    }

    public void loadApps() {
        // Volley delivers both listeners on the main thread, so they can touch views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, getString(R.string.url_serverstore),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getJSONArray throws if more_apps is missing; an empty array adds nothing and
                    // never sets an adapter.
                    JSONArray moreApps=response.getJSONArray("more_apps");

                    for (int i = 0; i < moreApps.length(); i++) {
                        JSONObject jsonObject = moreApps.getJSONObject(i);

                        // Each getString throws JSONException when its key is absent, which ends
                        // the loop, while entries already added stay shown.
                        iconUrl = jsonObject.getString("icon");
                        appTitle = jsonObject.getString("name1");
                        appName = jsonObject.getString("name");
                        downloadCount = jsonObject.getString("number_download");
                        packageName = jsonObject.getString("package");
                        balance = jsonObject.getString("solde");

                        // appName comes from the "name" key and appTitle from "name1", matching
                        // AppItem's name and title parameters.
                        AppItem item = new AppItem(iconUrl,appName ,appTitle, downloadCount, packageName, balance);

                        items.add(item);
                        // A new adapter is attached for every entry, so n entries attach n
                        // adapters. All of them wrap the same items list, and the last one shows
                        // every entry.
                        adapter = new StoreAdapter(getApplicationContext(), items);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Check your connection...", Toast.LENGTH_SHORT).show();
            }
        });

        Volley.newRequestQueue(this).add(request);
    }

    public class AppItem {
        public String iconUrl;
        public String name;
        public String title;
        public String downloadCount;
        public String packageName;
        public String balance;

        public AppItem(String iconUrl, String name, String title, String downloadCount,String packageName, String balance){
            this.iconUrl=iconUrl;
            this.name = name;
            this.downloadCount = downloadCount;
            this.balance = balance;
            this.packageName = packageName;
            this.title=title;
        }
    }

    /**
     * Keeps the supplied list by reference, so entries appended to it later appear after a notify.
     */
    public class StoreAdapter extends RecyclerView.Adapter {
        public List<AppItem> items;

        public StoreAdapter(Context context, List<AppItem> itemList) {
            items = itemList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ItemViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates ItemViewHolder.
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final AppItem item = items.get(position);

            Picasso.get().load(item.iconUrl).into(itemHolder.iconView);
            itemHolder.titleView.setText(item.title);
            itemHolder.nameView.setText(item.name);
            itemHolder.downloadsView.setText(item.downloadCount);
            itemHolder.balanceView.setText(item.balance);
            // item is final so the listener captures this row's entry; rebinding a recycled holder
            // replaces the listener.
            itemHolder.installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openLink(item.packageName);
                }
            });
        }

        public void openLink(String url) {
            Uri webpage = Uri.parse("https://" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            // The link is launched only if some activity matches with the default category;
            // otherwise a toast is shown.
            boolean isIntentSafe = Store.this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;

            if (isIntentSafe) {
                // Resolves to the enclosing Store activity's startActivity, because the adapter is
                // an inner class.
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "There is no item available for this task", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView titleView;
        public TextView downloadsView;
        public Button installButton;
        public TextView balanceView;

        public ItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // The row is inflated without attaching it to parent, since RecyclerView attaches rows
            // itself.
            super(inflater.inflate(R.layout.store_items, parent, false));
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            titleView = itemView.findViewById(R.id.name1);
            downloadsView = itemView.findViewById(R.id.number_k);
            installButton = itemView.findViewById(R.id.install);
            balanceView = itemView.findViewById(R.id.solde);
        }
    }
}
