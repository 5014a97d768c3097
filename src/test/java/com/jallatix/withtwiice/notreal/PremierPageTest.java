/*
 * Checks the app's first page: its ad-consent dialog and banner, and its buttons, three of which
 * need the camera permission before opening their screens. The consent status comes from
 * ConsentInformation, so setting it before open() skips the dialog. Camera access is granted or
 * denied on the application shadow. A click without it requests the permission with code 1, 2 or 3
 * depending on the button, and the test then calls onRequestPermissionsResult by hand to play the
 * user's answer.
 */
package com.jallatix.withtwiice.notreal;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PremierPageTest extends AppTestSupport {
    /**
     * The same array goes to the shadow and to onRequestPermissionsResult, so the grant and the
     * result name the same permission.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Builds a fresh page on each call; whatever consent and permission state was set beforehand
     * decides what setup shows.
     */
    private KpopPagePremier open() {
        return Robolectric.buildActivity(KpopPagePremier.class).setup().get();
    }

    /**
     * This only works for intents with an explicit component; the rate link is a view intent, so
     * that case reads getDataString instead.
     */
    private String nextScreen() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void unknownConsentAsksAndYesLoadsThePersonalizedBanner() {
        KpopPagePremier page = open();
        // With no consent stored, the dialog shows and the banner is not created until the user
        // answers.
        assertTrue(page.dialog.isShowing());
        assertNull(page.adMobView);
        // No activity resolves what the consent link opens, so the page shows its toast instead.
        page.dialog.findViewById(R.id.consent).performClick();
        assertEquals("There is no app availalbe for this task", latestToast());

        // Yes stores PERSONALIZED and only then builds the banner, whose request carries the "live
        // chat" keyword and the child-directed flag.
        page.dialog.findViewById(R.id.button_yes).performClick();
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
        assertTrue(page.adMobView.getAdRequest().keywords.contains("live chat"));
        assertTrue(page.adMobView.getAdRequest().childDirected);
    }

    @Test
    public void aKnownConsentLoadsTheBannerAtOnce() {
        // A status stored before the page opens skips the dialog entirely, so dialog stays null.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        KpopPagePremier page = open();
        assertNull(page.dialog);
        assertNotNull(page.adMobView.getAdRequest());
    }

    @Test
    public void withTheCameraGrantedTheButtonsOpenTheirScreensAtOnce() {
        // Granting before open() lets the three camera buttons start their screens with no
        // permission request.
        shadowOf(app).grantPermissions(CAMERA);
        KpopPagePremier page = open();
        page.startCallButton.performClick();
        assertEquals(KpopCallWait.class.getName(), nextScreen());
        page.startChatButton.performClick();
        assertEquals(KpopChambrechatting.class.getName(), nextScreen());
        page.startCallVideoButton.performClick();
        assertEquals(KpopCallWaitVideo.class.getName(), nextScreen());
        page.gameButton.performClick();
        assertEquals(ListJeu.class.getName(), nextScreen());
        page.rateButton.performClick();
        // The rate button opens a market: URI for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        page.shareButton.performClick();
        // Share has no receiving app here, so it shows the same toast as the consent link.
        assertEquals("There is no app availalbe for this task", latestToast());
    }

    @Test
    public void aLaterGrantOpensTheScreenOfItsRequestCode() {
        Class<?>[] screens = {KpopCallWait.class, KpopChambrechatting.class, KpopCallWaitVideo.class};
        // code runs from 1 to 3, matching each button's request code, and indexes both arrays at
        // code - 1.
        for (int code = 1; code <= 3; code++) {
            KpopPagePremier page = open();
            ImageView[] buttons = {page.startCallButton, page.startChatButton, page.startCallVideoButton};
            buttons[code - 1].performClick();
            assertEquals(code, shadowOf(page).getLastRequestedPermission().requestCode);
            // the permission request itself, then the grant
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
            shadowOf(app).grantPermissions(CAMERA);
            // The shadow is granted before the result is delivered, so the permission state
            // matches the GRANTED result the page receives.
            page.onRequestPermissionsResult(code, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
            assertEquals(screens[code - 1].getName(), nextScreen());
            // Denying again resets the shared application state so that the next iteration's click
            // still asks.
            shadowOf(app).denyPermissions(CAMERA);
        }
    }

    @Test
    public void aRefusalToastsAndCloses() {
        KpopPagePremier page = open();
        page.startCallButton.performClick();
        assertEquals(1, shadowOf(page).getLastRequestedPermission().requestCode);
        // A denied result shows a toast and finishes the page.
        page.onRequestPermissionsResult(1, CAMERA, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Opps..Permission Denied", latestToast());
        assertTrue(page.isFinishing());
    }
}
