/*
 * Runs a scripted chat screen. Each message the user sends is added as a bubble, and
 * scheduleBotReply tests it against an ordered chain of whole-string regex alternations, then
 * posts a reply from string resources or a retype hint after a delay. A static counter shared by
 * sends and camera taps decides when a Facebook or AdMob interstitial appears, and the phone and
 * camera buttons open the call-wait screens when the hero index is 0. At start, JsonConfigLoader
 * downloads a JSON promo config on a background thread, caches it to motya.json, and falls back to
 * that file when offline or on a non-200 reply. Back on the main thread the config picks a
 * single-app or multiple-app promo dialog; it is built but not shown, kept in the dialog field,
 * and shown by onBackPressed, whose close button ends the activity.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.jallatix.withtwiice.notreal.adapter.MultipleAppAdapter;
import com.promo.apps.common.ChatInterstitialListener;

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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and mutable, and the inner JsonConfigLoader, the click listeners and the
 * posted runnables read and write them directly, for example dialog, apps and mainActivityFlag.
 */
public class KpopChambrechatting extends AppCompatActivity{

    public ImageView cameraButton,phoneButton,infoButton;
    /**
     * Holds the promo dialog built by showSingleAppDialog or showMultipleAppDialog; each build
     * replaces the previous one, and onBackPressed shows whichever is stored last.
     */
    public AlertDialog dialog;
    /**
     * Rebuilt on every info tap, so each tap creates a fresh about dialog.
     */
    public AlertDialog aboutDialog;
    public Intent intent;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public TextView onlineText;
    public LinearLayout messageContainer;
    public TextView sentTextView;
    public TextView sentTimeView;
    public TableRow sentRow;
    public Button sendButton;
    public AutoCompleteTextView messageBox;
    public ScrollView scrollView;
    /**
     * Written on every send by addSentMessage; only used for the sent bubble's time label.
     */
    public String sentTimestamp;
    /**
     * Set by the send listener just before scheduleBotReply runs, which reads it instead of taking
     * a parameter, so it must be assigned first.
     */
    public String userMessage;

    public Activity activity = KpopChambrechatting.this; // Get the activity of the app
    /**
     * Assigned and disconnected inside JsonConfigLoader.doInBackground on the background thread;
     * nothing on the main thread touches it.
     */
    public HttpURLConnection connection = null; // Connection to get the JSON File
    /**
     * Static, so the count survives when the activity is recreated in the same process; the send
     * button and the camera button both advance and reset it with different limits.
     */
    public static int messageCounter = 0; //to declare the number of sent message
    /**
     * Ends up holding the SingleOrMultiple_chat value of the last Setting entry read; "1" selects
     * the single-app dialog.
     */
    public String chooserMode = ""; //to run a specific function
    /**
     * Filled by parseMultipleApps and handed to MultipleAppAdapter, which receives this same list
     * object.
     */
    public List<MultipleApp> apps = new ArrayList<>();
    public MultipleAppAdapter appAdapter;
    public int heroIndex; // index of the chat hero passed by the launching screen
    /**
     * Stays "" until the config loads, so an early back press just finishes; after loading it
     * holds the main_activity value of the last Activation entry.
     */
    public String mainActivityFlag = "";

    //initial values
    public static String[] suggestions = new String[]{"hello", "hi", "salut", "he",
            "helo", "hola", "Hello", "Hi", "Salut", "He", "Helo", "Hola", "allo",
            "How are you", "how are you", "How are you?", "how are you?", "how is life", "are you",
            "What your name ?", "what your name ?","what your name?", "what your name", "your name", "name", "what name", "nam", "Name", "first name",
            "where are you from", "where are you", "your from",
            "nice to meet you", "nice", "very nice",
            "How old are you", "Who is twice", "Why twice is named twice",
            "Who is the maknae in twice", "who is the most popular twice member", "Who is the oldest member in twice",
            "Who is the prettiest in twice", "Who is the fake maknae in twice", "How long will twice last", "Who is the best singer in twice", "who is twice visual",
            "How old is each twice member", "happy time", "see you", "by", "call me", "talk with me"  };
    /**
     * Milliseconds between showing the typing status and posting the reply; the unknown-message
     * branch overrides it with 3000, and the call branch adds its own 6000 ms call timer.
     */
    public int replyDelayMs = 2000;
    /**
     * Send-button threshold; with 3 the counter runs 1, 2, 3 and the fourth send resets it and
     * shows the AdMob ad.
     */
    public int interstitialEvery = 3;
    /**
     * Outer-class field set from the loader's url string inside doInBackground.
     */
    public URL url = null;
    /**
     * Points at motya.json in the app's files directory, the same file saveToCache writes with
     * openFileOutput.
     */
    public File cacheFile;
    /**
     * Only used to build the expected AdMob unit id that onCreate compares against the string
     * resource.
     */
    public String adUnitSuffix = "00";
    /**
     * Prefix of that expected id; a mismatch with the resource makes assertEqual throw.
     */
    public String adAppId = "ca-app-pub-0000000000000000";
    // greeting
    public String greetingPattern = "hello|hi|salut|he|helo|hola|Hello|Hi|Salut|He|Helo|Hola|allo";
    /**
     * Each pattern is used with String.matches, so the whole message must equal one alternative,
     * case-sensitively; "HELLO" matches neither greeting pattern. A typo pattern is only tried
     * after its main pattern fails, so the single letter "h" lands here while "hi" gets the
     * greeting.
     */
    public String greetingTypoPattern = "hlo|ho|salu|h|hel|hol|Heo|Hii|Salu|Hii|Hel|Hol";

