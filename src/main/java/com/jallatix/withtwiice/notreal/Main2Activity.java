/*
 * Shows a menu screen with four image buttons that open other screens and a banner ad, and
 * prepares a promotion dialog from a JSON document loaded in the background. DataLoadTask
 * downloads that document, or reads the copy cached in the app's files directory. On the main
 * thread it then checks the Activation entries, reads the Setting entries to pick a single-app or
 * multiple-app dialog, and builds that dialog into the shared dialog field. Building a dialog does
 * not show it; only onBackPressed calls show(). The task fills the activity fields url,
 * connection, cacheFile, activationFlag, chooserMode and multipleApps, so their values only mean
 * something once it has run.
 */
package com.jallatix.withtwiice.notreal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;

import com.jallatix.withtwiice.notreal.adapter.MultipleAppAdapter;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main2Activity extends AppCompatActivity {
    public ImageView premierButton;
    public ImageView storyButton;
    public ImageView storeButton;
    public ImageView moreAppsButton;
    public Activity activity = this;
    /**
     * Assigned in doInBackground from the task's own url field, which shadows this one; that is
     * why the task writes Main2Activity.this.url.
     */
    public URL url = null;
    public HttpURLConnection connection;
    /**
     * Points at promo.json under getFilesDir(), the same file saveToCache writes through
     * openFileOutput. It is assigned on the background thread each time the task runs.
     */
    public File cacheFile;
    /**
     * Holds the most recently built promo dialog. It stays null until the task builds one, and
     * onBackPressed checks for that.
     */
    public AlertDialog dialog;
    public MultipleAppAdapter adapter;
    /**
     * Holds SingleOrMultiple_main from the last Setting entry read. "1" selects the single-app
     * dialog.
     */
    public String chooserMode = "";
    public List<MultipleApp> multipleApps = new ArrayList<>();
    /**
     * Holds main_activity from the last Activation entry parsed, so an earlier "true" followed by
     * "false" ends as "false".
     */
    public String activationFlag = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // The download runs off the main thread. Its onPostExecute is posted to the main thread,
        // so it cannot run before this onCreate returns.
        new DataLoadTask(getString(R.string.url_promo)).execute();
        AdView adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.setRequestAgent("android_studio:ad_template");
        adView.loadAd(adRequestBuilder.build());
        premierButton = findViewById(R.id.imageView100);
        premierButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent premier = new Intent(Main2Activity.this,KpopPagePremier.class);
                startActivity(premier);
            }
        });
        storyButton = findViewById(R.id.story);
        storyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent story = new Intent(Main2Activity.this,KpopListHistoir.class);
                startActivity(story);
            }
        });

        storeButton = findViewById(R.id.store);
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent store = new Intent(Main2Activity.this,Store.class);
                startActivity(store);
            }
        });
        moreAppsButton = findViewById(R.id.more_apps);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent more = new Intent(getApplicationContext(), More_Games.class);
                startActivity(more);
            }
        });



    }

    /**
     * Loads the promo JSON, from the network when isOnline reports one and from the cached file
     * otherwise. Failures do not throw out of the task: the result string may be an exception's
     * toString or the literal "promo". onPostExecute turns any text that is not the expected JSON
     * into a logged JSONException.
     */
    public class DataLoadTask extends AsyncTask<String, Void, String> {
        public String url;

        public DataLoadTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("promo", "Loading Data...");
        }

        @Override
        public String doInBackground(String... strings) {

            cacheFile = new File(getApplicationContext().getFilesDir().getPath() + "/promo.json");
            String source = null;

            if (isOnline(getApplicationContext())) {

                try {
                    Main2Activity.this.url = new URL(this.url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {

                    connection = (HttpURLConnection) Main2Activity.this.url.openConnection();
                    // Both timeouts are in milliseconds: 15 s to read, 10 s to connect.
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod("GET");
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }
                try {
                    // getResponseCode sends the request, so connection and I/O errors surface here
                    // as IOException.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        source = readAndCache(getApplicationContext(), new InputStreamReader(inputStream), true);
                    } else if (cacheFile.exists()) {
                        source = readAndCache(getApplicationContext(), new FileReader(cacheFile), false);
                    } else {
                        source = "promo";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                } finally {
                    // This runs on every way out of the try, including the early return of an
                    // exception message.
                    connection.disconnect();
                }

            } else {

                try {
                    source = readAndCache(getApplicationContext(), new FileReader(cacheFile), false);
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }

            }

            return source;
        }

        @Override
        public void onPostExecute(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONObject("MyApps").getJSONArray("Activation");
                for (int i = 0;i<jsonArray.length();i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    activationFlag = object.getString("main_activity");
                   if (activationFlag.equals("true")) {
                       Log.d("promo","Dialogue Acivition in MainActivity "+activationFlag);
                       parseSettings(s);
                   }
                }
            } catch (JSONException e) {
                Log.d("promo", "JSONException : " + e);
            }
        }

        /**
         * Reads the Setting entries in order. The first entry whose value is "1" builds the single
         * dialog and stops; each earlier entry with any other value builds the multiple dialog.
         * For example, entries "2" then "1" build the multiple dialog and then the single one,
         * which leaves the single one in dialog.
         */
        public void parseSettings(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONObject("MyApps").getJSONArray("Setting");
                for (int i = 0;i < jsonArray.length();i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    chooserMode = object.getString("SingleOrMultiple_main");
                    Log.d("promo","chooser is "+chooserMode);
                    if (chooserMode.equals("1")) {
                        parseSingleApps(s);
                        return;
                    } else {
                        parseMultipleApps(s);
                    }
                }
            } catch (JSONException e) {
                Log.d("promo", "JSONException : " + e);
            }
        }

        /**
         * Rebuilds multipleApps from the Multiple array and builds a grid dialog over it. If any
         * entry lacks one of the three keys, the JSONException ends this pass before
         * showMultipleDialog, so no new dialog is built.
         */
        public void parseMultipleApps(String s) {

            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONObject("MyApps").getJSONArray("Multiple");
                // Emptied first, so a later pass does not append the same apps again.
                multipleApps.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    String name = object.getString("AppName_mult");
                    String icon = object.getString("AppIcon_mult");
                    String link = object.getString("AppLink_mult");

                    MultipleApp multiple = new MultipleApp(name,icon,link);
                    multipleApps.add(multiple);
                }
                showMultipleDialog(multipleApps);
            } catch (JSONException e) {
                Log.d("promo","JSONException Multiple App: "+e);
            }

        }

        /**
         * Builds one dialog per Single entry. Each replaces dialog, so only the last entry's
         * dialog can be shown. Entries before a malformed one have already built their dialogs.
         */
        public void parseSingleApps(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONObject("MyApps").getJSONArray("Single");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    String name = object.getString("AppName_sin");
                    String title = object.getString("AppTitle_sin");
                    String icon = object.getString("AppIcon_sin");
                    String screen = object.getString("AppScreen_sin");
                    String link = object.getString("AppLink_sin");
                    showSingleDialog(name,title,icon,screen,link);
                }
            } catch (JSONException e) {
                Log.d("promo","JSONException Single App: "+e);
            }
        }
    }


    /**
     * Builds a non-cancelable dialog from dialogue_single and stores it in dialog without showing
     * it. Install and the cover image both open the store page for link and dismiss the dialog,
     * which keeps the activity open. Close dismisses the dialog and also finishes the activity.
     */
    public void showSingleDialog(String name, String title, String icon, String screen,final String link) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.dialogue_single, null);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        // Replaces the dialog window's default background with a transparent one, so only the
        // inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView appName_sin = view.findViewById(R.id.appName_sin);
        TextView title_sin = view.findViewById(R.id.title_sin);

        ImageView cover = view.findViewById(R.id.cover_ad);
        ImageView iconImage = view.findViewById(R.id.icon_sin);

        appName_sin.setText(""+name);
        title_sin.setText(""+title);


        // Glide loads the icon and screenshot URLs asynchronously. DiskCacheStrategy.ALL keeps
        // both the source and the transformed images in its disk cache.
        Glide.with(getApplicationContext())
                .load(icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iconImage);

        Glide.with(getApplicationContext())
                .load(screen)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(cover);

        TextView installapp_sin = view.findViewById(R.id.install_app_sin);
        TextView close_dialog_sin = view.findViewById(R.id.close_dialog_sin);
        installapp_sin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore(link);
                dialog.dismiss();
            }
        });
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore(link);
                dialog.dismiss();
            }
        });
        close_dialog_sin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

    }

    /**
     * Uses the same non-cancelable, transparent dialog setup as the single case, but lists the
     * apps in a three-column grid through MultipleAppAdapter. The close view uses the same id,
     * close_dialog_sin, as the single layout's close button.
     */
    public void showMultipleDialog(List<MultipleApp> multipleApps) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.dialogue_multiple, null);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView close = view.findViewById(R.id.close_dialog_sin);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        recyclerView.setHasFixedSize(true);
        adapter = new MultipleAppAdapter(getApplicationContext(),multipleApps);
        recyclerView.setAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Reads every line and joins them without line breaks, which the JSON parser tolerates. When
     * write_status is true, the joined text is also written to promo.json through saveToCache. The
     * try-with-resources closes the reader and the stream it wraps. A read error returns the
     * exception's text instead of data.
     */
    public String readAndCache(Context context, Reader reader, boolean write_status) {
        try (BufferedReader bufferedReader = new BufferedReader(reader)) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            if (write_status) {
                saveToCache(stringBuilder.toString(), context);
            }


            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * MODE_PRIVATE replaces promo.json's content in the app's private files directory rather than
     * appending to it. A write error is only printed, and the caller still returns the downloaded
     * text.
     */
    public void saveToCache(String jsonResponse, Context context) {

        try {
            OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput("promo.json", Context.MODE_PRIVATE));
            out.write(jsonResponse);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An active Wi-Fi or mobile network returns true straight away. Any other type must report
     * isConnectedOrConnecting, and no active network gives false.
     */
    public boolean isOnline(Context context) {
        boolean status = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                status = true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                status = true;
            } else if (networkInfo.isConnectedOrConnecting()) {
                status = true;
            }
        } else {
            status = false;
        }
        return status;
    }

    public void openPlayStore(String link) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
        }
    }

    @Override
    public void onBackPressed() {
        // When the last Activation entry was "true" and a dialog was built, back opens the promo
        // dialog instead of exiting. Leaving then goes through the dialog's close button.
        if (!activationFlag.equals("true") || dialog == null) {
            finish();
        }else {
            dialog.show();
        }

    }
}
