/*
 * Shows a start screen with a swipeable card pager over four fixed items and, when stored counters
 * allow, a rating prompt. onCreate configures the RateDialog singleton, records the install time
 * on first run and increments a stored launch counter. It then checks the show conditions directly
 * against the "android_rate_pref_file" preferences. After that it fills the pager and blends the
 * pager's background between four colours as the user swipes.
 */
package com.jallatix.withtwiice.notreal;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.app.shared.model.PagerItem;
import com.app.shared.model.adapter.CardPagerAdapter;

import app.rate.RateCallback;
import app.rate.RateDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    public List<PagerItem> items;
    public ViewPager viewPager;
    public CardPagerAdapter pagerAdapter;
    public Integer[] colors = null;
    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Rate Dialogs
        RateDialog rateDialog = RateDialog.getInstance(this);
        // These thresholds are used in the show check below: launchTimes against the stored launch
        // count, and installDays and remindInterval through RateDialog.isIntervalElapsed.
        rateDialog.installDays = 0;
        rateDialog.launchTimes = 3;
        rateDialog.remindInterval = 2;
        rateDialog.config.showNeutralButton = true;
        rateDialog.debugMode = false;
        // Only logs the clicked button's value under this class's name; nothing else here reacts
        // to the choice.
        RateCallback rateCallback = new RateCallback() {
            @Override
            public void onButtonClicked(int rate) {
                Log.d(MainActivity.class.getName(), Integer.toString(rate));
            }
        };
        rateDialog.config.setCallback(rateCallback);
        // first launch: remember the install date
        if (rateDialog.appContext.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getLong("android_rate_install_date", 0L) == 0L) {
            // A stored 0 is the default for an absent key, so the current time in milliseconds is
            // written only when no install date exists yet. Later launches keep the first value.
            SharedPreferences.Editor editor = rateDialog.appContext.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
            editor.putLong("android_rate_install_date", new Date().getTime());
            editor.apply();
        }
        Context rateContext = rateDialog.appContext;
        // Incremented on every onCreate, which includes each recreation of this activity, such as
        // after rotation. apply() writes to disk asynchronously, but the read below sees the new
        // count because the in-memory preferences are updated at once.
        int launchTimes = rateContext.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getInt("android_rate_launch_times", 0) + 1;
        SharedPreferences.Editor editor = rateContext.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
        editor.putInt("android_rate_launch_times", launchTimes);
        editor.apply();
        RateDialog rateInstance = RateDialog.instance;
        // When debugMode is true the dialog is always offered. Otherwise all of these must hold: the agree
        // flag (true if never stored), a launch count of at least launchTimes, and both stored times
        // passing isIntervalElapsed against installDays and remindInterval. For example, with launchTimes = 3 it can first appear on the
        // third counted launch.
        if (rateInstance.debugMode || (rateInstance.appContext.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .getBoolean("android_rate_is_agree_show_dialog", true)
                && rateInstance.appContext.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getInt("android_rate_launch_times", 0)
                >= rateInstance.launchTimes
                && RateDialog.isIntervalElapsed(rateInstance.appContext.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .getLong("android_rate_install_date", 0L), rateInstance.installDays)
                && RateDialog.isIntervalElapsed(rateInstance.appContext.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .getLong("android_rate_remind_interval", 0L), rateInstance.remindInterval))) {
            RateDialog.instance.showRateDialog(this);
        }

        // Four cards, in the same order as the four colours below; the background blend pairs page
        // index with colour index.
        items = new ArrayList<>();
        items.add(new PagerItem(R.drawable.brochure,"Call Audio & Video","Start Calling"));
        items.add(new PagerItem(R.drawable.sticker,"Chatting","Start Chatting"));
        items.add(new PagerItem(R.drawable.poster,"Games","Funny Games"));
        items.add(new PagerItem(R.drawable.namecard,"Stories","Funny & Scray Story"));

        pagerAdapter = new CardPagerAdapter(items,this);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Padding is in pixels, not dp, so the side inset differs across screen densities.
        viewPager.setPadding(130,0,130,0);

        colors = new Integer[]{
                getResources().getColor(R.color.color1),
                getResources().getColor(R.color.color2),
                getResources().getColor(R.color.color3),
                getResources().getColor(R.color.color4)
        };

        // setOnPageChangeListener replaces any listener set earlier rather than adding another
        // one.
        viewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // position is the left page and positionOffset its offset from 0 to 1, so
                        // position = 1 with positionOffset = 0.5 gives the colour halfway between
                        // colors[1] and colors[2]. Both bounds keep colors[position+1] inside the
                        // array. Past them, the last colour is used.
                        if (position < (pagerAdapter.getCount() - 1) && position < (colors.length -1))
                        {
                            viewPager.setBackgroundColor(
                                    (Integer)colorEvaluator.evaluate(
                                            positionOffset,
                                            colors[position],
                                            colors[position+1]
                                    )
                            );
                        }
                        else {
                            // With four pages and four colours, this branch covers position 3, the
                            // last page, which has no page to its right.
                            viewPager.setBackgroundColor(
                                    colors[colors.length -1]
                            );
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );

    }

}