    // In the patterns below a ? makes the character before it optional, and each \\?? that
    // follows it also matches the question mark as typed.
    //How are you
    public String howAreYouPattern = "How are you|how are you|How are you ?\\??|How are you?\\??|how are you?\\??|how is life|are you|";
    /**
     * The main pattern above ends with an empty alternative, which matches only an empty message,
     * and the send listener never passes one. Single words such as "you" or "how" land in this
     * hint branch.
     */
    public String howAreYouTypoPattern = "how are|how you|are?|you|how is|how|How";

    //What your name ?
    public String namePattern = "What your name ?\\??|what your name ?\\??|what your name?\\??|what your name|your name|name|what name|nam|Name|first name";
    /**
     * "What" and "what" land here, because the main name pattern only lists longer phrases with
     * those words.
     */
    public String nameTypoPattern = "Nam|nme|waht name|yor name|how name|names|you name|What|what";

    //Where are you from ?
    public String fromPattern = "Where are you from ?\\??|where are you from|where are you from|where are you from ?\\??|from|where are you|from you|your from";
    /**
     * "from" is also in the main from pattern, which is tested first, so that input gets the real
     * answer and not this hint.
     */
    public String fromTypoPattern = "frome|whare are frome|from|you from|where|wher are you from|wher";

    //nice to meet you
    public String nicePattern = "nice|nice to meet you|Nice|very nice|Nice to meet you";
    public String niceTypoPattern = "nic|meet|meet you|nice you|nicee|very nice|Nic";

    // How old are you ?
    public String agePattern = "How old are you|How old are you ?\\??|how old are you|your old ?\\??|How old are you|how old are you|your old ?\\??|age|your age|old| how old";
    /**
     * "old" is in the main age pattern above, so a bare "old" is answered as "How old are you"
     * before the later each-member branches are reached.
     */
    public String ageTypoPattern = "hwo|Old|what your age|you age|agge|Agge|Ag";

    //Who is Twice ?
    public String whoIsTwicePattern = "Who is Twice ?\\??|Who is Twice?\\??|Who is twice?\\??|Who is twice ?\\??|Who is twice|who is twice|who is twice ?\\??|who is twice?\\??";
    /**
     * Any message that is exactly "twice" or "who is" gets the retype hint for the Who is Twice
     * question.
     */
    public String twiceKeywordPattern = "twice|who is|twice";

    //Why is twice named twice ?
    public String whyNamedPattern = "Why Twice is named twice?\\??|Why twice is named twice?\\??|Why twice is named twice ?\\??|Why twice is named twice|why twice is named twice?\\??|why twice is named twice|why twice is named twice ?\\??";
    /**
     * Although named for a leader, its branch answers with a hint toward the "Why twice is named
     * twice" question.
     */
    public String leaderPattern = "leader|leder|leader mamamo|le";

    //Who is the maknae in twice
    public String maknaePattern = "Who is the maknae in Twice?\\??|Who is the maknae in twice?\\??|Who is the maknae in twice ?\\??|Who is the maknae in twice|who is the maknae in twice?\\??|who is the maknae in twice ?\\??|whho is the maknae in twice";
    /**
     * "maknae" matches here first, so the later fake maknae keyword branch never sees that single
     * word.
     */
    public String maknaeKeywordPattern = "maknae|the maknae|maknae in twice|makne twic";

    //Who is the most popular Twice member ?
    public String popularPattern = "Who is the most popular Twice member?\\??|Who is the most popular twice member?\\??|Who is the most popular twice member ?\\??|who is the most popular twice member|who is the most popular twice member ?\\??|who is the oldest member in twice";
    /**
     * "member" matches here before the each-age keyword pattern further down, which also lists it.
     */
    public String popularKeywordPattern = "most popular|popular member|member" ;

    //Who is the oldest member in twice
    public String oldestPattern = "Who is the oldest member in twice ?\\??|Who is the oldest member in twice?\\??|Who is the oldest member in Twice?\\??|who is the oldest member in twice|who is the oldest member in twice?\\??|Who is the oldest member in twice";
    /**
     * Short fragments such as "ol" or "mem" are whole-string alternatives, so "old" itself does
     * not match here.
     */
    public String oldestKeywordPattern = "oldest|mem|oldest mem|ol";

    //Who is the prettiest in twice ?
    public String prettiestPattern = "Who is the prettiest in twice ?\\??|Who is the prettiest in twice?\\??|who is the prettiest in twice ?\\??|Who is the prettiest in twice|who is the prettiest in twice|who is the prettiest in twice?\\??";
    public String prettiestKeywordPattern = "prettiest|pret|prettiest in|the pre";

    //Who is the fake Maknae in twice ?
    public String fakeMaknaePattern = "Who is the fake Maknae in twice ?\\??|Who is the fake Maknae in twice?\\??|Who is the fake maknae in twice?\\??|Who is the fake maknae in twice ?\\??|Who is the fake maknae in twice|who is the fake maknae in twice?\\??|who is the fake maknae in twice";
    public String fakeMaknaeKeywordPattern = "maknae|fake|fake ma|fake maknae|mak";

    //How long will twice last
    public String lastPattern = "How long will twice last?\\??|How long will twice last ?\\??|how long will twice last?\\??|How long will twice last|how long will twice last ?\\??|how long will twice last";
    public String lastKeywordPattern = "last|long|how long|lo|la|long l";

    //Who is the best singer in twice
    public String bestSingerPattern = "Who is the best singer in twice ?\\??|Who is the best singer in twice?\\??|Who is the best singer in twice?\\??|Who is the best singer in twice|who is the best singer in twice?\\??|who is the best singer in twice|Who is the best singer in twice";
    public String bestSingerKeywordPattern = "best|the best|best singer|best si|sin|be";

