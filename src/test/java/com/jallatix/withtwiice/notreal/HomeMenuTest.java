/*
 * Drives the home and menu screens under Robolectric and checks what they show and which activity
 * each click starts. Each test builds a fresh activity with setup() and reads its views directly.
 * nextStarted, inherited from AppTestSupport, takes the next started intent off a queue, so each
 * click is checked before the next one.
 */
package com.jallatix.withtwiice.notreal;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest extends AppTestSupport {

    @Test
    public void homeShowsFourCardsWhoseButtonOpensTheMenu() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager is expected to hold exactly four cards, and the colour test below relies on
        // index 3 being the last one.
        assertEquals(4, home.viewPager.getAdapter().getCount());
        // the pager lays out the first card and its neighbour
        TextView title = home.viewPager.getChildAt(0).findViewById(R.id.card_title);
        // Child 0 is read before any paging, while it is still the first card the pager laid out.
        Button button = home.viewPager.getChildAt(0).findViewById(R.id.card_button);
        assertEquals("Call Audio & Video", title.getText().toString());
        assertEquals("Start Calling", button.getText().toString());
        button.performClick();
        // The card button must start Main2Activity, the menu screen tested further down.
        assertEquals(Main2Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pagingBlendsTheBackgroundAndKeepsTheLastColourPastIt() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int color2 = app.getColor(R.color.color2);
        int color3 = app.getColor(R.color.color3);
        ViewPager pager = home.viewPager;
        // pageWidth is the pager width minus its horizontal padding, which is how far one page
        // moves.
        int pageWidth = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        // drag halfway from the second page to the third
        pager.beginFakeDrag();
        // Dragging left by 1.5 page widths from page 0 stops halfway between page 1 and page 2.
        // The offset is then 0.5, so the expected background is an even blend of color2 and
        // color3.
        pager.fakeDragBy(-pageWidth * 1.5f);
        assertEquals(new ArgbEvaluator().evaluate(0.5f, color2, color3), background(home));
        pager.endFakeDrag();
        // At the last index, 3, there is no next colour to blend toward, so the background is
        // expected to stay at color4.
        pager.setCurrentItem(3, false);
        assertEquals(app.getColor(R.color.color4), background(home));
    }

    private static int background(MainActivity home) {
        // The cast assumes the pager background is a ColorDrawable; any other drawable makes it
        // throw ClassCastException.
        return ((ColorDrawable) home.viewPager.getBackground()).getColor();
    }

    @Test
    public void menuLoadsItsBannerOpensItsFourScreensAndBackFinishes() {
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity menu = controller.get();
        com.google.android.gms.ads.AdView banner = menu.findViewById(R.id.adView);
        // The request agent string on the banner's request shows that the banner was given a
        // request during setup.
        assertEquals("android_studio:ad_template", banner.getAdRequest().requestAgent);

        // buttons and screens are parallel arrays: index i pairs a menu button with the activity
        // it must start, so both need the same order and length.
        int[] buttons = {R.id.imageView100, R.id.story, R.id.store, R.id.more_apps};
        Class<?>[] screens = {KpopPagePremier.class, KpopListHistoir.class, Store.class, More_Games.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // Here back is expected to finish the menu; PromoDialogTest covers the case where back
        // shows a dialog instead.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void storiesListsEveryStory() {
        KpopListHistoir stories = Robolectric.buildActivity(KpopListHistoir.class).setup().get();
        ListView list = stories.findViewById(R.id.storyList);
        String[] all = app.getResources().getStringArray(R.array.stories);
        // The list must hold one row per entry of R.array.stories, in the same order, as the first
        // item shows.
        assertEquals(all.length, list.getAdapter().getCount());
        assertEquals(all[0], list.getAdapter().getItem(0));
    }
}
