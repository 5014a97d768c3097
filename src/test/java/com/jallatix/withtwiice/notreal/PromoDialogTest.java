/*
 * Tests the promo dialog flow shared by several screens. Each screen loads a JSON config, either
 * fetched online and cached in promo.json or read from a cache file, and builds a single-app or
 * multi-app dialog from it. Loading runs off the main thread, so each test polls with waitFor
 * until the screen's dialog or flag field is set before acting. The config's activation flag
 * decides whether leaving shows the dialog or finishes at once.
 */
package com.jallatix.withtwiice.notreal;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.withtwiice.notreal.adapter.MultipleAppAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The promo dialog that five screens show on leaving. They share one set of rules, so each rule is
 * tried once, on one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest extends AppTestSupport {

    /**
     * Sets a connected Wi-Fi network as active on the connectivity shadow, so connectivity checks
     * take their online branch.
     */
    private void online() {
        shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    @Test
    public void onlineTheMenuFetchesAndCachesTheConfigAndBackShowsItsDialog() throws Exception {
        // serve is called with an empty override map.
        serve(STUB_PORT, Collections.emptyMap());
        online();
        Main2Activity menu = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The menu fetches in the background; waiting until the dialog field is set means the
        // response has been handled and cached before the file is read.
        waitFor(() -> menu.dialog != null);

        String cached = new String(Files.readAllBytes(new File(app.getFilesDir(), "promo.json").toPath()));
        // The cached file holds the response with its newlines removed, so the sample is compared
        // after stripping them.
        assertEquals(sample("promo_single.json").replace("\n", ""), cached);

        menu.onBackPressed();
        assertTrue(menu.dialog.isShowing());
        // Because the config enables it, back shows the dialog instead of finishing.
        assertFalse(menu.isFinishing());
        menu.dialog.findViewById(R.id.install_app_sin).performClick();
        // The install button opens the store page of the single promoted app.
        assertEquals("market://details?id=com.example.bubblepop", nextStarted().getDataString());
    }

    @Test
    public void offlineTheCacheIsUsedAndSettingOneBuildsTheSingleDialog() throws Exception {
        // online() is not called here, so the screen falls back to the promo.json cache.
        writeCache("promo.json", sample("promo_single.json"));
        KpopAccpetVideoCall video = Robolectric.buildActivity(KpopAccpetVideoCall.class).setup().get();
        waitFor(() -> video.dialog != null);

        video.closeButton.performClick();
        assertTrue(video.dialog.isShowing());
        assertEquals("Bubble Pop", ((TextView) video.dialog.findViewById(R.id.appName_sin)).getText().toString());
        video.dialog.findViewById(R.id.install_app_sin).performClick();
        assertEquals("market://details?id=com.example.bubblepop", nextStarted().getDataString());
        // Install also dismisses the dialog.
        assertFalse(video.dialog.isShowing());

        // close leaves the call for the chat
        video.dialog.show();
        video.dialog.findViewById(R.id.close_dialog_sin).performClick();
        assertEquals(KpopChambrechatting.class.getName(), nextStarted().getComponent().getClassName());
        // On the video call screen, close starts the chat activity and finishes the call.
        assertTrue(video.isFinishing());
    }

    @Test
    public void activationFalseOrNoDialogBuiltLeavesAtOnce() throws Exception {
        // This screen reads appconfig.json rather than promo.json; its call_voice value is
        // switched to "false" by string replacement on the multi-app sample.
        writeCache("appconfig.json", sample("promo_multiple.json").replace("\"call_voice\": \"true\"", "\"call_voice\": \"false\""));
        KpopAccpetcall call = Robolectric.buildActivity(KpopAccpetcall.class).setup().get();
        // callVoiceEnabled is set once the config is read, so waiting on it makes the click see
        // the loaded value.
        waitFor(() -> call.callVoiceEnabled.equals("false"));
        call.finishCallButton.performClick();
        // With activation false, no dialog is built and the end-call click finishes at once.
        assertNull(call.dialog);
        assertTrue(call.isFinishing());

        // The config holds only an Activation entry set to "true" and no app list. The flag is on
        // but no dialog is built, so back still finishes.
        writeCache("promo.json", "{\"MyApps\": {\"Activation\": [{\"main_activity\": \"true\"}]}}");
        Main2Activity menu = Robolectric.buildActivity(Main2Activity.class).setup().get();
        waitFor(() -> menu.activationFlag.equals("true"));
        menu.onBackPressed();
        assertNull(menu.dialog);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aGridCellOpensTheStorePageOfItsApp() throws Exception {
        writeCache("promo.json", sample("promo_multiple.json"));
        Main2Activity menu = Robolectric.buildActivity(Main2Activity.class).setup().get();
        waitFor(() -> menu.dialog != null);
        menu.onBackPressed();
        assertTrue(menu.dialog.isShowing());

        // each item keeps the link it was given, not its icon
        RecyclerView grid = menu.dialog.findViewById(R.id.recyclerView);
        // A cell is created and bound by hand, with the dialog's RecyclerView as parent, instead
        // of waiting for layout.
        MultipleAppAdapter.AppViewHolder cell = menu.adapter.createViewHolder(grid, 0);
        // Position 1 is the second app; its click must open that app's own link, so a cell bound
        // to the wrong entry would show here.
        menu.adapter.bindViewHolder(cell, 1);
        assertEquals("Maze Cat", ((TextView) cell.itemView.findViewById(R.id.name_mult)).getText().toString());
        cell.itemView.performClick();
        assertEquals("market://details?id=com.example.mazecat", nextStarted().getDataString());
        // Closing the multi-app dialog finishes the menu.
        menu.dialog.findViewById(R.id.close_dialog_sin).performClick();
        assertTrue(menu.isFinishing());
    }
}