    //Who is twice visual
    public String visualPattern = "Who is twice visual?\\??|Who is twice visual ?\\??|Who is twice visual|who is twice visual?\\??|who is twice visual|who is twice visual ?\\??";
    /**
     * The alternative "v" means a message of just the letter v gets the visual hint.
     */
    public String visualKeywordPattern = "visual|vis|v";

    //How old is each twice member
    public String eachAgePattern = "How old is each twice member?\\??|How old is each twice member ?\\??|how old is each twice member?\\??|How old is each twice member|how old is each twice member|How old is each twice member ?\\??";
    /**
     * Only words not claimed by earlier patterns reach this branch, such as "each" or "memb";
     * "old" and "member" are taken earlier.
     */
    public String eachAgeKeywordPattern = "old|each|old mem|member|memb";

    //happy time
    public String happyTimePattern = "happy|time|happy time|connect|no|desconnect|not found";
    /**
     * Its branch replies with a hint to type "Call me".
     */
    public String happyTimeKeywordPattern = "se|she|tim|hapy|conect|chating|shut of";

    //by
    public String byePattern = "see you|goodby|by|by by|see you again|Goodby|By|ByBy|By By|good by|Good by";
    /**
     * "good by" is also in the main bye pattern, which wins because it is tested first.
     */
    public String byeTypoPattern = "good By|God by|by by by|Byy|good by";

    //call me
    public String callPattern = "i will call you|calling|calling you|you call|call me|Call me|talk|talk with me|my phone|phone|number|num|number phone|i call you";
    /**
     * Tested only after callPattern, so "call me" starts a call while "call" alone only gets a
     * hint.
     */
    public String callKeywordPattern = "call|vide chat|numb|chats|song|phon|cal me";

