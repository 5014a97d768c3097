/*
 * Plays a bundled video on a loop in a VideoView, shows a front-camera preview on a SurfaceView,
 * and loads a banner ad and an interstitial ad. A background ConfigLoadTask fetches a promo JSON
 * config, or falls back to a cached copy. When the config's activation flag is "true", it builds
 * either a one-app dialog or a grid of apps and stores it in `dialog` without showing it. The back
 * key and the close button share `callVideoFlag` and `dialog`: they show that dialog if both are
 * set, and otherwise finish. The camera is opened in onCreate and onRestart, its preview is
 * stopped in onPause, and it is released in onStop and onDestroy.
 */
package com.jallatix.withtwiice.notreal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallatix.withtwiice.notreal.adapter.MultipleAppAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the surface callbacks so the camera preview follows the SurfaceView's life, and the
 * interstitial listener so the interstitial can be shown from onAdLoaded.
 */
public class KpopAccpetVideoCall extends AppCompatActivity implements SurfaceHolder.Callback, InterstitialAdListener {

    public Activity activity = KpopAccpetVideoCall.this;
    public HttpURLConnection connection;
    public File cacheFile;
    /**
     * Holds the last promo dialog built. It stays null until the config is active and parses, and
     * the back and close handlers use that null to choose between showing it and finishing.
     */
    public AlertDialog dialog;
    public URL url = null;
    /**
     * Last SingleOrMultiple_call_video value read by parseSettings. "1" selects the single-app
     * dialog, and any other value selects the grid.
     */
    public String adMode = "";
    public List<MultipleApp> multipleApps = new ArrayList<>();
    public MultipleAppAdapter adapter;
    public ImageView closeButton;
    public SurfaceView surfaceView;
    public Camera camera;
    public int cameraCount = 0;
    /**
     * Overwritten by each Activation entry in onPostExecute, so the last entry's value stands. It
     * stays "" when the config cannot be parsed, which makes back and close simply finish.
     */
    public String callVideoFlag = "";
    public VideoView videoView;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;

