/*
 * Runs the accepted-call screen. It loops a voice clip, runs a call timer, wires up the call
 * buttons and loads interstitial ads from AppLovin and Facebook. At the same time a ConfigLoadTask
 * gets a JSON config on a background thread. It fetches it from the promo URL, or reads the copy
 * cached in appconfig.json when the device is offline or the server answers with a non-OK status,
 * and each fresh download is cached through readStream and saveToFile. Back on the main thread the
 * task reads the call_voice flag and, when it is "true", builds a single-app or multiple-app promo
 * dialog into the shared dialog field. That dialog is not shown then: ending the call or pressing
 * back shows it, and without it the screen just finishes.
 */
package com.jallatix.withtwiice.notreal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jallatix.withtwiice.notreal.adapter.MultipleAppAdapter;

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

public class KpopAccpetcall extends AppCompatActivity
        implements InterstitialAdListener {

    /**
     * Used as the context for both dialog builders.
     */
    public Activity activity = this;
    public InterstitialAd interstitialAd;
    public AppLovinAd applovinAd;
    /**
     * Current voice player; playHeroVoice replaces it on every loop, and ending the call or
     * pressing back sets it to null after releasing it.
     */
    public MediaPlayer player;

    /**
     * Set by ConfigLoadTask on its background thread; the connection is disconnected after each
     * online read.
     */
    public URL url = null;
    public HttpURLConnection connection;
    /**
     * Cache file in the app's files directory; saveToFile writes to this same path through
     * openFileOutput.
     */
    public File jsonFile;
    /**
     * Value of SingleOrMultiple_call_voice from the last Setting entry read; "1" selects the
     * single-app dialog.
     */
    public String chooserMode = "";
    public List<MultipleApp> multipleApps = new ArrayList<>();

    public ImageView addCallButton, sendAppButton, muteButton, finishCallButton;
    public ImageView heroImage;
    public TextView heroNameText;
    public TextView heroNumberText;
    public Chronometer timer;

    /**
     * Stays empty until the config loads; only the exact string "true" makes ending the call show
     * the promo dialog, so a failed or late load means the screen simply finishes.
     */
    public String callVoiceEnabled = "";

    /**
     * Last dialog built by showSingleDialog or showMultipleDialog; null until the config has
     * produced one.
     */
    public AlertDialog dialog;
    public MultipleAppAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpopaccpetcall);

        // Started before the screen is set up so the network or file read overlaps it; its result
        // arrives later in onPostExecute on the main thread.
        new ConfigLoadTask(getString(R.string.url_promo)).execute();

        //App Lovin
        AppLovinSdk.initializeSdk(this);
        AppLovinSdk sdk = AppLovinSdk.getInstance( this );
        sdk.getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
                applovinAd = ad;
            }

            // A load failure is ignored and leaves applovinAd null.
            @Override
            public void failedToReceiveAd(final int errorCode) {
            }
        } );

        AppLovinInterstitialAd.isAdReadyToDisplay( this );
        AppLovinInterstitialAd.show( this );

        playHeroVoice();

        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        // The listener is this activity, so onAdLoaded shows the ad as soon as it loads.
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();

        addCallButton = findViewById(R.id.add_call);
        sendAppButton = findViewById(R.id.send_app);
        muteButton = findViewById(R.id.muet);
        heroImage = findViewById(R.id.img_hero_2);
        heroNameText = findViewById(R.id.name_hero_2);
        heroNumberText = findViewById(R.id.num_hero_2);

        timer = findViewById(R.id.second_cal);
        // Counts from the chronometer's base; the add-call button is the only place it is stopped.
        timer.start();

        heroImage.setBackgroundResource( R.drawable.chat_img );
        heroNameText.setText(getString(R.string.Chat_name));
        heroNumberText.setText(getString(R.string.NumberPhone));

        finishCallButton = findViewById(R.id.finish_call) ;
        finishCallButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Released before leaving so the voice ends with the call; nulling the field makes
                // onBackPressed and the other buttons skip it afterwards.
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }

                // The promo dialog is not cancelable, so once shown the user leaves through its
                // close button, which opens KpopChambrechatting and finishes, or through install.
                if (callVoiceEnabled.equals("true")) {
                    if(dialog != null){
                        dialog.show();
                    }else{
                        finish();
                    }
                }
                else {
                    finish();
                }
            }
        } );

        addCallButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only stops, without releasing, so the voice ends but the field stays non-null; a
                // new instance of this screen is then started on top with its own player.
                if (player != null) {
                    player.stop();
                }
                startActivity( new Intent( getApplicationContext(), KpopAccpetcall.class ) );
                timer.stop();
            }
        } );

        muteButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mute stops the voice outright; nothing in this screen starts the stopped player
                // again.
                if (player != null) {
                    player.stop();
                }
            }
        } );

        sendAppButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction( Intent.ACTION_SEND );
                // The shared text links to this app's own store page, built from getPackageName.
                sendIntent.putExtra( Intent.EXTRA_TEXT, getString( R.string.app_name ) + " ** Install from this link : https://play.google.com/store/apps/details?id=" + getPackageName() );
                sendIntent.setType( "text/plain" );
                // Checked first because startActivity with no matching activity throws
                // ActivityNotFoundException; a toast is shown instead.
                if (isIntentResolvable( sendIntent ))
                    startActivity( sendIntent );
                else
                    Toast.makeText( KpopAccpetcall.this, "There is no app availalbe for this task", Toast.LENGTH_SHORT ).show();
            }
        } );

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void playHeroVoice() {
        player = MediaPlayer.create( getBaseContext(), R.raw.hero_voice );
        try {
            player.prepare();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        player.start();
        // Each completion releases the finished player, creates a new one from the raw resource
        // and replaces the field, so the clip repeats with no end and the field always holds the
        // newest player.
        player.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.release();
                playHeroVoice();
            }
        } );
    }

    /**
     * Builds, but does not show, a non-cancelable dialog with a 3-column grid of the parsed apps.
     * For example, 7 apps fill rows of 3, 3 and 1. The dialog replaces the shared field and is
     * shown later, when the call ends or back is pressed.
     */
    public void showMultipleDialog(List<MultipleApp> multipleApps){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( activity );

        final View dialogView = getLayoutInflater().inflate( R.layout.dialogue_multiple, null );
        dialogBuilder.setView( dialogView );

        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        // A transparent window background lets only the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        TextView closeDialogBox = dialogView.findViewById(R.id.close_dialog_sin);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(
                getApplicationContext(), 3
        );
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new MultipleAppAdapter(getApplicationContext(), multipleApps);
        recyclerView.setAdapter(adapter);

        // Closing moves on to KpopChambrechatting and ends this screen.
        closeDialogBox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(getApplicationContext(), KpopChambrechatting.class));
                finish();
            }
        } );

    }

    /**
     * Builds the single-app promo dialog from one config entry and stores it in dialog without
     * showing it. Glide loads the icon and cover URLs asynchronously and caches them on disk, so
     * the images can appear after the text. Install and the cover image both open the store for
     * link and only dismiss the dialog, leaving this screen open.
     */
    public void showSingleDialog(final String name, final String desc, String icon, String cover, final String link){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( activity );

        final View dialogView = getLayoutInflater().inflate( R.layout.dialogue_single, null );
        dialogBuilder.setView( dialogView );

        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        TextView appName = dialogView.findViewById(R.id.appName_sin);
        TextView appTitle = dialogView.findViewById(R.id.title_sin);
        ImageView coverImage = dialogView.findViewById(R.id.cover_ad);
        ImageView iconImage = dialogView.findViewById(R.id.icon_sin);

        // Concatenating with "" shows a null value as the text "null".
        appName.setText("" + name);
        appTitle.setText("" + desc);

        Glide.with(getApplicationContext()).load(icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iconImage);
        Glide.with(getApplicationContext()).load(cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(coverImage);

        TextView installApp = dialogView.findViewById(R.id.install_app_sin);
        TextView closeDialogBox = dialogView.findViewById(R.id.close_dialog_sin);

        installApp.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStore(link);
                dialog.dismiss();
            }
        } );

        coverImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStore(link);
                dialog.dismiss();
            }
        } );

        closeDialogBox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(getApplicationContext(), KpopChambrechatting.class));
                finish();
            }
        } );

    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as the finish-call button: release the voice, then show the
        // promo dialog when call_voice is "true" and a dialog was built, otherwise finish.
        // super.onBackPressed is not called, so the screen closes only through finish().
        BackPressHandler.onBackPressed();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        if (callVoiceEnabled.equals("true")) {
            if(dialog != null){
                dialog.show();
            }else{
                finish();
            }
        }
        else {
            finish();
        }
    }

    /**
     * Loads the config JSON off the main thread and parses it in onPostExecute. The URL comes from
     * the constructor; the arguments passed to execute are not read.
     */
    public class ConfigLoadTask extends AsyncTask<String, Void, String> {

        public String endpoint;

        public ConfigLoadTask(String url) {
            this.endpoint = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("appconfig","Loading Data...");
        }

        @Override
        public String doInBackground(String... params) {
            InputStream inputStream;

            jsonFile = new File(getApplicationContext().getFilesDir().getPath() + "/appconfig.json");

            // online: fetch and cache the config, falling back to the cached copy on a non-OK response
            if(isNetworkAvailable(getApplicationContext())) {
                try {
                    url = new URL(endpoint);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    // Timeouts are in milliseconds: 10 s to connect, 15 s between reads.
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod("GET");
                }catch(IOException e){
                    // On failure the exception text is returned; onPostExecute then fails to parse
                    // it as JSON and only logs the error.
                    e.printStackTrace();
                    return e.toString();
                }

                try {
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        inputStream = connection.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        // Passing true makes readStream also cache the downloaded text to
                        // appconfig.json.
                        return readStream(getApplicationContext(), inputStreamReader, true);
                    }
                    else{
                        // With a non-OK status and no cache file, control falls through to the
                        // "appconfig" return below.
                        if (jsonFile.exists()){
                            FileReader fileReader = new FileReader(jsonFile);
                            return readStream(getApplicationContext(), fileReader,false);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }finally {
                    // Runs on every exit from the try, including the returns.
                    connection.disconnect();
                }
            }
            else{
                try {
                    // Offline with no cache file, FileReader throws FileNotFoundException, which
                    // is an IOException, so the error text is returned.
                    FileReader fileReader = new FileReader(jsonFile);
                    return readStream(getApplicationContext(), fileReader,false);
                } catch (IOException e) {
                    e.printStackTrace();
                    return  e.toString();
                }

            }

            // Reached only online, with a non-OK status and no cache file; the text is not JSON,
            // so onPostExecute logs a JSONException and no dialog is built.
            return "appconfig";
        }

        @Override
        public void onPostExecute(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONObject("MyApps").getJSONArray("Activation");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject activate = jsonArray.getJSONObject(i);

                    callVoiceEnabled = activate.getString("call_voice");
                    if (callVoiceEnabled.equals("true")) {
                        Log.d("appconfig","Dialogue Acivition in AccepCall "+ callVoiceEnabled);
                        parseSettings(data);
                    }
                }
            }catch (JSONException e) {
                Log.e("appconfig", "JSONException : " + e);
            }
        }

        /**
         * For each Setting entry, "1" builds the single-app dialog and returns at once; any other
         * value builds the multiple-app dialog and moves on to the next entry. With entries "2"
         * then "1", the multiple dialog is built first and then replaced in the dialog field by
         * the single one.
         */
        public void parseSettings(String data){
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONObject("MyApps").getJSONArray("Setting");

                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject chooser = jsonArray.getJSONObject(i);

                    chooserMode = chooser.getString("SingleOrMultiple_call_voice");
                    Log.d("appconfig","chooser is "+ chooserMode);

                    if(chooserMode.equals("1")) {
                        parseSingleApps(data);
                        return;
                    }
                    parseMultipleApps(data);
                }
            } catch (JSONException e) {
                Log.e("appconfig", "JSONException : " + e);
            }
        }

        /**
         * Every Single entry builds its own dialog, each replacing the field, so only the last
         * entry's dialog can be shown. A missing key throws JSONException and stops the loop,
         * keeping whatever dialog was built so far.
         */
        public void parseSingleApps(String data){
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONObject("MyApps").getJSONArray("Single");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject single = jsonArray.getJSONObject(i);

                    final String name = single.getString("AppName_sin");
                    final String desc = single.getString("AppTitle_sin");
                    final String icon = single.getString("AppIcon_sin");
                    final String cover = single.getString("AppScreen_sin");
                    final String link = single.getString("AppLink_sin");

                    showSingleDialog(name, desc, icon, cover, link);
                }
            } catch (JSONException e) {
                Log.e("appconfig", "JSONException Single App: " + e);
            }
        }

        /**
         * A missing key in any entry throws before showMultipleDialog runs, so no dialog is built
         * from a partly read list.
         */
        public void parseMultipleApps(String data){
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONObject("MyApps").getJSONArray("Multiple");
                // Emptied first, so a later pass does not append the same apps again.
                multipleApps.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject multiple = jsonArray.getJSONObject(i);

                    String name = multiple.getString("AppName_mult");
                    String icon = multiple.getString("AppIcon_mult");
                    String link = multiple.getString("AppLink_mult");

                    MultipleApp addApp = new MultipleApp(name, icon, link);
                    multipleApps.add(addApp);
                }

                showMultipleDialog(multipleApps);

            } catch (JSONException e) {
                Log.e("appconfig", "JSONException Multiple App: " + e);
            }
        }

    }

    /**
     * Reads every line and joins them with the line breaks dropped. Try-with-resources closes the
     * reader, and with it the wrapped stream or file. When save is true the joined text is also
     * written to the cache. On an IOException the exception text is returned in place of the data.
     */
    public String readStream(Context ctx, Reader input, boolean save) {
        String data = null;
        try (BufferedReader reader = new BufferedReader(input)) {
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            data = stringBuilder.toString();

            if(save) {
                saveToFile(data, ctx);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }

        return data;
    }

    /**
     * Overwrites appconfig.json in the app's private files directory, the same file jsonFile
     * points at; a write failure is only logged.
     */
    public void saveToFile(String data,Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("appconfig.json", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when an active network exists and is Wi-Fi or mobile, whatever its connection
     * state, or is of another type that is connected or connecting. With no active network it
     * returns false, which sends the config task to the cached file.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo != null) { // connected to the internet
            if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // connected to wifi
                return true;
            } else if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // connected to the mobile provider's data plan
                return true;
            }else if(activeNetworkInfo.isConnectedOrConnecting()){
                return true;
            }
        }
        return false;
    }

    /**
     * Tries the market: scheme for an installed store app first; if none handles it, startActivity
     * throws ActivityNotFoundException and the web store URL opens instead. The value is used as
     * the id parameter, so config links are read as package names.
     */
    public void openStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public boolean isIntentResolvable(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the results to activities that accept the default category, as
        // startActivity requires.
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );
        return activities.size() > 0;
    }

    /**
     * Left empty, like the other ad callbacks except onAdLoaded.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Shows the Facebook interstitial the moment it loads, whatever the call screen is doing.
     */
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
}
