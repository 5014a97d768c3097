package com.jallatix.withtwiice.notreal;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The catch game's sounds: one short tone per event, so each can be told apart by ear.
 */
public class GameEffects {
    public ToneGenerator tones;

    public GameEffects(Context context) {
        tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
    }

    public void onOrangeCaught() {
        tones.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
    }

    public void onPinkCaught() {
        tones.startTone(ToneGenerator.TONE_PROP_BEEP2, 200);
    }

    public void onBlackHit() {
        tones.startTone(ToneGenerator.TONE_PROP_NACK, 300);
    }
}