    /**
     * Builds the grid dialog but does not show it; the back key or the close button shows it
     * later. Because it is not cancelable, the back key cannot dismiss it, so the user leaves
     * through its close text, which opens KpopChambrechatting and finishes this activity.
     */
    public void showMultipleDialog(final List<MultipleApp> apps) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = getLayoutInflater().inflate(R.layout.dialogue_multiple, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        TextView closeDialogBox = dialogView.findViewById(R.id.close_dialog_sin);

        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.setHasFixedSize(true);
        adapter = new MultipleAppAdapter(getApplicationContext(), apps);
        recyclerView.setAdapter(adapter);

        closeDialogBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Intent chat = new Intent(getApplicationContext(), KpopChambrechatting.class);
                startActivity(chat);
                finish();

            }
        });
    }

    /**
     * Super is not called, so the activity finishes only through the branches below. Setting
     * videoView to null after the pause makes a second press skip the pause. When the flag is
     * "true" and a dialog exists, the press shows the dialog instead of leaving.
     */
    @Override
    public void onBackPressed() {
        BackPressHandler.onBackPressed();
        if (videoView != null) {
            videoView.pause();
            videoView = null;
        }

        if (!callVideoFlag.equals("true")) {
            finish();

        } else {
            if (dialog != null) {
                dialog.show();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks one of two layouts by platform level: chat_video1 below Android O, chat_video2
        // from O on.
        setContentView(Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? R.layout.chat_video1 : R.layout.chat_video2);

        // Started before the views exist. Its result arrives later on the main thread, so the
        // promo dialog may be built at any moment after this.
        new ConfigLoadTask(getString(R.string.url_promo)).execute();


        bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerAdContainer = findViewById(R.id.adViewcontainer);
        bannerAdContainer.addView(bannerAd);
        bannerAd.loadAd();

        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        interstitialAd.setAdListener(this);
        // onAdLoaded shows the interstitial as soon as it loads. onError is empty, so a failed
        // load just leaves no interstitial.
        interstitialAd.loadAd();


        closeButton = findViewById(R.id.finish_video);

        videoView = findViewById(R.id.video_play);
        // initSurface opens the front camera before setupVideo starts playback. The preview itself
        // starts only when the surface reaches surfaceChanged.
        initSurface();
        setupVideo();

        // Same decision as onBackPressed, but without the BackPressHandler call.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView != null) {
                    videoView.pause();
                    videoView = null;
                }

                if (!callVideoFlag.equals("true")) {
                    finish();
                } else {
                    if (dialog != null) {
                        dialog.show();
                    } else {
                        finish();
                    }
                }
            }
        });

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Fetches the config off the main thread and builds the dialogs in onPostExecute on the main
     * thread. The endpoint comes through the constructor, and any execute arguments are ignored.
     * The task writes the outer cacheFile, url and connection fields.
     */
    public class ConfigLoadTask extends AsyncTask<String, String, String> {
        public String endpoint;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("promo", "Loading Data...");

        }

        public ConfigLoadTask(String endpoint) {
            this.endpoint = endpoint;
        }

        @Override
        public String doInBackground(String... params) {

            // The same file that saveToFile writes through openFileOutput("promo.json"), since
            // both resolve to the app's files directory.
            cacheFile = new File(getApplicationContext().getFilesDir().getPath() + "/promo.json");

            // With a network, the config is fetched and the cache is read only on a non-200 reply.
            // Without one, the cache is the only source.
            if (isNetworkAvailable(getApplicationContext())) {
                // Create URL
                try {
                    url = new URL(endpoint);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // Create connection
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    // Reads time out after 15 s and connects after 10 s, which bounds how long the
                    // dialog can take to appear.
                    connection.setReadTimeout(15 * 1000);
                    connection.setConnectTimeout(10 * 1000);
                    connection.setRequestMethod("GET");

                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }

                try {

                    int response = connection.getResponseCode();

                    if (response == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        InputStreamReader input = new InputStreamReader(in);
                        // Only a copy read from the network is saved (save = true), so the cache
                        // always holds the last successful reply.
                        return readResponse(getApplicationContext(), input, true);

                    } else {
                        if (cacheFile.exists()) {
                            FileReader fileReader = new FileReader(cacheFile);
                            return readResponse(getApplicationContext(), fileReader, false);

                        } else {
                            // "promo" and the exception texts returned here are not JSON, so
                            // onPostExecute fails to parse them, logs the error and builds no
                            // dialog.
                            return "promo";
                        }

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();

                } finally {
                    // The finally block also runs after the returns above, and each of them has
                    // already read the body into a string.
                    connection.disconnect();
                }

            } else {
                try {
                    // A missing cache file throws FileNotFoundException, which is an IOException,
                    // so its text is returned.
                    FileReader fileReader = new FileReader(cacheFile);
                    return readResponse(getApplicationContext(), fileReader, false);

                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }
            }
        }

        /**
         * Walks the Setting entries in order. The first "1" builds the single dialog and stops.
         * Any other value rebuilds the grid, so two entries "2" and "2" build the grid twice, and
         * the second dialog replaces the first in `dialog`.
         */
        public void parseSettings(String jsonString) {


            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.getJSONObject("MyApps").getJSONArray("Setting");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject setting = jsonArray.getJSONObject(i);
                    // getString throws JSONException when the key is absent, which ends the loop
                    // and skips the remaining entries.
                    adMode = setting.getString("SingleOrMultiple_call_video");
                    Log.d("promo", "chooser is " + adMode);
                    if (adMode.equals("1")) {
                        parseSingleApps(jsonString);
                        return;

                    } else {
                        parseMultipleApps(jsonString);
                    }

                }
            } catch (JSONException e) {
                Log.d("promo", "JSONException : " + e);
            }
        }

        //multiple apps dialogue
        public void parseMultipleApps(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.getJSONObject("MyApps").getJSONArray("Multiple");
                // Emptied first, so a later pass does not append the same apps again.
                multipleApps.clear();

                // An entry missing any of the three keys throws before showMultipleDialog runs, so
                // no new dialog is built from a partial list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject app = jsonArray.getJSONObject(i);
                    String appName = app.getString("AppName_mult");
                    String appIcon = app.getString("AppIcon_mult");
                    String appLink = app.getString("AppLink_mult");

                    MultipleApp appData = new MultipleApp(appName, appIcon, appLink);
                    multipleApps.add(appData);
                }

                showMultipleDialog(multipleApps);
            } catch (JSONException e) {
                Log.d("promo", "JSONException Multiple App: " + e);
            }
        }

        //single app dialogue
        public void parseSingleApps(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.getJSONObject("MyApps").getJSONArray("Single");

                // Each entry builds a dialog that replaces the previous one in `dialog`, so only
                // the last entry's dialog can be shown. An empty array builds none.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject single = jsonArray.getJSONObject(i);
                    String appName = single.getString("AppName_sin");
                    String appTitle = single.getString("AppTitle_sin");
                    String appIcon = single.getString("AppIcon_sin");
                    String appScreen = single.getString("AppScreen_sin");
                    String appLink = single.getString("AppLink_sin");

                    showSingleDialog(appName, appTitle, appIcon, appScreen, appLink);
                }

            } catch (JSONException e) {
                Log.d("promo", "JSONException Single App: " + e);
            }
        }

        /**
         * Runs on the main thread, which is why dialogs can be built here. parseSettings runs once
         * for each Activation entry whose call_video is "true", so two such entries build the
         * dialogs twice.
         */
        @Override
        public void onPostExecute(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray activationArray = jsonObject.getJSONObject("MyApps").getJSONArray("Activation");

                for (int i = 0; i < activationArray.length(); i++) {
                    JSONObject activation = activationArray.getJSONObject(i);

                    callVideoFlag = activation.getString("call_video");

                    if (callVideoFlag.equals("true")) {
                        Log.d("promo", "Dialogue Acivition in MainActivity " + callVideoFlag);
                        parseSettings(data);
                    }

                }

            } catch (JSONException e) {
                Log.d("promo", "JSONException : " + e);

            }
        }
    }

    /**
     * Builds the single-app dialog without showing it. The icon and cover load asynchronously
     * through Glide and may appear after the dialog does. The install text and the cover image
     * both open the store page for `link` and dismiss the dialog, leaving the video screen in
     * place. The close text goes to the chat screen and finishes.
     */
    public void showSingleDialog(final String appName, final String title, String icon, String cover, final String link) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = getLayoutInflater().inflate(R.layout.dialogue_single, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        dialog = builder.create();

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView appNameSin = dialogView.findViewById(R.id.appName_sin);
        TextView titleSin = dialogView.findViewById(R.id.title_sin);
        ImageView imgCover = dialogView.findViewById(R.id.cover_ad);
        ImageView imgIcon = dialogView.findViewById(R.id.icon_sin);
        appNameSin.setText("" + appName);
        titleSin.setText("" + title);

        // DiskCacheStrategy.ALL keeps both the original and the resized images on disk, so
        // reopening the dialog does not download them again.
        Glide.with(getApplicationContext()).load(icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgIcon);
        Glide.with(getApplicationContext()).load(cover).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgCover);

        TextView installApp = dialogView.findViewById(R.id.install_app_sin);
        TextView closeDialogBox = dialogView.findViewById(R.id.close_dialog_sin);

        installApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openStore(link);
                dialog.dismiss();

            }
        });
        imgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openStore(link);
                dialog.dismiss();
            }
        });
        closeDialogBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Intent chat = new Intent(getApplicationContext(), KpopChambrechatting.class);
                startActivity(chat);
                finish();
            }
        });
    }

    /**
     * The push-buffers type is what camera previews needed on early Android versions; later
     * versions set it automatically.
     */
    public void initSurface() {

        surfaceView = findViewById(R.id.surfaceCam);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Opening the camera here, before surfaceCreated fires, matters because that callback uses
        // this.camera.
        openCamera();
    }

    /**
     * Joins the lines without separators. JSON still parses because line breaks between tokens are
     * only whitespace. Errors come back as the exception text instead of being thrown. The
     * try-with-resources closes the reader and the stream or file under it.
     */
    public String readResponse(Context context, Reader reader, boolean save) {
        try (BufferedReader bufferedReader = new BufferedReader(reader)) {
            StringBuilder total = new StringBuilder();
            for (String line; (line = bufferedReader.readLine()) != null; ) {
                total.append(line);
            }
            if (save) {
                saveToFile(total.toString(), context);
            }

            return total.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public void saveToFile(String data, Context context) {

        try {
            // MODE_PRIVATE replaces the previous cache, so after each successful fetch only the
            // newest reply is kept.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("promo.json", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A Wi-Fi or mobile network counts as available without its state being checked. Other types
     * count only when connected or connecting. No active network returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                // connected to wifi
                return true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                // connected to the mobile provider's data plan
                return true;
            } else {
                return activeNetwork.isConnectedOrConnecting();
            }
        }
        return false;
    }

    public void openStore(String link) {
        try {
            // `link` is used as a package id. When no app handles the market scheme,
            // ActivityNotFoundException leads to the same page on the web.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera is null when no front camera could be opened or onStop released it
        if (this.camera != null) {
            this.camera.release();
        }
    }

    /**
     * Only stops the preview and keeps the camera open; onStop releases it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.camera != null) {
            this.camera.stopPreview();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Released while the screen is hidden, so other apps can use the camera. onRestart opens
        // it again before the surface callbacks restart the preview.
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
    }

    /**
     * Reopens the camera released in onStop. When the surface is recreated, surfaceCreated and
     * surfaceChanged attach it and restart the preview.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        openCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses the first supported preview size, whatever the device lists first, and rotates it 90°
     * for a portrait screen. Any exception, including a null camera when none opened, is ignored
     * and leaves no preview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        try {
            Camera.Parameters params = this.camera.getParameters();

            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            Camera.Size previewSize = previewSizes.get(0);

            params.setPreviewSize(previewSize.width, previewSize.height);

            this.camera.setParameters(params);
            this.camera.setDisplayOrientation(90);
            this.camera.startPreview();
        } catch (Exception e) {

        }
    }

    /**
     * Attaches the holder so that surfaceChanged, which follows this callback, can start the
     * preview. A null camera throws here, and the error is printed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            this.camera.setPreviewDisplay(this.surfaceView.getHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i("PREVIEW", "surfaceDestroyed");
    }

    /**
     * Stores the total number of cameras, then tries each front-facing one in index order. A
     * RuntimeException from open, such as when the camera is in use, moves on to the next. With no
     * front camera that opens, this.camera keeps its previous value.
     */
    public void openCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        this.cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < this.cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    // The first front camera that opens is kept, so no opened camera is left
                    // unreleased.
                    this.camera = Camera.open(camIdx);
                    break;
                } catch (RuntimeException e) {
                }
            }
        }
    }

    public void setupVideo() {

        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.hero_video);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is set here because the MediaPlayer is only handed over once the video
                // is prepared.
                mediaPlayer.setLooping(true);
            }
        });

        // Called before preparation finishes; VideoView begins playback once the video is
        // prepared.
        videoView.start();
    }

}
