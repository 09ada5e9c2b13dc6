/*
 * Drives the support chat screen, ZopimMainActivity, built from the intent that
 * ZopimSupport.startChat or the start menu's chat button starts. The chat log lives in the shared
 * ZopimChat data source. Tests put entries there and read rows through the list adapter, which
 * shows one row per log entry plus a final agent-typing row. The controller field keeps the open
 * chat reachable by the helpers. closeChat destroys it if it is still alive and clears forced
 * chat, and closing the screen also empties the shared log.
 */
package net.selnevel.zopim.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.Attachment;
import com.zopim.android.sdk.model.ChatLog;

import java.net.URL;

import net.selnevel.gowrap.R;
import net.selnevel.gowrap.helper.ActivityHelper;
import net.selnevel.gowrap.integrations.core.Wrapper;
import net.selnevel.gowrap.integrations.zopim.ZopimSupport;
import net.selnevel.gowrap.wrapper.DialogStartMenuManager;
import net.selnevel.gowrap.wrapper.StartMenuActivity;
import net.selnevel.zopim.client.base.ZopimMainActivity;
import net.selnevel.zopim.client.chatdetail.ZopimImageViewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The support chat screen, opened as the start menu's chat button and ZopimSupport.startChat open it. */
@RunWith(RobolectricTestRunner.class)
public class SupportChatTest {
    /**
     * Controller for the open chat. It lets tests drive pause, stop, restart and destroy, and lets
     * teardown find a screen that is still alive.
     */
    private ActivityController<ZopimMainActivity> chat;

    /** Opens the chat from a game screen through ZopimSupport.startChat. */
    private ZopimMainActivity open() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ZopimSupport.INSTANCE.startChat(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        chat = Robolectric.buildActivity(ZopimMainActivity.class, intent).setup();
        return chat.get();
    }

    private ListView list() {
        return (ListView) chat.get().findViewById(R.id.listView);
    }

    private View row(int position) {
        // Builds the row fresh from the adapter, with no recycled view. The row then reflects the
        // current data even before the ListView lays out.
        return list().getAdapter().getView(position, null, list());
    }

    private void type(String text) {
        ((EditText) chat.get().findViewById(R.id.editText)).setText(text);
        // Send takes the trimmed text from the field and clears it.
        chat.get().findViewById(R.id.sendButton).performClick();
    }

    private void close() {
        chat.get().finish();
        // finish and then the lifecycle down to destroy, so the screen's teardown runs as it would
        // on a real close.
        chat.pause().stop().destroy();
    }

    @After
    public void closeChat() {
        Wrapper.INSTANCE.setForceEnableChat(false);
        // Skips a chat that is already destroyed, as it is after closingEndsTheChat.
        if (chat != null && !chat.get().isDestroyed()) close();
    }

    @Test
    public void startMenuChatButtonOpensTheChat() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.init(game); // the app's setup, as the launcher runs it
        Wrapper.INSTANCE.setForceEnableChat(true); // the VIP stand-in answers not VIP
        DialogStartMenuManager.INSTANCE.showMenu(game);
        Activity menu = Robolectric.buildActivity(StartMenuActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        menu.findViewById(R.id.net_selnevel_gowrap_start_menu_chat_button).performClick();
        chat = Robolectric.buildActivity(ZopimMainActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        // The log is empty on entry, so the only row is the agent-typing row, and its text stays
        // hidden while no agent is typing.
        assertEquals(1, list().getCount()); // only the agent-typing row
        assertEquals(View.GONE, row(0).findViewById(R.id.textView).getVisibility());
        assertTrue(chat.get().findViewById(R.id.sendButton).isShown());
    }

    @Test
    public void typedMessageIsSentAndShownAsVisitorRow_emptyIsNot() {
        open();
        type("  hello ");
        type("   ");
        // "  hello " is trimmed and sent, and the blank text is ignored. That leaves one log entry
        // and two rows: the message and the typing row.
        assertEquals(1, ZopimChat.getDataSource().getChatLog().size());
        assertEquals(2, list().getCount());
        assertEquals("hello", ((TextView) row(0).findViewById(R.id.visitorTextView)).getText().toString());
        assertEquals("", ((EditText) chat.get().findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void ratingRowSendsTheVote() {
        open();
        // A rating request placed in the log. As the only entry it becomes row 0.
        ChatLog request = new ChatLog("Agent", ChatLog.Type.CHAT_RATING, null);
        ZopimChat.getDataSource().putChatLog("rating", request);
        row(0).findViewById(R.id.rateVoteUpImageView).performClick();
        assertEquals(ChatLog.Rating.GOOD, request.getRating());
        row(0).findViewById(R.id.rateVoteUpImageView).performClick(); // a second tap on the checked thumb withdraws it
        assertEquals(ChatLog.Rating.UNRATED, request.getRating());
        // A tap on the other thumb replaces the vote instead of withdrawing it.
        row(0).findViewById(R.id.rateVoteDownImageView).performClick();
        assertEquals(ChatLog.Rating.BAD, request.getRating());
    }

    @Test
    public void agentAttachmentShowsAndOpensImageView() throws Exception {
        ZopimMainActivity activity = open();
        URL image = new URL("file:///nonexistent/photo.png");
        ZopimChat.getDataSource().putChatLog("a1", new ChatLog("Ann", ChatLog.Type.CHAT_MSG_AGENT, "")
                .setNick("agent:ann").setAttachment(new Attachment(image, image)));
        View row = row(0);
        // An agent message with an empty text and an attachment hides the text view and shows the
        // image cell.
        assertEquals(View.GONE, row.findViewById(R.id.agentTextView).getVisibility());
        row.findViewById(R.id.cellImageView).performClick();
        // Runs the pending fragment transaction so the image fragment is attached before it is
        // looked up by tag.
        activity.getFragmentManager().executePendingTransactions();
        ZopimImageViewFragment shown = (ZopimImageViewFragment) activity.getFragmentManager().findFragmentByTag("IMAGE_SHOW_FRAGMENT");
        assertEquals(image.toString(), shown.getArguments().getString("url"));
        assertTrue(shown.isVisible());
    }

    @Test
    public void pauseAndResumeKeepTheLog() {
        open();
        type("hi");
        chat.pause().stop();
        // The log changes while the screen is stopped. After resume the list shows visitor, agent
        // and typing rows, which makes 3.
        ZopimChat.getDataSource().putChatLog("a1", new ChatLog("Ann", ChatLog.Type.CHAT_MSG_AGENT, "hello").setNick("agent:ann"));
        chat.restart().resume();
        assertEquals(3, list().getCount());
        assertEquals("hello", ((TextView) row(1).findViewById(R.id.agentTextView)).getText().toString());
    }

    @Test
    public void logChangedOnAWorkerThreadReachesTheListOnTheUiThread() throws Exception {
        open();
        Thread worker = new Thread(() -> ZopimChat.getDataSource().putChatLog("a1",
                new ChatLog("Ann", ChatLog.Type.CHAT_MSG_AGENT, "hello").setNick("agent:ann")));
        worker.start();
        worker.join();
        // The worker changes the data source but the update reaches the adapter through the main
        // looper, so the count moves to 2 only after idling.
        assertEquals(1, list().getAdapter().getCount()); // unchanged until the list is told
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list().getAdapter().getCount());
    }

    @Test
    public void closingEndsTheChat() {
        open();
        type("hi");
        close();
        // Closing empties the shared log, so a reopened chat starts with only the new message plus
        // the typing row.
        assertTrue(ZopimChat.getDataSource().getChatLog().isEmpty());
        open();
        type("again");
        assertEquals(2, list().getCount());
    }
}
