/*
 * Robolectric tests of the chat screen, opened fresh before each test. Messages go in through the
 * message box and send button. The main looper's clock is advanced by hand, so delayed replies can
 * be timed: a matched message is answered after two seconds, an unknown one after three. Each
 * message is a TableRow whose first child holds the text and second the time. The tests also cover
 * the call, video and info buttons, the about dialog's links, and the order of the two
 * interstitials over six sends.
 */
package com.jallatix.withtwiice.notreal;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdListener;
import com.promo.apps.common.ChatInterstitialListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestSupport {
    private KpopChambrechatting chat;

    @Before
    public void openChat() {
        chat = Robolectric.buildActivity(KpopChambrechatting.class).setup().get();
    }

    private void send(String message) {
        // Setting the text and clicking stands in for typing; the screen reads the box on click
        // and clears it.
        chat.messageBox.setText(message);
        chat.sendButton.performClick();
    }

    private static void after(long millis) {
        // Runs every main-looper task that falls due within that much fake time, which is how the
        // reply delays are stepped through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private LinearLayout messages() {
        return chat.findViewById(R.id.msgContainer);
    }

    private String textOfRow(int index) {
        // A message row holds its text in child 0 and its time in child 1.
        return ((TextView) ((TableRow) messages().getChildAt(index)).getChildAt(0)).getText().toString();
    }

    private String replyTo(String message) {
        send(message);
        after(2000);
        // Reads the newest row, which is the reply when one came within the two seconds.
        return textOfRow(messages().getChildCount() - 1);
    }

    @Test
    public void aSentMessageShowsWithItsTimeAndTheReplyFollowsTwoSecondsLater() {
        // The scroll view must have a real height after setup, so rows are laid out where they can
        // be seen.
        assertTrue(chat.findViewById(R.id.scrollV).getHeight() > 100);
        send("hello");
        TableRow sent = (TableRow) messages().getChildAt(0);
        assertEquals("hello", ((TextView) sent.getChildAt(0)).getText().toString());
        assertFalse(((TextView) sent.getChildAt(1)).getText().toString().isEmpty());
        // While the reply is pending the status shows typing; it returns to online once the reply
        // is added.
        assertEquals(app.getString(R.string.typing), chat.onlineText.getText().toString());
        assertEquals("", chat.messageBox.getText().toString());

        // At 1900 ms only the sent row exists; the next 100 ms reach the 2000 ms delay.
        after(1900);
        assertEquals(1, messages().getChildCount());
        after(100);
        assertEquals(app.getString(R.string.recive_msg1_text), textOfRow(1));
        assertEquals(app.getString(R.string.online), chat.onlineText.getText().toString());
    }

    @Test
    public void anUnknownMessageGetsTheHelpListAfterThreeSeconds() {
        send("tell me a joke");
        after(2000);
        assertEquals(1, messages().getChildCount());
        // The help list arrives at 3000 ms, a second later than a matched reply would.
        after(1000);
        assertTrue(textOfRow(1).contains("How are you ?"));
    }

    @Test
    public void anEmptyMessageDoesNothing() {
        send("");
        // No row was built, so messageContainer stays null and the send counter stays at zero.
        assertNull(chat.messageContainer);
        assertEquals(app.getString(R.string.online), chat.onlineText.getText().toString());
        assertEquals(0, KpopChambrechatting.messageCounter);
    }

    @Test
    public void theFirstMatchingPatternAnswers() {
        // also a popularPattern entry, which is tried first
        assertEquals(app.getString(R.string.recive_msg10_text), replyTo("who is the oldest member in twice"));
        // also in eachAgeKeywordPattern, tried later
        assertEquals(app.getString(R.string.recive_msg6_text), replyTo("old"));
        // a typo form only
        assertEquals("plz correct your word ! like : Hello or Hi ", replyTo("hlo"));
    }

    @Test
    public void aSuggestedQuestionTypedWithItsQuestionMarkGetsItsAnswer() {
        assertEquals(app.getString(R.string.recive_msg2_text), replyTo("How are you?"));
        assertEquals(app.getString(R.string.recive_msg3_text_hero1), replyTo("what your name ?"));
        // each wording that the help list, a hint or the suggestions offer, typed as given
        send("tell me a joke");
        after(3000);
        // Collects every wording the bot offers: the fixed suggestions plus each " + " line of the
        // help reply, with its three-character marker cut off.
        List<String> offered = new ArrayList<>(Arrays.asList(KpopChambrechatting.suggestions));
        for (String line : textOfRow(messages().getChildCount() - 1).split("\n")) {
            if (line.startsWith(" + ")) offered.add(line.substring(3).trim());
        }
        // "Good by" is checked as typed, alongside the collected wordings.
        offered.add("Good by");
        for (String wording : offered) {
            send(wording);
            after(3000);
            // The test treats this phrase as the mark of the help reply; no offered wording may
            // get it.
            assertFalse(wording, textOfRow(messages().getChildCount() - 1).contains("if you want to ask me"));
        }
    }

    @Test
    public void callMeRepliesThenOpensTheCall() {
        assertEquals(app.getString(R.string.recive_msg20_text) + " plz wait 2s..", replyTo("call me"));
        // The reply comes first and the call later: nothing has started at two seconds, and 4000
        // ms more reaches the call.
        assertNull(nextStarted());
        after(4000);
        Intent call = nextStarted();
        assertEquals(KpopCallWait.class.getName(), call.getComponent().getClassName());
        // The default of -1 makes a missing calling_hero extra fail; the chat must ask for hero 0.
        assertEquals(0, call.getIntExtra("calling_hero", -1));
    }

    @Test
    public void phoneCameraAndInfoButtons() {
        chat.phoneButton.performClick();
        assertEquals(KpopCallWait.class.getName(), nextStarted().getComponent().getClassName());
        chat.cameraButton.performClick();
        assertEquals(KpopCallWaitVideo.class.getName(), nextStarted().getComponent().getClassName());
        chat.infoButton.performClick();
        assertTrue(chat.aboutDialog.isShowing());
        chat.aboutDialog.findViewById(R.id.about_privacy_poilicy).performClick();
        // With no browser registered, the privacy link only shows this toast.
        assertEquals("There is no app available for this task", latestToast());

        // feedback: nothing starts without a mail app, and one chooser starts with one
        View feedback = chat.aboutDialog.findViewById(R.id.feedback_email);
        feedback.performClick();
        assertNull(nextStarted());
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        // Registering a handler for a plain/text SEND intent gives the feedback button a mail app
        // to find.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("plain/text"), mailApp);
        feedback.performClick();
        // The mail intent goes out wrapped in a chooser, and exactly one activity starts.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        assertNull(nextStarted());
    }

    @Test
    public void everyFourSendsShowTheAudienceNetworkThenTheAdMobInterstitial() {
        int[] audienceShown = {0};
        int[] adMobClosed = {0};
        // Subclassing ChatInterstitialListener keeps its reload on dismissal while counting
        // displays.
        chat.interstitialAd.setAdListener(new ChatInterstitialListener(chat) {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                audienceShown[0]++;
            }
        });
        chat.adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adMobClosed[0]++;
            }
        });
        // Row i holds the expected Audience Network displays and AdMob closes after send i+1.
        // Every second send shows an interstitial, alternating: the 2nd and 6th show Audience
        // Network and the 4th AdMob.
        int[][] expected = {{0, 0}, {1, 0}, {1, 0}, {1, 1}, {1, 1}, {2, 1}};
        for (int[] shown : expected) {
            send("hi");
            assertEquals(shown[0], audienceShown[0]);
            assertEquals(shown[1], adMobClosed[0]);
        }
        // the dismissed interstitial was replaced by a loaded one
        assertTrue(chat.interstitialAd.isAdLoaded());
    }
}
