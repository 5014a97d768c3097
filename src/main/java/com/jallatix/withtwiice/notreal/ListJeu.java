/*
 * Lists two games, opening Jeu or Jeu2 on tap, and shows an AdMob banner from the layout plus a
 * Facebook banner added at runtime. The back key either finishes the screen or, when
 * exitPromptFlag is "true" and an exit dialog exists, shows that dialog instead.
 */
package com.jallatix.withtwiice.notreal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

public class ListJeu extends AppCompatActivity {
    public ImageView gameOneButton, gameTwoButton;
    //Ad
    public AdView facebookAdView;

    protected ArrayList<String> interstitialAdUnits = new ArrayList<>();
    public String exitPromptFlag = "";
    public AlertDialog exitDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_jeu);

        com.google.android.gms.ads.AdView adView = this.findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Tags the AdMob request with a request-agent string; the request carries no other
        // targeting.
        adRequestBuilder.setRequestAgent("android_studio:ad_template");
        adView.loadAd(adRequestBuilder.build());
        facebookAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        LinearLayout adContainer = findViewById(R.id.adViewcontainer);
        adContainer.addView(facebookAdView);
        // Request an ad
        facebookAdView.loadAd();
        gameOneButton = findViewById(R.id.imageView100);
        gameOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ListJeu.this, Jeu.class);
                startActivity(intent);
            }
        });
        gameTwoButton = findViewById(R.id.imageView101);
        gameTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ListJeu.this, Jeu2.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Any value other than the exact string "true" finishes straight away; equals is
        // case-sensitive, so "True" also finishes.
        if(!this.exitPromptFlag.equals("true")) {
            finish();
            return;
        }
        // With the flag set, a missing dialog still falls back to finish, so back always either
        // shows the dialog or closes the screen.
        if (null != exitDialog) {
            exitDialog.show();
        } else
            finish();
    }

}
