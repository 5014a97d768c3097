package com.jallatix.withtwiice.notreal;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import c.d.b.a.a.c_2;
import c.d.b.a.a.e_2;
import c.d.b.a.a.i;

/**
 * Incoming-call screen. It rings in a loop until the call is accepted, refused or backed out of.
 */
public class KpopCallWait extends AppCompatActivity {

    public MediaPlayer ringPlayer;
    public ImageView acceptButton, refuseButton;
    public ImageView heroImage;
    public TextView heroNameText;
    public TextView heroNumberText;
    public i interstitialAd;

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate( instance );
        setContentView( R.layout.activity_kpopcallwait );

        interstitialAd = new i(this);
        interstitialAd.a(getString(R.string.Interstitial_Ad_Unit_id));
        interstitialAd.a.a(new e_2.a_2().a().a);
        interstitialAd.a(new c_2() {
            @Override
            public void a() {
                interstitialAd.a.a((new e_2.a_2()).a().a);
            }
        });

        heroImage = (ImageView) findViewById(R.id.img_hero_1);
        heroNameText = (TextView) findViewById(R.id.name_hero_1);
        heroNumberText = (TextView) findViewById(R.id.num_hero_1);

        heroImage.setBackgroundResource( R.drawable.chat_img );
        heroNameText.setText(getString(R.string.Chat_name));
        heroNumberText.setText(getString(R.string.NumberPhone));

        playRing();

        acceptButton = (ImageView)findViewById( R.id.accept_call );
        acceptButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent call = new Intent( getApplicationContext(), KpopAccpetcall.class );
                startActivity( call );
                // onBackPressed stops and releases the ring and finishes this screen, so accepting
                // leaves only KpopAccpetcall.
                onBackPressed();
            }
        } );

        refuseButton = (ImageView)findViewById( R.id.video_refus );
        refuseButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.a()) {
                    interstitialAd.a.c();
                }
                ringPlayer.stop();
                ringPlayer.release();
                ringPlayer = null;
                finish();
            }
        } );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // finish() runs before the ring is released. Both this path and the refuse button end with
        // ringPlayer null.
        BackPressHandler.onBackPressed();
        finish();
        ringPlayer.stop();
        ringPlayer.release();
        ringPlayer = null;
    }

    /**
     * Each completion creates a new player and calls playRing again, so the ring loops until the
     * field is released.
     */
    public void playRing(){
        ringPlayer = MediaPlayer.create(getBaseContext(), R.raw.ring);
        ringPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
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