    //Interstitial
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Shows the AdMob interstitial only if one has finished loading; otherwise the call does
     * nothing, and the onAdClosed listener keeps a new one loading after each display.
     */
    public void showAd() {
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Builds the grid promo dialog but does not show it; it is stored in dialog for onBackPressed
     * to show. setCancelable(false) means back or an outside tap cannot dismiss it, so the close
     * text is the way out.
     */
    public void showMultipleAppDialog(List<MultipleApp> data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialogue_multiple, null);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        // The dialog window is only available after create(), so the transparent background is set
        // here, letting the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //PLUG THE DATA TO THE GRID, FIND CLOSED BUTTON
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView closeTxt = view.findViewById(R.id.close_dialog_sin);

        //RECYCLERVIEW
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // The adapter's item count does not change the grid's size, so the RecyclerView can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        // Kept in a field; the adapter gets the application context, not the activity.
        appAdapter = new MultipleAppAdapter(getApplicationContext(), data);
        recyclerView.setAdapter(appAdapter);

        // Closing the promo dialog also ends the activity, since onBackPressed shows this dialog
        // in place of finishing.
        closeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reached only from the dialog opened by a back press, so this completes that back
                // action.
                finish();
            }
        });
    }

    /**
     * Wires the screen in order: the promo config load starts first so it runs alongside view and
     * ad setup, then the Facebook banner and interstitial and the AdMob interstitial, then the ad
     * id check, then the input suggestions and the four button listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpopchambrechatting);

        Intent intent = getIntent();
        // Defaults to 0 when the launching intent carries no chat_hero extra; only 0 gets a name
        // reply, a voice call or a video call.
        heroIndex = intent.getIntExtra("chat_hero",0);

        // The chat works while this runs or if it fails; its result only decides the back-press
        // promo dialog.
        new JsonConfigLoader(getString(R.string.url_promo)).execute(); // load the remote app promotion config

        phoneButton = findViewById(R.id.phoneImg);
        cameraButton = findViewById(R.id.cameraImg);
        infoButton = findViewById(R.id.infoImg);
        ImageView heroImage = findViewById(R.id.img_chat);
        TextView heroName = findViewById(R.id.hero_name_chat);
        onlineText = findViewById(R.id.onlineText);

        //FACEBOOK BANNER AD
        AudienceNetworkAds.initialize(this);
        // Audience Network is initialized on the line above, before any Facebook ad object is
        // created.
        bannerAd = new AdView(this, getString(R.string.Facebook_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adsContainer = findViewById(R.id.adViewcontainer); //Adding the Ads in Linear Layout
        adsContainer.addView(bannerAd);
        // The banner is added to its container before loading, so it fills the container once the
        // ad arrives.
        bannerAd.loadAd();

        //FACEBOOK INTERSTITIAL AD
        interstitialAd = new InterstitialAd(this, getString(R.string.Facebook_Interstitial));
        // The listener gets this activity; showInterstitial only displays the ad once isAdLoaded
        // reports true.
        interstitialAd.setAdListener(new ChatInterstitialListener(this));
        interstitialAd.loadAd();//Loading Ads into the Audience Network

        messageBox = findViewById(R.id.MessageBox);
        sendButton = findViewById(R.id.sendMessage);

        //ADMOB ADS
        //LOAD ADMOB INTERSTITIAL AD
        adMobInterstitial=new com.google.android.gms.ads.InterstitialAd(KpopChambrechatting.this);
        // The unit id comes from a string resource, and the same resource is checked again below
        // against adAppId and adUnitSuffix.
        String adUnitId = getString(R.string.Interstitial_Ad_Unit_id);//Initiate Interstitial Ad unit Id
        adMobInterstitial.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The first ad is requested here; onAdClosed below requests the next one, so showAd can
        // find a loaded ad again after each display.
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // reload a fresh interstitial once the previous one is closed
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);
            }
        });

        // the configured ad unit id must match the expected one
        adUnitId = adAppId + "/" + adUnitSuffix + "00000000";
        // If the resource differs from the built id, assertEqual throws a NullPointerException
        // here and onCreate stops, so the chat buttons never get their listeners.
        assertEqual(getString(R.string.Interstitial_Ad_Unit_id), adUnitId, "Interstitial");

        // Feeds the static suggestions array to the message box, so typing a prefix offers the
        // exact phrases the reply patterns accept.
        ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1, suggestions);
        messageBox.setAdapter(suggestionAdapter);

        // Each send adds the user's bubble, clears the box, schedules the bot reply, then advances
        // the ad counter.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userMessage = messageBox.getText().toString();

                // Empty input is dropped here, which is why the empty alternative in the
                // how-are-you pattern never fires.
                if(TextUtils.isEmpty(userMessage)){
                    return;
                } else {
                    // The bubble must be added before scheduling the reply, because addSentMessage
                    // sets messageContainer, which addReceivedMessage later uses.
                    addSentMessage(userMessage);
                    // Clearing happens after userMessage is captured, so scheduleBotReply still
                    // reads the typed text.
                    messageBox.setText(null);
                    scheduleBotReply();

                    //INTERSTITIAL ADS
                    if (messageCounter < interstitialEvery) {
                        // Worked cycle with interstitialEvery 3, starting from 0: send 1 gives 1,
                        // send 2 gives 2 and shows the Facebook ad, send 3 gives 3, and send 4
                        // resets to 0 and shows AdMob.
                        messageCounter++;
                        // Only the exact value 2 triggers it, so the Facebook ad is tried once per
                        // cycle.
                        if (messageCounter == 2) showInterstitial();
                    } else {
                        // Reset before showing, so the next cycle starts counting from zero
                        // whether or not the AdMob ad was ready.
                        messageCounter = 0;
                        showAd();
                    }
                }
            }
        });

        // Starts the voice call screen and asks for the AdMob ad at once; showAd does nothing if
        // no ad is loaded.
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing unless heroIndex is 0.
                startDefaultCall();
                showAd();
            }
        });

        // Shares messageCounter with the send button but uses a limit of 2: from 0, the first two
        // taps count up and the third resets and shows AdMob.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openVideoCall();

                // Because the counter is shared, a send that left it at 3 makes the next camera
                // tap reset it and show the ad at once.
                if (messageCounter < 2) {
                    messageCounter++;
                } else {
                    messageCounter = 0;
                    showAd();
                }

            }
        });

        // Builds and shows a new about dialog on each tap.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutDialog();
            }
        });
    }

    /**
     * Picks one reply for userMessage by testing the patterns top to bottom; the first
     * whole-string match wins. Each branch shows the typing status through typing and creates a
     * runnable that posts the reply bubble and restores the online text. The final line posts that
     * runnable after duration milliseconds. Every branch either assigns both handler and runnable
     * or returns early.
     */
    public void scheduleBotReply() {

        // Both stay null only in the branches that return before the final postDelayed, so that
        // call always has a handler.
        Handler handler = null;
        Runnable runnable = null;
        // Most replies use replyDelayMs; only the unknown-message branch raises it to 3000 for its
        // long question list.
        int duration = replyDelayMs;

        // Hello | Hi | Salut
        if (userMessage.matches(greetingPattern)) {
            // typing changes the status text right away, while the reply text comes later from the
            // runnable, which reads like the bot is typing.
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg1_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // hlo | ho | salu
        else if (userMessage.matches(greetingTypoPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("plz correct your word ! like : Hello or Hi ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // How are you
        else if (userMessage.matches(howAreYouPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg2_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // how are | how you | are? | you | how is | how
        else if (userMessage.matches(howAreYouTypoPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like : how are you ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // What your name ?
        else if (userMessage.matches(namePattern)) {
            // Only hero 0 has a name reply; for any other index the method returns before showing
            // typing, so the message gets no answer.
            switch(heroIndex) {
                case 0:
                    handler = typing(this, R.string.typing);
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            addReceivedMessage(getString(R.string.recive_msg3_text_hero1));
                            setOnlineStatus(getString(R.string.online));
                        }
                    };
                    break;

                // Returning here skips the final postDelayed, which would otherwise be called on a
                // null handler.
                default: return;
            }
        }
        //Nam | nme | waht name
        else if (userMessage.matches(nameTypoPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like : What your name ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }

        // Where are you from ?
        else if (userMessage.matches(fromPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg4_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }

        // frome | whare are frome | from
        else if (userMessage.matches(fromTypoPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("correct your word ! Like : Where are you from ?");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }

        // nice to meet you
        else if (userMessage.matches(nicePattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg5_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }

        // nic | meet | meet you
        else if (userMessage.matches(niceTypoPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("plz correct your word ! Like : Nice to meet you");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }

        // How old are you ?
        else if (userMessage.matches(agePattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg6_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }

        // hwo | Old | what your age | you age
        else if (userMessage.matches(ageTypoPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("correct your word ! Like : How old are you ? ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }

        // Who is Twice ?
        else if (userMessage.matches(whoIsTwicePattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg7_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // twice
        // who is
        else if (userMessage.matches(twiceKeywordPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like : Who is Twice ? ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // Why Twice is named twice ?
        else if (userMessage.matches(whyNamedPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg8_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // leader | leder | le
        else if (userMessage.matches(leaderPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like :  Why twice is named twice ? ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // Who is the maknae in twice ?
        else if (userMessage.matches(maknaePattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg9_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // maknae
        // the maknae
        // maknae in twice
        else if (userMessage.matches(maknaeKeywordPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like : Who is the maknae in twice ?");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // Who is the most popular Twice member ?
        else if (userMessage.matches(popularPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg10_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // most popular
        // popular member
        // member
        else if (userMessage.matches(popularKeywordPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("sorry, correct your word ! Like : Who is the most popular twice member ? ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // Who is the oldest member in twice
        else if (userMessage.matches(oldestPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg11_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // oldest
        // mem
        // oldest mem
        else if (userMessage.matches(oldestKeywordPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("plz correct your word ! Like : Who is the oldest member in twice ? ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }

        // Who is the prettiest in twice ?
        else if (userMessage.matches(prettiestPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg12_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // prettiest
        // prettiest in
        else if (userMessage.matches(prettiestKeywordPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like :  Who is the prettiest in twice ? ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }


        // Who is the fake Maknae in twice ?
        else if (userMessage.matches(fakeMaknaePattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg13_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // maknae
        // fake
        // fake ma
        // fake maknae
        else if (userMessage.matches(fakeMaknaeKeywordPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like : Who is the fake Maknae in twice ? ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // How long will Twice last ?
        else if (userMessage.matches(lastPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg14_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // last
        // long
        // how long
        else if (userMessage.matches(lastKeywordPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like :  How long will twice last ? ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }

        // Who is the best singer in twice ?
        else if (userMessage.matches(bestSingerPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg15_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // best
        // best singer
        // sin
        else if (userMessage.matches(bestSingerKeywordPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("sorry, plz correct your word ! Like :  Who is the best singer in twice ?");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }

        // Who is twice visual ?
        else if (userMessage.matches(visualPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg16_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // visual
        // vis
        // v
        else if (userMessage.matches(visualKeywordPattern)
            ) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like : Who is twice visual ? ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // How old is each twice member ?
        else if (userMessage.matches(eachAgePattern)
            ) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg17_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // old
        // each
        // old mem
        // member
        // memb
        else if (userMessage.matches(eachAgeKeywordPattern)
            ) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like : How old is each twice member ? ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // happy time
        else if (userMessage.matches(happyTimePattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg18_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // se
        // she
        // tim
        // hapy
        // conect
        else if (userMessage.matches(happyTimeKeywordPattern)
            ) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like : Call me  ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // See you
        else if (userMessage.matches(byePattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg19_text));
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // good by
        // Byy
        else if (userMessage.matches(byeTypoPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like : Good by ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        }
        // Call Me
        // Call You
        else if (userMessage.matches(callPattern)) {
            // The call branch posts its own reply and a separate call timer, then returns. The
            // reply arrives after replyDelayMs and the call screen opens 6000 ms after the send,
            // both timed from the same moment.
            typing(this, R.string.typing).postDelayed(new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(getString(R.string.recive_msg20_text) + " plz wait 2s..");
                    setOnlineStatus(getString(R.string.online));
                }
            }, replyDelayMs);

            // new Handler() here binds to the current thread's looper, the main thread, since
            // scheduleBotReply runs from the send click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // For a hero index other than 0 this opens nothing, though the reply still
                    // says to wait.
                    startDefaultCall();
                }
            }, 6000);

            // Skips the shared postDelayed below, since the reply is already posted.
            return;
        }
        // call
        // vide chat
        // numb
        // chats
        // song
        // phon
        // cal me
        else if (userMessage.matches(callKeywordPattern)) {
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage("what ? plz correct your word ! Like : Thank you for this chat ");
                    setOnlineStatus(getString(R.string.online));
                }
            };
        } else {
            // unknown message: list the questions the bot understands
            handler = typing(this, R.string.typing);
            runnable = new Runnable() {
                @Override
                public void run() {
                    addReceivedMessage(" if you want to ask me some question like :\n + How are you ?\n + What your name ?\n + How old are you ?\n + Where are you from ?\n + Nice to meet you\n + Who is Twice ? \n + Why twice is named twice ? \n + Who is the maknae in twice ? \n + Who is the most popular twice member ? \n + Who is the oldest member in twice ? \n + Who is the prettiest in twice ? \n + Who is the fake Maknae in twice ? \n + How long will twice last ? \n + Who is the best singer in twice ? \n + Who is twice visual ? \n + How old is each twice member ? \n + Call me \n");
                    setOnlineStatus(getString(R.string.online));
                }
            };
            // Gives the long question list a longer typing pause than the 2000 ms default.
            duration = 3000;
        }

        // Runs the chosen reply on the main looper after the delay; the activity may have closed
        // by then, and nothing cancels the posted runnable.
        handler.postDelayed(runnable, duration);

    }

    /**
     * Maps the current hero to a call; only index 0 is handled, so other heroes get no call.
     */
    public void startDefaultCall() {
        switch (heroIndex) {
            case 0:
                startCall(0);
                break;
        }
    }

    /**
     * Passes the hero id to the call-wait screen as the calling_hero extra and keeps the intent in
     * the shared intent field.
     */
    public void startCall(int heroId) {
        intent = new Intent(getApplicationContext(), KpopCallWait.class);
        intent.putExtra("calling_hero",heroId);
        startActivity(intent);
    }

    /**
     * Opens the video call-wait screen for hero 0 only; unlike startCall it sends no hero extra.
     */
    public void openVideoCall(){
        switch(heroIndex) {
            case 0 :

                intent = new Intent(getApplicationContext(), KpopCallWaitVideo.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Guards against a missing or not yet loaded Facebook ad, so a send that hits the counter too
     * early simply shows nothing.
     */
    public void showInterstitial() {
        // Check if interstitialAd has been loaded successfully
        if(interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }
        // Show the ad
        interstitialAd.show();
    }
    /**
     * Looks up the scroll view again each time and scrolls after 100 ms, which lets the newly
     * added row be laid out first; scrolling at once would stop above the new bubble.
     */
    public void scrollToBottom() {
        scrollView = findViewById(R.id.scrollV);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100);
    }

    /**
     * Shows the given string resource as the status and returns a main-looper handler by
     * delegating to typingListener.
     */
    private Handler typing(Context context, int typing) {
        return typingListener(context, typing);
    }

    // shows the "typing" status and returns a handler for the delayed reply
    private Handler typingListener(Context context, int id) {
        // Replaces the online label with the typing text; the reply runnable later sets it back
        // with setOnlineStatus.
        onlineText.setText(context.getString(id));
        // Bound to the main looper, so posted replies may touch views even if this is called from
        // another thread.
        return new Handler(context.getMainLooper());
    }

    /**
     * Restores the online label; every reply runnable calls this after adding its bubble.
     */
    public void setOnlineStatus(String s) {
        onlineText.setText(s);
    }

    /**
     * Shows the dialog first and then looks up its links inside the inflated view; both links test
     * for a handling app before starting an activity and show a toast if none exists.
     */
    public void showAboutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.aboutus,null);

        alertDialogBuilder.setView(view);

        // The about dialog can be dismissed with back or an outside tap, unlike the promo dialogs.
        alertDialogBuilder.setCancelable(true);
        aboutDialog = alertDialogBuilder.create();
        aboutDialog.show();

        TextView privacyText = view.findViewById(R.id.about_privacy_poilicy);
        TextView feedbackText = view.findViewById(R.id.feedback_email);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String policyLink = getString(R.string.privacy_policy);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(policyLink));
                // Starting a view intent with no matching app would throw
                // ActivityNotFoundException; this check shows a toast in its place.
                if(canHandleIntent(intent)) {
                    startActivity(intent);
                } else {
                    showToast("There is no app available for this task");
                }
            }
        });

        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);

                // The type, recipient and placeholder subject and body decide which apps appear as
                // send targets.
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.Email) });
                intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
                intent.putExtra(Intent.EXTRA_TEXT, "mail body");
                // Checks the send intent itself, because a chooser intent would always resolve and
                // hide the no-app case.
                if(canHandleIntent(intent)) {

                    // The chooser gets an empty title string.
                    startActivity(Intent.createChooser(intent, ""));
                } else {
                    showToast("There is no app available for this task");
                }
            }
        });
    }

    /**
     * Builds a received bubble the same way as addSentMessage, with the text at index 0 and the
     * time at index 1, then scrolls down. It relies on messageContainer, which only addSentMessage
     * assigns; replies only follow a send, so it is set by then.
     */
    public void addReceivedMessage(String message) {
        String receivedTimestamp = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
        // Inflating with attachToRoot false applies the container's layout params without adding
        // the row yet, so the children can be filled first.
        TableRow receivedRow = (TableRow) getLayoutInflater().inflate(
                        R.layout.receiver__msg__roww, messageContainer, false);
        TextView receivedTextView = (TextView) getLayoutInflater().inflate(
                R.layout.receiver__msg__txt, receivedRow, false);
        TextView receivedTimeView = (TextView) getLayoutInflater().inflate(
                R.layout.receiver__msg__time, receivedRow, false);
        receivedTextView.setText(message);
        receivedTimeView.setText(receivedTimestamp);
        receivedRow.addView(receivedTextView, 0);
        receivedRow.addView(receivedTimeView, 1);
        // The new row goes at the end of the container, so the conversation reads top to bottom in
        // posting order.
        messageContainer.addView(receivedRow);
        scrollToBottom();
    }

    /**
     * Stamps the current short local time, inflates a sender row with its text and time views, and
     * adds it at the bottom of the chat.
     */
    public void addSentMessage(String message) {
        sentTimestamp = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
        // This is where messageContainer is first assigned; later received bubbles depend on it.
        messageContainer = findViewById(R.id.msgContainer);
        sentRow = (TableRow) getLayoutInflater().inflate(R.layout.sender_msg_row, messageContainer, false);
        sentTextView = (TextView) getLayoutInflater().inflate(R.layout.sender__msg__txt, sentRow, false);
        sentTimeView = (TextView) getLayoutInflater().inflate(R.layout.sender__msg__time, sentRow, false);

        sentTextView.setText(message);
        sentTimeView.setText(sentTimestamp);
        sentRow.addView(sentTextView, 0);
        sentRow.addView(sentTimeView, 1);
        messageContainer.addView(sentRow);
        // Scrolls after the add so the new bubble comes into view once it is laid out.
        scrollToBottom();
    }
//TOAST
    public void showToast(String message) {
        // Uses the application context, so the toast does not depend on the activity staying open.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    //LOADING DATA
    public class JsonConfigLoader extends AsyncTask<Object, Void, String> {
        /**
         * Holds the config address as a string; doInBackground turns it into the outer url field.
         */
        public String url; // the url of the json to download
        /**
         * Takes the promo config address read from a string resource in onCreate.
         */
        public JsonConfigLoader(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground and only logs.
            Log.d("motya", "Loading Data...");
        }

        /**
         * Returns the config JSON text or an error string. With a network it fetches the URL and
         * saves a 200 reply to cache, uses the cached file for a non-200 reply if the file exists,
         * and returns the marker "motya" if it does not. Offline it reads the cache directly.
         * Every non-JSON result makes onPostExecute log a JSONException, so no dialog is built.
         */
        @Override
        public String doInBackground(Object... objects) {
            //get a cacheFile file to use it
            cacheFile = new File(getApplicationContext().getFilesDir().getPath() + "/motya.json");

            // Checks the active network first so that offline starts read the cache without trying
            // a connection.
            if(isNetworkAvailable(getApplicationContext()))
            {
                try {
                    // A malformed address is only logged here and the code carries on to the
                    // connection step.
                    KpopChambrechatting.this.url = new URL(this.url);
                } catch (MalformedURLException mue) {
                    mue.printStackTrace();
                }

                // read the file
                try {
                    // Any failure opening the connection returns the exception text, which
                    // onPostExecute cannot parse, so no promo dialog appears.
                    connection = (HttpURLConnection) KpopChambrechatting.this.url.openConnection();
                    // Waits up to 10 s to connect and 15 s per read, so a slow server ends the
                    // task with an exception string.
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod("GET");
                } catch (IOException ie) {
                    ie.printStackTrace();
                    return ie.toString();
                }

                try {
                    // getResponseCode performs the request, so network errors surface here as
                    // IOException and are returned as text.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) // if the request succeeded
                    {
                        InputStream inputStream = connection.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        // true makes readAndCache overwrite motya.json, so the cache always holds
                        // the last successful download.
                        return readAndCache(getApplicationContext(),inputStreamReader,true);
                    } else if (cacheFile.exists()) {
                        FileReader fileReader = new FileReader(cacheFile);
                        return readAndCache(getApplicationContext(),fileReader,false);
                    }
                    else {
                        // The marker string is not valid JSON, so the result is only a logged
                        // JSONException.
                        return "motya";
                    }
                } catch (IOException ie) {
                    ie.printStackTrace();
                    return ie.toString();
                } finally {
                    // Runs on every path through this try block, including the early returns.
                    connection.disconnect();
                }
            } else {
                try {
                    // Offline with no cache file, FileReader throws FileNotFoundException, an
                    // IOException, and the message becomes the result.
                    FileReader fileReader = new FileReader(cacheFile);
                    return readAndCache(getApplicationContext(),fileReader,false);
                } catch (IOException ie) {
                    ie.printStackTrace();
                    return ie.toString();
                }
            }
        }

        /**
         * Runs on the main thread, which is why the parse methods it calls may build dialogs. For
         * each Activation entry whose main_activity is "true" it parses the chooser settings from
         * the full result.
         */
        @Override
        public void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject myApps = jsonObject.getJSONObject("MyApps");
                JSONArray activationArray = myApps.getJSONArray("Activation");

                // The flag is overwritten on each pass. With two entries "true" then "false", the
                // settings are parsed once, but mainActivityFlag ends as "false", so back press
                // just finishes.
                for(int i = 0; i < activationArray.length(); i++) {
                    JSONObject activation = activationArray.getJSONObject(i);
                    mainActivityFlag = activation.getString("main_activity");
                    if (mainActivityFlag.equals("true")){
                        Log.d("motya", "Dialogue Acivition in Chat " + mainActivityFlag);
                        // Passes the whole raw string so the chooser step can reparse the same
                        // document from the top.
                        parseChooserSettings(result);
                    }
                }
            } catch (JSONException e) {
                Log.d("motya", "JSONException : " + e);
            }

        }

        // chooser setting from JSON
        public void parseChooserSettings(String results) {

            // Expects MyApps.Setting; a missing key throws JSONException and is only logged.
            try {
                JSONObject jsonObject = new JSONObject(results);
                JSONObject myApps = jsonObject.getJSONObject("MyApps");
                JSONArray settingArray = myApps.getJSONArray("Setting");

                for(int i = 0; i < settingArray.length(); i++) {
                    JSONObject setting = settingArray.getJSONObject(i);
                    chooserMode = setting.getString("SingleOrMultiple_chat");
                    Log.d("motya", "chooser is " + chooserMode);

                    // Mode "1" builds the single-app dialog and stops the loop; any other value
                    // builds the multiple-app dialog and keeps looping, so later entries can
                    // rebuild it.
                    if (chooserMode.equals("1")) {
                        parseSingleApps(results);
                        return;
                    } else {
                        parseMultipleApps(results);
                    }
                }
            } catch (JSONException e) {
                Log.d("motya", "JSONException : " + e);
            }

        }

        /**
         * Reads MyApps.Multiple entries with AppName_mult, AppIcon_mult and AppLink_mult. If any
         * entry lacks a key the whole list is abandoned and no multiple dialog is built.
         */
        public void parseMultipleApps(String result) {
            try {
                JSONObject mainObject = new JSONObject(result);
                JSONObject allObject = mainObject.getJSONObject("MyApps");
                JSONArray appArray = allObject.getJSONArray("Multiple");
                // Emptied first, so a later pass does not append the same apps again.
                apps.clear();

                // Entries are added in array order, which is the order the grid shows them.
                for (int i = 0; i < appArray.length(); i++) {
                    JSONObject object = appArray.getJSONObject(i);
                    String appName = object.getString("AppName_mult");
                    String appIcon = object.getString("AppIcon_mult");
                    String appLink = object.getString("AppLink_mult");

                    MultipleApp app = new MultipleApp(appName, appIcon, appLink);
                    apps.add(app);
                }

                // Builds the dialog only after the list is complete; it is shown later, from
                // onBackPressed.
                showMultipleAppDialog(apps);

            } catch (JSONException e) {
                Log.d("motya", "JSONException Multiple App: " + e);
            }

        }

        /**
         * Reads MyApps.Single entries, each with name, title, icon URL, screenshot URL and package
         * link.
         */
        public void parseSingleApps(String result) {

            try {
                JSONObject mainObject = new JSONObject(result);
                JSONObject allObject = mainObject.getJSONObject("MyApps");
                JSONArray appArray = allObject.getJSONArray("Single");


                // Each entry builds its own dialog and overwrites dialog, so with three entries
                // only the third one appears on back press.
                for (int i = 0; i < appArray.length(); i++) {
                    JSONObject object = appArray.getJSONObject(i);
                    String appName = object.getString("AppName_sin");
                    String appTitle = object.getString("AppTitle_sin");
                    String appIcon = object.getString("AppIcon_sin");
                    String appScreen = object.getString("AppScreen_sin");
                    String appLink = object.getString("AppLink_sin");

                    showSingleAppDialog(appName, appTitle, appIcon, appScreen, appLink);
                }

            } catch (JSONException e) {
                Log.d("motya", "JSONException Single App: " + e);
            }

        }

    }
    // reads the whole input into a string and optionally caches it to motya.json
    public String readAndCache(Context context,Reader reader,boolean write) {
        // The try-with-resources closes the buffered reader and the stream or file under it when
        // reading ends or fails.
        try (BufferedReader bufferedReader = new BufferedReader(reader)) { // read the file
            String line;
            StringBuilder response = new StringBuilder();
            // readLine drops line breaks, so the lines are joined without them; JSON only treats
            // them as whitespace between tokens.
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
            }
            // Only network reads pass true, so re-reading the cache never rewrites it.
            if (write) {
                saveToCache(response.toString(),context);
            }
            return response.toString();
        } catch (IOException ie) {
            ie.printStackTrace();
            return ie.toString();
        }
    }

    /**
     * Writes the JSON text to motya.json in private app storage, replacing any earlier copy; a
     * failure is only printed, leaving the previous cache in place.
     */
    public void saveToCache(String json, Context context) {
        try {
            // openFileOutput writes into the same files directory that cacheFile points to, so
            // doInBackground finds this copy later.
            OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput("motya.json",Context.MODE_PRIVATE));
            writer.write(json);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares two strings with compareTo and throws when they differ; the third argument is not
     * read.
     */
    public void assertEqual(String val1, String val2, String error) {
        // throw null raises a NullPointerException, so a mismatch ends the caller, here onCreate.
        if (val1.compareTo(val2) != 0)
            throw null;
    }
    //check the internet connection
    public boolean isNetworkAvailable(Context context) {
        // The active network comes from the connectivity service; getActiveNetworkInfo returns
        // null when there is none, and that case returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Wi-Fi and mobile return true from their type alone; other types need
            // isConnectedOrConnecting to be true.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {return true;}
            else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {return true;}
            else  if (networkInfo.isConnectedOrConnecting()) {return true;}
        } return false;
    }
    //check the open application
    public boolean canHandleIntent(Intent intent) {
        // Looks up activities that accept the intent with the default category.
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY
        );
        // An empty list means startActivity would throw, so callers show a toast in place of
        // starting.
        return list.size()>0;
    }

    /**
     * Expects a package id, not a URL; it first tries the market scheme and falls back to the
     * store's web page.
     */
    public void openPlayStore(String link) {

        try {
            // Throws ActivityNotFoundException when no app handles market links, which sends
            // control to the catch.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
        } catch (ActivityNotFoundException anfe) {
            // The web fallback is not guarded, so a device with no browser would throw from here.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://play.google.com/store/apps/details?id=" + link)));
        }
    }

    /**
     * Fills the single-promo layout with text and Glide-loaded images and stores the dialog
     * without showing it. Install and the cover image open the store and only dismiss; close
     * dismisses and finishes the activity.
     */
    public void showSingleAppDialog(String appName,String appTitle, String appIcon, String appImage, final String appDownload) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialogue_single, null);

        builder.setView(dialogLayout);
        // Not cancelable, so back or an outside tap leaves it open until one of its buttons is
        // used.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //PLUG THE DATA TO THE VIEW, CLOSED BUTTON
        TextView appName_sin = dialogLayout.findViewById(R.id.appName_sin);
        TextView title_sin = dialogLayout.findViewById(R.id.title_sin);
        ImageView cover_ad = dialogLayout.findViewById(R.id.cover_ad);
        ImageView icon_sin = dialogLayout.findViewById(R.id.icon_sin);
        // Prefixing with "" turns a null into the text "null" rather than passing null to setText.
        appName_sin.setText("" + appName);
        title_sin.setText("" + appTitle);
        // Both images are loaded from their URLs and kept in Glide's disk cache, so later builds
        // can reuse them.
        Glide.with(getApplicationContext()).load(appIcon).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon_sin);
        Glide.with(getApplicationContext()).load(appImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(cover_ad);
        TextView installApp = dialogLayout.findViewById( R.id.install_app_sin);
        TextView closeTxt = dialogLayout.findViewById(R.id.close_dialog_sin);
        // Installing only dismisses, so the chat stays open when the user comes back from the
        // store.
        installApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore(appDownload);
                dialog.dismiss();
            }
        });
        cover_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore(appDownload);
                dialog.dismiss();
            } });

        // Close finishes the activity, completing the back press that opened this dialog.
        closeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Before the config loads, or when the last Activation entry is not "true", back simply
     * finishes. Otherwise it shows the stored promo dialog, whose close action finishes the
     * activity.
     */
    @Override
    public void onBackPressed()
    {
        // The empty default makes back finish at once until a config sets the flag.
        if (!mainActivityFlag.equals("true")) {
            finish();
        } else {
            // The flag can be "true" while no dialog exists, when parsing the app list failed, so
            // this falls back to finishing.
            if (dialog != null) {
                dialog.show();
            } else {
                finish();
            }
        }
    }

}
