/*
 * Serves as a home screen that starts a consent-status check, shows a Facebook banner and routes
 * taps to call, chat, video-call, game, rate and share actions. The call, chat and video buttons
 * go through a camera-permission check. When the permission is missing, the request is sent with
 * code 1, 2 or 3, and onRequestPermissionsResult maps that code back to the screen to open. AdMob
 * ads load only through loadAdMobAd, reached from the consent dialog's yes button or from
 * refreshAdMob. The lifecycle callbacks act on the AdMob view only after loadAdMobAd has stored it
 * in adMobView.
 */
package com.jallatix.withtwiice.notreal;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.gdpr.consent.listener.ConsentUpdateListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.List;

public class KpopPagePremier extends AppCompatActivity
{
    //Ads
    public AdView facebookAdView;

    //GDPR
    public AlertDialog dialog;
    public ImageView startCallButton, startChatButton, startCallVideoButton,rateButton, shareButton, gameButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagepremier);
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.Admob_id)};
        // The listener receives this activity, so the consent result is handled outside this
        // class; nothing further in onCreate waits for it.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentUpdateListener(this));


        startChatButton = findViewById(R.id.StartChat);
        startCallButton = findViewById(R.id.StartCall);
        startCallVideoButton = findViewById(R.id.start_call_video);
        // Create an ad.
        facebookAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        LinearLayout adContainer = findViewById(R.id.adViewcontainer);
        adContainer.addView(facebookAdView);
        // Request an ad
        facebookAdView.loadAd();

        rateButton = findViewById(R.id.rate);
        shareButton = findViewById(R.id.iShare_App);
        gameButton = findViewById(R.id.imageView3);
        startCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permissions start at API 23 (M); older devices grant the camera at
                // install time, so the screen opens at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent i = new Intent(getApplicationContext(), KpopCallWait.class);
                    startActivity(i);
                } else {
                    // On API 23 and up the screen opens here only if the camera is already
                    // granted; otherwise a request with code 1 goes out and the launch happens
                    // later in onRequestPermissionsResult.
                    if (checkCallPermission(KpopPagePremier.this)) {
                        Intent i = new Intent(getApplicationContext(), KpopCallWait.class);
                        startActivity(i);
                    }
                }
            }
        });
        startChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent i = new Intent(getApplicationContext(), KpopChambrechatting.class);
                    startActivity(i);
                } else {
                    // Same pattern with request code 2, which onRequestPermissionsResult maps to
                    // the chat screen.
                    if (checkChatPermission(KpopPagePremier.this)) {
                        Intent i = new Intent(getApplicationContext(), KpopChambrechatting.class);
                        startActivity(i);
                    }
                }
            }
        });
        startCallVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent i = new Intent(getApplicationContext(), KpopCallWaitVideo.class);
                    startActivity(i);
                } else {
                    // Same pattern with request code 3, mapped to the video-call screen.
                    if (checkVideoPermission(KpopPagePremier.this)) {
                        Intent i = new Intent(getApplicationContext(), KpopCallWaitVideo.class);
                        startActivity(i);
                    }
                }
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme needs an installed store app; without one, startActivity
                // throws ActivityNotFoundException and the catch opens the same listing as a web
                // URL.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }

            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.app_name)+" ** Install from this link : https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("text/plain");
                // Starting an ACTION_SEND that nothing can receive would throw, so the intent is
                // resolved first and a toast is shown when no app can take it.
                if (hasActivityFor(shareIntent)) {
                    startActivity(shareIntent);

                } else {
                    Toast.makeText(KpopPagePremier.this, "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();
                }
            }
        });
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KpopPagePremier.this, ListJeu.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the consent prompt; because setCancelable(false) blocks back and outside taps, the
     * only dismiss path set up here is the yes button.
     */
    public void showConsentDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        View dialogView =
                getLayoutInflater().inflate(R.layout.consentgdpr, null);
        builder.setView(dialogView);
        // Dialog cannot be dismissed without an answer
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        Button dialogYesBtn = dialogView.findViewById(R.id.button_yes);
        dialogYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first hides the dialog before the consent is stored and the AdMob
                // request starts.
                dialog.cancel();
                ConsentInformation.getInstance(getApplicationContext())
                        .setConsentStatus(ConsentStatus.PERSONALIZED);
                // Load AdMob ads
                loadAdMobAd();
            }
        });
        TextView consentText = dialogView.findViewById(R.id.consent);
        consentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy-policy address comes from a string resource and is opened only if
                // some activity can view it.
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy)));
                if (hasActivityFor(intent)) {
                    startActivity(intent);

                } else {
                    Toast.makeText(getApplicationContext(), "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Static entry point so code holding a reference to this activity can reload the AdMob banner.
     */
    public static void refreshAdMob(KpopPagePremier activity) {
        activity.loadAdMobAd();
    }

    /**
     * Stays null until loadAdMobAd runs, which is why onResume, onPause and onDestroy check it
     * first.
     */
    public com.google.android.gms.ads.AdView adMobView;
    public final void loadAdMobAd() {
        // Stores PERSONALIZED on every load, whichever path led here.
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
        // Looked up from the layout, not created, so activity_pagepremier must contain this view.
        this.adMobView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Ad request keywords
        adRequestBuilder.addKeyword("ladybug");
        adRequestBuilder.addKeyword("video calls");
        adRequestBuilder.addKeyword("Miraculous");
        adRequestBuilder.addKeyword("live chat");
        adRequestBuilder.addKeyword("Cat Noir");
        adRequestBuilder.addKeyword("fake caller id");
        adRequestBuilder.addKeyword("PJ Masks");
        adRequestBuilder.addKeyword("Peppa Pig");
        adRequestBuilder.addKeyword("PAW Patrol");
        adRequestBuilder.addKeyword("Masha");
        // Marks this request for child-directed treatment, sent together with the keywords above.
        adRequestBuilder.tagForChildDirectedTreatment(true);

        AdRequest adRequest = adRequestBuilder.build();
        adMobView.loadAd(adRequest);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner only once loadAdMobAd has assigned it.
        if (adMobView != null) {
            adMobView.resume();
        }
    }
    @Override
    public void onPause() {
        // The banner is paused before super.onPause, while the activity is still fully active;
        // onDestroy follows the same order with destroy.
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
    }
    @Override
    public void onDestroy() {
        if (adMobView != null) {
            adMobView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Static wrapper used by the call button's listener, which passes KpopPagePremier.this.
     */
    public static boolean checkCallPermission(KpopPagePremier activity) {
        return activity.ensureCallPermission();
    }

    /**
     * Returns true only if CAMERA is already granted; otherwise asks for it with request code 1
     * and returns false, leaving the launch to onRequestPermissionsResult. The list could hold
     * more permissions, but only CAMERA is added.
     */
    public final boolean ensureCallPermission() {

        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> permissionsNeeded = new ArrayList<>();
        if (cameraPermission !=
                PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(Manifest.permission.CAMERA);
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissionsNeeded.toArray(new
                            String[permissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }
    public static boolean checkChatPermission(KpopPagePremier activity) {
        return activity.ensureChatPermission();
    }
    /**
     * Same camera check as ensureCallPermission, differing only in request code 2.
     */
    public final boolean ensureChatPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        List<String> permissionsNeeded = new ArrayList<>();
        if (cameraPermission !=
                PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(Manifest.permission.CAMERA);
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissionsNeeded.toArray(new
                            String[permissionsNeeded.size()]), 2);
            return false;
        }
        return true;
    }

    public static boolean checkVideoPermission(KpopPagePremier activity) {
        return activity.ensureVideoPermission();
    }


    /**
     * Same camera check again, with request code 3.
     */
    public final boolean ensureVideoPermission() {

        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> permissionsNeeded = new ArrayList<>();
        if (cameraPermission !=
                PackageManager.PERMISSION_GRANTED)
            permissionsNeeded.add(Manifest.permission.CAMERA);
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissionsNeeded.toArray(new
                            String[permissionsNeeded.size()]), 3);
            return false;
        }
        return true;
    }



    @Override

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Reads the live permission state of the first requested permission instead of
        // grantResults; in every request made here, that permission is CAMERA.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            // Request codes map 1 to the call screen, 2 to chat and 3 to video; any other code
            // with the permission granted only shows the toast.
            switch (requestCode) {

                case 1:
                    Intent cameraCall = new Intent(getApplicationContext(), KpopCallWait.class);
                    startActivity(cameraCall);
                    break;

                case 2:
                    Intent cameraChat = new Intent(getApplicationContext(), KpopChambrechatting.class);
                    startActivity(cameraChat);
                    break;

                case 3:
                    Intent cameraVideo = new Intent(getApplicationContext(), KpopCallWaitVideo.class);
                    startActivity(cameraVideo);
                    break;
            }
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Opps..Permission Denied", Toast.LENGTH_SHORT).show();
            // A denial closes this whole activity, not just the pending launch.
            finish();
        }
    }

    public boolean hasActivityFor(Intent intent) {
        List<ResolveInfo> activities =
                getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY limits the query to activities accepting CATEGORY_DEFAULT, the ones
        // an implicit startActivity can reach; a single match is enough to return true.
        return (activities.size() > 0);
    }

}
