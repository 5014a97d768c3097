package com.jallatix.withtwiice.notreal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (its launcher, MainActivity) under Robolectric and prints what its screen shows,
 * page by page. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getTitle());
        ViewPager pager = activity.viewPager;
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Set<String> texts = new LinkedHashSet<>();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View card = pager.getChildAt(i);
                // the card in view is the one laid out where the pager has scrolled to
                if (card.getLeft() - pager.getPaddingLeft() == pager.getScrollX()) {
                    collect(card, texts);
                }
            }
            System.out.println("card " + (page + 1) + ": " + String.join(" | ", texts));
        }
    }

    private static void collect(View view, Set<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
