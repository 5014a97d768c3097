/*
 * Shows the incoming voice-call screen: the caller's image, name and number, and a ringtone that
 * loops until the call is answered, refused or left. Accepting opens KpopAccpetcall and then runs
 * onBackPressed to release the ring and finish, so the accepted call replaces this screen.
 * Refusing shows an AdMob interstitial if one is loaded, releases the ring and finishes. The ring
 * is paused and resumed with the activity lifecycle and released in onDestroy; each release nulls
 * ringPlayer so later callbacks skip it.
 */
package com.jallatix.withtwiice.notreal;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class KpopCallWait extends AppCompatActivity {

    public MediaPlayer ringPlayer;
    public ImageView acceptButton, refuseButton;
    public ImageView heroImage;
    public TextView heroNameText;
    public TextView heroNumberText;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_kpopcallwait );

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_Unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Each closed ad triggers a fresh load, so a later refusal can find one ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd((new AdRequest.Builder()).build());
            }
        });

        heroImage = findViewById(R.id.img_hero_1);
        heroNameText = findViewById(R.id.name_hero_1);
        heroNumberText = findViewById(R.id.num_hero_1);

        heroImage.setBackgroundResource( R.drawable.chat_img );
        heroNameText.setText(getString(R.string.Chat_name));
        heroNumberText.setText(getString(R.string.NumberPhone));

        playRing();

        acceptButton = findViewById( R.id.accept_call );
        acceptButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent call = new Intent( getApplicationContext(), KpopAccpetcall.class );
                startActivity( call );
                // Called here for cleanup: it releases the ring and finishes this screen behind
                // the new one.
                onBackPressed();
            }
        } );

        refuseButton = findViewById( R.id.video_refus );
        refuseButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a loaded ad is shown; otherwise the refusal just closes the screen.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                if (ringPlayer != null) {
                    ringPlayer.stop();
                    ringPlayer.release();
                    ringPlayer = null;
                }
                finish();
            }
        } );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ring paused in onPause goes on from where it stopped.
        if (ringPlayer != null) {
            ringPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ringPlayer != null) {
            // Paused rather than stopped, so onResume can start it again from the same position.
            ringPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ringPlayer != null) {
            // Frees a player still held when the screen ends without going through back or refuse.
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        BackPressHandler.onBackPressed();
        // finish only schedules the close, so the ring is still released within this call.
        finish();
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * Each completion releases the finished player and calls playRing again for a new one, so the
     * ring loops until the field is released.
     */
    public void playRing(){
        // The completion listener is attached before start, so the first play already loops.
        ringPlayer = MediaPlayer.create(getBaseContext(), R.raw.ring);
        ringPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.release();
                playRing();
            }
        });
        try{
            ringPlayer.prepare();
        }catch (Exception e){
            e.printStackTrace();
        }
        ringPlayer.start();
    }
}
