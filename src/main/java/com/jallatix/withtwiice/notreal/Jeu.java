/*
 * Runs a one-screen catch game and, alongside it, fetches a JSON promotion feed that decides
 * whether a promotion dialog is built for the back button. onCreate starts JsonLoadTask, loads two
 * banner ads and reads the stored high score. The task downloads the feed or reads its cached
 * copy, and onPostExecute walks its Activation, Setting and Single or Multiple arrays to build a
 * dialog kept in the dialog field. startGame schedules a Timer whose ticks are posted through
 * handler to updateFrame on the main thread. updateFrame moves the falling items and the box and
 * calls endGame once the frame is too narrow, with all game state held in fields that startGame
 * resets.
 */
package com.jallatix.withtwiice.notreal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jeu extends AppCompatActivity {

    //Views
    public ImageView boxView;
    public ImageView blackView;
    public ImageView orangeView;
    public ImageView pinkView;
    public FrameLayout gameFrame;
    public TextView scoreLabel;
    public TextView highScoreLabel;
    public LinearLayout startLayout;

    //Drawables
    public Drawable boxLeftDrawable;
    public Drawable boxRightDrawable;

    //Position
    public float boxX;
    /**
     * Read once, on the first startGame, and used by isPointInBox as the top edge of the catch
     * area.
     */
    public float boxY;
    public float blackX;
    public float blackY;
    public float orangeX;
    public float orangeY;
    public float pinkX;
    public float pinkY;

    //Score
    public int score;
    public int highScore;
    public GameEffects effects;

    /**
     * Created during field initialisation on the main thread, so it posts the timer ticks back to
     * that thread where the views may be changed.
     */
    public Handler handler = new Handler();
    /**
     * Set by startGame and cancelled and nulled by endGame; onDestroy cancels it only when it is
     * still non-null.
     */
    public Timer gameTimer;

    //Status
    public boolean playing = false;
    /**
     * True while a finger is down; updateFrame moves the box right while it is set and left
     * otherwise.
     */
    public boolean touching = false;
    /**
     * True from the tick that spawns the pink item until it falls past screenHeight, which blocks
     * a second spawn meanwhile.
     */
    public boolean pinkActive = false;
    //Size
    public int initialWidth;
    /**
     * Current width of the game frame in pixels; black hits shrink it and pink catches grow it
     * back, never past initialWidth.
     */
    public int frameWidth;
    /**
     * Used as the box's width in isPointInBox and the right clamp in updateFrame, and as the
     * narrowest frame allowed before the game ends.
     */
    public int boxHeight;
    /**
     * Zero until the first startGame measures the frame, which is how startGame knows the
     * measurement is still needed.
     */
    public int screenHeight;

    //Timer
    public int elapsedTime;

    //Data
    public SharedPreferences preferences;
    /**
     * Points at motya.json in the app files directory, the same file saveJson writes through
     * openFileOutput.
     */
    public File cacheFile;
    public HttpURLConnection urlConnection;
    public URL url = null;
    /**
     * An activity context, which the AlertDialog builders need; the application context is used
     * only for inflating list items and Glide.
     */
    public Activity activity = Jeu.this;
    public String chooserMode = "";
    /**
     * Shared list filled by loadMultipleApps and handed to the grid adapter.
     */
    public List<MultipleApp> multipleApps = new ArrayList<>();
    /**
     * Holds the last promotion dialog built; it is only shown from onBackPressed.
     */
    public AlertDialog dialog;
    public MultipleAppAdapter adapter;
    /**
     * Set from each Activation entry in turn, so the last entry's game_1 value is what
     * onBackPressed checks.
     */
    public String dialogueEnabled = "";
    public AdView bannerAd;

    /**
     * Builds, but does not show, a non-cancelable dialog with a three-column grid of the given
     * apps; the result is stored in dialog for onBackPressed. Its close button dismisses the
     * dialog and finishes the activity.
     */
    public void showMultipleDialog(List<MultipleApp> apps ){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.dialogue_multiple,null);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();


        Window window = dialog.getWindow();
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView close = view.findViewById(R.id.close_dialog_sin);

        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        recyclerView.setHasFixedSize(true);

        adapter= new MultipleAppAdapter(getApplicationContext(),apps);
        recyclerView.setAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();

            }

        });


    }

    /**
     * Fetches the promotion JSON off the main thread and, back on the main thread, turns it into a
     * dialog; its url field is the address string and shadows the activity's URL field.
     */
    public class JsonLoadTask extends AsyncTask<Object, Void, String> {

        public String url;

        public JsonLoadTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("motya", "Loading Data...");


        }

        /**
         * Returns the JSON text on success, or an exception's text or the word motya on failure;
         * those failure strings are not JSON, so onPostExecute's parse throws and only a log line
         * results. Read timeout is 15 s and connect timeout 10 s.
         */
        @Override
        public String doInBackground(Object... params) {
            InputStream is = null;
            cacheFile = new File(getApplicationContext().getFilesDir().getPath() + "/motya.json");
            // Offline: fall back to the cached copy
            if(!isNetworkAvailable(getApplicationContext())){

                try
                {

                    // If the cache file does not exist, FileReader throws FileNotFoundException,
                    // an IOException, so the exception text is returned.
                    return loadJson(getApplicationContext(), new FileReader(cacheFile), false);

                } catch (IOException e) {


                    e.printStackTrace();
                    return e.toString();
                }

            }

            try {
                // Stores the parsed address in the activity field, which the connection below then
                // opens.
                Jeu.this.url = new URL(this.url);
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            try {
                urlConnection = (HttpURLConnection)Jeu.this.url.openConnection();
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestMethod("GET");

            } catch (IOException e1) {
                e1.printStackTrace();
                return e1.toString();
            }
            try {
                int response = urlConnection.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK)
                {
                     is = urlConnection.getInputStream();
                     InputStreamReader reader = new InputStreamReader(is);

                     // Passing true makes loadJson also write the fresh copy to the cache file.
                     return loadJson(getApplicationContext(),reader, true);
                }

                // A non-200 answer falls back to the cached copy when one exists.
                if(cacheFile.exists())
                {

                    return loadJson(getApplicationContext(), new FileReader(cacheFile), false);
                }

                return "motya";
            }
            catch (IOException e )
            {   e.printStackTrace();
                return e.toString();

            }
            finally {
                // Runs after any of the returns above, so the connection is released on every path
                // out of the try.
                urlConnection.disconnect();
            }


        }
        /**
         * For each Activation entry whose game_1 is exactly "true", handleSettings is run on the
         * whole JSON text; more than one such entry runs it more than once.
         */
        @Override
        public void onPostExecute(String json) {
            // Runs on the main thread, so building dialogs here is allowed.
            try {
                JSONObject mainObjects = new JSONObject(json);

                JSONObject myApps = mainObjects.getJSONObject("MyApps");

                JSONArray activationArray = myApps.getJSONArray("Activation");

                for (int i = 0; i < activationArray.length(); i++)
                {    JSONObject jsonObject = activationArray.getJSONObject(i);
                    dialogueEnabled = jsonObject.getString("game_1");
                    if(dialogueEnabled.equals("true")){
                        Log.d("motya", "Dialogue Acivition in Game2 " + dialogueEnabled);
                        handleSettings(json);

                    }
                }



            } catch (JSONException e) {
                Log.d("motya", "JSONException : " + e);

            }

        }

        // "1" selects the single-app dialog, anything else the multiple-app grid
        public void handleSettings(String json)
        {
            try {
                JSONObject mainObjects = new JSONObject(json);

                JSONObject myApps = mainObjects.getJSONObject("MyApps");

                JSONArray settingArray = myApps.getJSONArray("Setting");

                // A value of "1" loads the Single list and returns at once, while any other value
                // loads the Multiple list and keeps looping, so later Setting entries can rebuild
                // the dialog.
                for (int i = 0; i < settingArray.length(); i++)
                {    JSONObject jsonObject = settingArray.getJSONObject(i);
                    chooserMode = jsonObject.getString("SingleOrMultiple_game1");
                    Log.d("motya", "chooser is " + chooserMode);
                    if(chooserMode.equals("1")){

                        loadSingleApps(json);
                        return;

                    }
                    else{

                        loadMultipleApps(json);


                    }
                }



            } catch (JSONException e) {
                Log.d("motya", "JSONException : " + e);

            }
        }


        /**
         * Rebuilds multipleApps from the Multiple array; any entry lacking one of the three keys
         * throws and aborts the whole list, leaving only a log line.
         */
        public void loadMultipleApps(String json)
        {

            try {
                JSONObject mainObjects = new JSONObject(json);

                JSONObject myApps = mainObjects.getJSONObject("MyApps");

                JSONArray multiApps = myApps.getJSONArray("Multiple");
                // Emptied first, so a later pass does not append the same apps again.
                multipleApps.clear();

                for (int i = 0; i < multiApps.length(); i++){

                    JSONObject jsonObject = multiApps.getJSONObject(i);

                    String appName = jsonObject.getString("AppName_mult");
                    String appIcon = jsonObject.getString("AppIcon_mult");
                    String appLink = jsonObject.getString("AppLink_mult");

                    MultipleApp multipleApp = new MultipleApp(appName,appIcon,appLink);
                     multipleApps.add(multipleApp);


                }

                // Passes the shared list itself, so the adapter sees exactly the entries just
                // added.
                showMultipleDialog(multipleApps);


                }
            catch (JSONException e)
            {
                Log.d("motya", "JSONException Multiple App: " + e);

            }

        }

        /**
         * Each Single entry builds its own dialog and overwrites the dialog field, so with several
         * entries only the last one is kept.
         */
        public void loadSingleApps(String json)
        {
            try {
                JSONObject mainObject = new JSONObject(json);

                JSONObject myApps = mainObject.getJSONObject("MyApps");

                JSONArray singleApps = myApps.getJSONArray("Single");

                for (int i = 0; i < singleApps.length(); i++)
                {  JSONObject jsonObject = singleApps.getJSONObject(i);

                 String appName = jsonObject.getString("AppName_sin");
                 String appTitle = jsonObject.getString("AppTitle_sin");
                 String appIcon = jsonObject.getString("AppIcon_sin");
                 String appScreen = jsonObject.getString("AppScreen_sin");
                 String appLink = jsonObject.getString("AppLink_sin");

                    showSingleDialog(appName,appTitle,appIcon,appScreen,appLink);


                }
            }
            catch (JSONException e)
            {
                Log.d("motya", "JSONException Single App: " + e);

            }
        }
    }
    /**
     * Builds a non-cancelable dialog for one app, fills name and title, and loads icon and cover
     * image through Glide with full disk caching; the result is stored in dialog for
     * onBackPressed.
     */
    public  void showSingleDialog(String appName,String appTitle,String appIconUrl,String adImageUrl,String appLinkUrl)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.dialogue_single,null);
        builder.setView(view);

        builder.setCancelable(false);

         dialog = builder.create();

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView name = view.findViewById(R.id.appName_sin);
        TextView title = view.findViewById(R.id.title_sin);
        ImageView adImage = view.findViewById(R.id.cover_ad);
        ImageView appIcon = view.findViewById(R.id.icon_sin);

        // Concatenating with an empty string turns a null argument into the text null instead of
        // passing null to setText.
        name.setText("" + appName);
        title.setText("" + appTitle);

        Glide.with(getApplicationContext()).load(appIconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(appIcon);
        Glide.with(getApplicationContext()).load(adImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(adImage);


        TextView installApp = view.findViewById(R.id.install_app_sin);
        TextView close = view.findViewById(R.id.close_dialog_sin);


        // Both the install label and the cover image open the store page for appLinkUrl and
        // dismiss only the dialog, leaving the game running.
        installApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openMarket(appLinkUrl);
                dialog.dismiss();

            }
        });

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openMarket(appLinkUrl);
                dialog.dismiss();
            }
        });

        // Closing the dialog also finishes the activity, since the dialog is only ever shown from
        // the back button.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();

            }

        });


    }

    /**
     * Joins all lines without separators, which keeps the JSON valid because raw line breaks may
     * only sit between tokens; when state is true the text is also saved as the cache. The
     * try-with-resources closes the given reader; an IOException returns the exception text.
     */
    public String loadJson(Context context,Reader reader, boolean state)
    {
        try (BufferedReader bufferedReader = new BufferedReader(reader)) {
            StringBuilder sb = new StringBuilder();

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            if(state)
            {
                saveJson(sb.toString(),context);
            }

            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public void saveJson(String json, Context context)
    {
        try {
            // MODE_PRIVATE replaces any earlier cached copy with the new text.
            OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput("motya.json", Context.MODE_PRIVATE));
            writer.write(json);
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Starts the promotion download before anything else, then loads a Facebook banner into its
     * container and an AdMob banner from the layout, binds the game views and shows the high score
     * kept under HIGH_SCORE in GAME_DATA, defaulting to 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jeu);

        new JsonLoadTask(getString(R.string.url_promo)).execute();


        effects = new GameEffects(this);

        bannerAd = new AdView(this, getString(R.string.Facebook_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adViewContainer = findViewById(R.id.adViewcontainer);
        adViewContainer.addView(bannerAd);
        bannerAd.loadAd();

        com.google.android.gms.ads.AdView adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.setRequestAgent("android_studio:ad_template");
        AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);

        gameFrame = findViewById(R.id.gameFrame);
        startLayout = findViewById(R.id.startLayout);
        boxView = findViewById(R.id.box);
        blackView = findViewById(R.id.black);
        orangeView = findViewById(R.id.orange);
        pinkView = findViewById(R.id.pink);
        scoreLabel = findViewById(R.id.scoreLabel);
        highScoreLabel = findViewById(R.id.highScoreLabel);

        //Drawables
        boxLeftDrawable = getResources().getDrawable(R.drawable.box_left);
        boxRightDrawable = getResources().getDrawable(R.drawable.box_right);

        preferences = getSharedPreferences("GAME_DATA", MODE_PRIVATE);
        highScore = preferences.getInt("HIGH_SCORE", 0);
        highScoreLabel.setText("High Score : " + highScore);

    }

    /**
     * Touches change direction only during a round; returning true consumes every touch, including
     * those before a round starts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(playing) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touching = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                touching = false;
            }
        }
        return true;
    }

    /**
     * From Lollipop on, finishAndRemoveTask also removes the task from the recent apps list; older
     * versions just finish.
     */
    public void quitGame(View v)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            finishAndRemoveTask();
        }
        else
        {
            finish();
        }

    }

    /**
     * Starts a round from the start button: hides the start layout, resets the frame width, score
     * and elapsed time, and schedules a tick every 20 ms starting at once.
     */
    public void startGame(View v)
    {

        playing = true;

        startLayout.setVisibility(View.INVISIBLE);

        // Sizes are read on the first start only, when the layout has been measured; later rounds
        // reuse them.
        if(screenHeight == 0)
        {
            screenHeight = gameFrame.getHeight();
            frameWidth = gameFrame.getWidth();
            initialWidth = frameWidth;
            boxHeight = boxView.getHeight();

            boxX = boxView.getX();
            boxY = boxView.getY();


        }

        frameWidth = initialWidth;

        boxView.setX(0.0f);
        // With screenHeight below 3000, the first updateFrame finds orange and black past the
        // bottom and respawns them at -100 at a random x.
        blackView.setY(3000.0f);
        orangeView.setY(3000.0f);
        pinkView.setY(3000.0f);

        blackY = blackView.getY();
        orangeY = orangeView.getY();
        pinkY = pinkView.getY();

        boxView.setVisibility(View.VISIBLE);
        blackView.setVisibility(View.VISIBLE);
        orangeView.setVisibility(View.VISIBLE);
        pinkView.setVisibility(View.VISIBLE);

        elapsedTime = 0;

        score = 0;
        scoreLabel.setText("Score : 0");

        gameTimer = new Timer();
        gameTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // TimerTask runs on the timer's own thread, so each tick is posted to the main
                // thread before any view is touched.
                if(playing) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            updateFrame();
                            }
                    });
                }
            }
        },0,20);
    }

    /**
     * One 20 ms step: orange falls 12 px, pink 20 px and black 18 px per tick, each caught when
     * its centre point lies inside the box area. A caught item is moved below screenHeight so the
     * next check respawns it above the top.
     */
    public void updateFrame()
    {
        elapsedTime += 20;

        orangeY += 12;

        if(isPointInBox(orangeX + orangeView.getWidth() / 2,orangeY + orangeView.getHeight() / 2))
        {
            orangeY = screenHeight + 100;
            score += 10;
            effects.onOrangeCaught();
        }


        if(orangeY > screenHeight)
        {
            orangeY = -100;
            // x is drawn from 0 up to frameWidth minus the item width, so the item starts fully
            // inside the current frame.
            orangeX  = (float)Math.floor((Math.random() * (frameWidth - orangeView.getWidth())));
        }

        orangeView.setX(orangeX);
        orangeView.setY(orangeY);

        // Ticks add 20, so this is true every 500 ticks, i.e. at each 10000 ms of play; if pink is
        // still falling then, that spawn is skipped until the next multiple.
        if(!pinkActive && elapsedTime % 10000 == 0)
        {
            pinkActive = true;

            pinkY = -20;
            pinkX = (float)Math.floor((Math.random() * (frameWidth - pinkView.getWidth())));
        }

        if(pinkActive)
        {
            pinkY += 20;

            if(isPointInBox(pinkX + pinkView.getWidth() / 2,pinkY + pinkView.getHeight() / 2))
            {

                pinkY = screenHeight + 30;
                score += 30;

                // Width grows by 10% only while that stays below initialWidth: with initialWidth
                // 1000, a black hit gives 800, then pink catches give 880 and 968, and a further
                // catch would need 1064, so it stays at 968.
                if(initialWidth > frameWidth * 110 / 100)
                {
                    frameWidth = frameWidth * 110 / 100;
                    setFrameWidth(frameWidth);
                }
                effects.onPinkCaught();

            }

            if(pinkY > screenHeight)
            {
                pinkActive = false;

            }

            pinkView.setX(pinkX);
            pinkView.setY(pinkY);
        }

        blackY += 18;

        if(isPointInBox(blackX + blackView.getWidth() / 2,blackY + blackView.getHeight() / 2))
        {
            blackY = screenHeight + 100;
            // Each black hit keeps 80% of the width in integer pixels, e.g. 1000 to 800 to 640;
            // the round ends once the width is no wider than the box.
            frameWidth = frameWidth * 80 / 100;
            setFrameWidth(frameWidth);
            effects.onBlackHit();

            if(frameWidth <= boxHeight)
            {
                endGame();
            }
        }

        if(blackY > screenHeight)
        {
            blackY = -100;
            blackX = (float)Math.floor((Math.random() * (frameWidth - blackView.getWidth())));
        }

        blackView.setX(blackX);
        blackView.setY(blackY);

        if(touching)
        {
            boxX += 14;
            boxView.setImageDrawable(boxRightDrawable);
        }
        else
        {
            boxX -= 14;
            boxView.setImageDrawable(boxLeftDrawable);
        }
        // Clamping to the left edge also flips the box image to face right, and clamping at the
        // right edge flips it to face left.
        if(boxX < 0)
        {
            boxX = 0;
            boxView.setImageDrawable(boxRightDrawable);
        }
        if(frameWidth - boxHeight < boxX) {

            boxX = frameWidth - boxHeight;
            boxView.setImageDrawable(boxLeftDrawable);

        }

        boxView.setX(boxX);

        scoreLabel.setText("Score : " + score);

    }

    /**
     * Stops the timer first so no more ticks are posted, then pauses the calling main thread for
     * one second before restoring the full frame width and showing the start screen again.
     */
    public void endGame()
    {

        gameTimer.cancel();
        gameTimer = null;

        playing = false;


        try {
            TimeUnit.SECONDS.sleep(1);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }


        setFrameWidth(initialWidth);

        startLayout.setVisibility(View.VISIBLE);
        boxView.setVisibility(View.INVISIBLE);
        blackView.setVisibility(View.INVISIBLE);
        orangeView.setVisibility(View.INVISIBLE);
        pinkView.setVisibility(View.INVISIBLE);

        // A new best score is written with commit, which saves synchronously before returning.
        if(score > highScore)
        {
            highScore = score;

            highScoreLabel.setText("High Score : " +highScore);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("HIGH_SCORE", highScore);
            editor.commit();

        }

    }

    /**
     * Changes only the layout width of the game frame, which requests a new layout.
     */
    public void setFrameWidth(int frameWidth)
    {
        ViewGroup.LayoutParams params = gameFrame.getLayoutParams();
        params.width = frameWidth;
        gameFrame.setLayoutParams(params);
    }

    /**
     * The area spans from boxX to boxX plus boxHeight across, and from boxY down to the bottom of
     * the screen, so a point just below the box still counts.
     */
    public boolean isPointInBox(float x, float y) {
        return boxX <= x && x <= (boxX + boxHeight) && boxY <= y && y <= screenHeight;
    }

    /**
     * When the feed enabled the dialog and one was built, back shows it instead of leaving; its
     * close button then finishes the activity. In every other case back finishes at once.
     */
    @Override
    public void onBackPressed() {
        if(!dialogueEnabled.equals("true")){

            finish();

        }
        else{

            if(dialog != null)
            {

                dialog.show();

            }
            else
            {
                finish();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A round left while playing still has its timer; cancelling it stops the frame updates.
        if (gameTimer != null) {
            gameTimer.cancel();
        }
    }

    /**
     * A Wi-Fi or mobile network type counts as available even when not connected; any other type
     * counts only while connected or connecting, and no active network returns false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetWorkInfo = connectivityManager.getActiveNetworkInfo();

        if(activeNetWorkInfo != null)
        {
            if(activeNetWorkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return true;
            }
            else if(activeNetWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                return true;
            }
            else if(activeNetWorkInfo.isConnectedOrConnecting())
            {
                return true;
            }

        }
        return false;
    }

    /**
     * link is used as a package id; when no app handles the market scheme,
     * ActivityNotFoundException falls back to the store's web page.
     */
    public void openMarket(String link){
        try{
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));

        }catch (android.content.ActivityNotFoundException anfe ){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link)));


        }
    }


}
