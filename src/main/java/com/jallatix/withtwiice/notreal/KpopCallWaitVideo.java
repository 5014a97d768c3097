/*
 * Shows the incoming video-call screen with a looping video ringtone. Accepting opens
 * KpopAccpetVideoCall, releases the ring through onBackPressed, shows an AdMob interstitial if one
 * is loaded and finishes. Refusing opens KpopPagePremier, releases the ring and finishes. The ring
 * follows the activity lifecycle as in KpopCallWait: paused in onPause, started again in onResume
 * and released in onDestroy, with ringPlayer set to null after each release.
 */
package com.jallatix.withtwiice.notreal;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class KpopCallWaitVideo extends AppCompatActivity {

    public MediaPlayer ringPlayer;
    public ImageView acceptButton, refuseButton;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_kpopvideowait );

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_Unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Each closed ad triggers a fresh load, so the next accept can find one ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd((new AdRequest.Builder()).build());
            }
        });

        playRingVideo();

        acceptButton = findViewById( R.id.video_accpt );
        refuseButton = findViewById( R.id.video_refus );

        acceptButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callVideo = new Intent( getApplicationContext(), KpopAccpetVideoCall.class );
                startActivity( callVideo );
                // The ring is released here, before the ad is shown, so the two never play
                // together.
                onBackPressed();
                showInterstitial();
                finish();
            }
        } );

        refuseButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the voice-call screen, refusing here opens KpopPagePremier instead of
                // just closing.
                Intent pagePremier = new Intent( getApplicationContext(), KpopPagePremier.class );
                startActivity( pagePremier );

                if (ringPlayer != null) {
                    ringPlayer.stop();
                    ringPlayer.release();
                    ringPlayer = null;
                }
                finish();
            }
        } );

    }

    /**
     * Does nothing while the ad is still loading or has failed to load.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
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
        // Paused rather than stopped, so onResume can start it again from the same position.
        if (ringPlayer != null) {
            ringPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ringPlayer != null) {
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
     * Same looping pattern as playRing in KpopCallWait, using the video ringtone. Each completion
     * releases the finished player and replaces ringPlayer with a new one.
     */
    public void playRingVideo(){
        // The completion listener is attached before start, so the first play already loops.
        ringPlayer = MediaPlayer.create(getBaseContext(), R.raw.ring_video);
        ringPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.release();
                playRingVideo();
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
