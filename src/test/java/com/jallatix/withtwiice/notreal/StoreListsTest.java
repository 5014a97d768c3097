/*
 * Tests the Store and More_Games screens, which fetch their entry lists over HTTP and fill a
 * RecyclerView. Each test calls serve with a map of per-path bodies, opens the screen, then waits
 * both for the list to fill and for the row to be laid out before reading its views. An install
 * button starts a view intent for the entry's link only when some activity resolves it, and
 * otherwise shows a toast. canView registers such a resolver to switch between the two cases.
 */
package com.jallatix.withtwiice.notreal;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Store and More_Games read their lists from the stub server that the url strings name. */
@RunWith(RobolectricTestRunner.class)
public class StoreListsTest extends AppTestSupport {

    private static View row(RecyclerView list, int position) {
        // The holder is null until the row is laid out, which is why the tests wait for it before
        // calling this.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void canView(String url) {
        // Registers a resolver for the exact view intent of url. Without it nothing resolves the
        // link, and the install button shows its toast.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    @Test
    public void theStoreListsEveryEntryAndInstallOpensItsLinkOrToasts() throws Exception {
        serve(STUB_PORT, Collections.emptyMap());
        Store store = Robolectric.buildActivity(Store.class).setup().get();
        // Three entries are expected; the second wait covers layout, which happens after the items
        // are filled.
        waitFor(() -> store.items.size() == 3);
        waitFor(() -> store.recyclerView.findViewHolderForAdapterPosition(0) != null);

        View first = row(store.recyclerView, 0);
        assertEquals("Space Runner", text(first, R.id.name));
        assertEquals("Run across the stars", text(first, R.id.name1));
        assertEquals("10K+", text(first, R.id.number_k));
        // Each entry field appears in its own view of the row.
        assertEquals("0.99 $", text(first, R.id.solde));

        // The first click has no resolver yet, so it shows a toast; after canView, the second
        // click starts the intent.
        first.findViewById(R.id.install).performClick();
        assertEquals("There is no item available for this task", latestToast());
        canView("https://example.com/apps/space-runner");
        first.findViewById(R.id.install).performClick();
        assertEquals("https://example.com/apps/space-runner", nextStarted().getDataString());
    }

    @Test
    public void anEntryMissingAKeyEndsTheStoreListThere() throws Exception {
        // Renaming the solde key in one entry makes that entry fail to parse.
        String broken = sample("store.json").replace("\"solde\": \"Free\"", "\"balance\": \"Free\"");
        serve(STUB_PORT, Collections.singletonMap("/store.json", broken));
        Store store = Robolectric.buildActivity(Store.class).setup().get();
        // one response handler adds the rows: once the first is there, it has run to its end
        waitFor(() -> store.items.size() == 1);
        // Parsing stops at the broken entry, so only the entry before it is kept. The size check
        // confirms nothing after it was added.
        assertEquals("Space Runner", store.items.get(0).name);
        assertEquals(1, store.items.size());
    }

    @Test
    public void moreGamesListsItsAppsAndInstallOpensTheStorePageOrToasts() throws Exception {
        serve(STUB_PORT, Collections.emptyMap());
        More_Games games = Robolectric.buildActivity(More_Games.class).setup().get();
        // Two apps are expected; row 1 is the second one.
        waitFor(() -> games.apps.size() == 2);
        waitFor(() -> games.recyclerView.findViewHolderForAdapterPosition(1) != null);

        View second = row(games.recyclerView, 1);
        assertEquals("Maze Cat", text(second, R.id.name));
        assertEquals("20K+", text(second, R.id.number_k));
        second.findViewById(R.id.install).performClick();
        // This toast text differs from the store's, so each screen's own handler is checked.
        assertEquals("There is no app available for this task", latestToast());
        canView("https://play.google.com/store/apps/details?id=com.example.mazecat");
        second.findViewById(R.id.install).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.mazecat", nextStarted().getDataString());
    }

    @Test
    public void aFailedRequestShowsTheConnectionToast() {
        // serve is not called here, so the request fails and the screen shows its connection
        // toast.
        Store store = Robolectric.buildActivity(Store.class).setup().get();
        waitFor(() -> "Check your connection...".equals(latestToast()));
        assertEquals(0, store.items.size());
        // When the request fails, the list stays empty and no adapter is attached.
        assertNull(store.adapter);
    }
}
