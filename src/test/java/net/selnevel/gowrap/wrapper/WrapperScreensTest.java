/*
 * Opens the wrapper's screens from a plain host activity, the same way the program does. showMenu
 * starts StartMenuActivity, and after each click the tests take the next started intent and build
 * the activity it names. setUp resets shared singleton state, writes wrapper.json under the files
 * directory and calls Wrapper.setup. A test that needs other settings rewrites the file and calls
 * setup again. Views are found mostly by tag, and the main looper is idled wherever work is
 * posted. The default locale is set back to US after each test because the language picker changes
 * it.
 */
package net.selnevel.gowrap.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import net.selnevel.gopay.sdk.StoreActivity;
import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.R;
import net.selnevel.gowrap.helper.ActivityHelper;
import net.selnevel.gowrap.integrations.core.Wrapper;
import net.selnevel.gowrap.integrations.gopay.GoPaySupport;
import net.selnevel.gowrap.support.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The wrapper's screens, opened as the program opens them: the start menu from the running activity. */
@RunWith(RobolectricTestRunner.class)
public class WrapperScreensTest {

    /**
     * URL entries placed in the "default" URL block of every wrapper.json. settings appends the
     * extra entries, such as social links, after them.
     */
    private static final String URLS = "\"whatsNewUrl\":\"https://news.example/\",\"forumUrl\":\"https://forum.example/\","
            + "\"wikiUrl\":\"https://wiki.example/\",\"helpUrl\":\"https://help.example/\","
            + "\"helpSearchUrl\":\"https://help.example/search?q=\",\"supportEmail\":\"help@mail.example\"";

    /**
     * Plain activity that acts as the game screen. It is passed to ActivityHelper.init, starts the
     * start menu and hosts the floating button.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.init(host); // the app's setup, as the launcher runs it (once a process)
        // These singletons keep their state across tests, so each one is reset here. Otherwise a
        // test that forces chat, enables payments or sets a guid would change the menus of later
        // tests.
        Wrapper.INSTANCE.setForceEnableChat(false);
        Wrapper.INSTANCE.setDisableFab(true);
        GoWrapImpl.INSTANCE.setGuid(null);
        GoPaySupport.INSTANCE.setEnabled(false);
        // The default settings carry exactly one social link, which the first test expects to
        // appear as the large captioned button.
        settings("\"facebookUrl\":\"https://facebook.example/game\"");
    }

    @After
    public void restoreLocale() {
        // The language picker test changes the process-wide default locale. Putting US back keeps
        // later tests matching English strings.
        Locale.setDefault(Locale.US);
    }

    /** Writes the wrapper settings where Wrapper reads them first, with the given extra URLs. */
    private void settings(String extraUrls, String... more) throws Exception {
        // Builds {"urls":{"default":{URLS,extraUrls}}more}. Each "more" string is appended right
        // after the urls object, so it must start with a comma, as the server status test's does.
        // setup then reloads the file so the new settings take effect.
        write("wrapper.json", "{\"urls\":{\"default\":{" + URLS + "," + extraUrls + "}}" + String.join("", more) + "}");
        Wrapper.INSTANCE.setup(host);
    }

    /** Writes a file where the wrapper reads it, gzipped for a ".gz" name. */
    private void write(String name, String json) throws Exception {
        // The file sits under a package-named folder in the app's files directory. mkdirs creates
        // those folders on the first write.
        File file = new File(host.getFilesDir(), "net/selnevel/gowrap/" + name);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        // Closing the gzip stream also closes the file stream and writes the gzip trailer. Without
        // the close, the file could not be read back as complete gzip.
        try (OutputStream o = name.endsWith(".gz") ? new GZIPOutputStream(out) : out) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void idle() {
        // Robolectric's main looper holds posted tasks until it is idled. Selection callbacks,
        // list layout and toasts from background work all need this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that from started, checked for its class and brought up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Each call consumes the next intent from the activity's queue of started intents. Tests
        // that expect several starts must read them in the same order they happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the real intent so its extras reach onCreate.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String nextUrl(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        // Every link opens BrowserActivity, with the target address in the "url" extra.
        return intent.getStringExtra("url");
    }

    private StartMenuActivity menu() {
        // showMenu starts the menu activity instead of returning it, so next collects it from the
        // host's started intents.
        DialogStartMenuManager.INSTANCE.showMenu(host);
        return next(host, StartMenuActivity.class);
    }

    private static View tagged(Activity activity, String tag) {
        // Searches the whole decor view and returns null when no view carries the tag, which the
        // floating button test relies on.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    /** The browser view holds its toolbar, then the WebView. */
    private static WebView webView(BrowserActivity browser) {
        // Index 1 depends on the toolbar being child 0 of the tagged browser view.
        return (WebView) ((ViewGroup) tagged(browser, Tags.BROWSER_DIALOG)).getChildAt(1);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void startMenuLinksOpenTheBrowser() {
        StartMenuActivity menu = menu();
        // as drawn on a 360x640dp portrait screen, each visible button is wide enough for its caption
        ViewGroup list = menu.findViewById(R.id.net_selnevel_gowrap_start_menu_layout);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof Button && list.getChildAt(i).getVisibility() == View.VISIBLE) {
                Button button = (Button) list.getChildAt(i);
                String caption = button.getText().toString();
                assertTrue(caption, button.getWidth() - button.getCompoundPaddingLeft() - button.getCompoundPaddingRight()
                        >= button.getPaint().measureText(caption));
            }
        }
        tagged(menu, Tags.SITES_WHATS_NEW_BUTTON).performClick();
        assertEquals("https://news.example/", nextUrl(menu));
        tagged(menu, Tags.SITES_FORUM_BUTTON).performClick();
        assertEquals("https://forum.example/", nextUrl(menu));
        tagged(menu, Tags.SITES_WIKI_BUTTON).performClick();
        assertEquals("https://wiki.example/", nextUrl(menu));
        // one social link: the large captioned button
        Button large = menu.findViewById(R.id.net_selnevel_gowrap_start_menu_large_social_button);
        // Exactly one configured social link shows as the large button, captioned with the
        // network's name.
        assertEquals(View.VISIBLE, large.getVisibility());
        assertEquals("Facebook", large.getText().toString());
        large.performClick();
        assertEquals("https://facebook.example/game", nextUrl(menu));
        // While the large button is shown, the row of icon buttons stays empty.
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.net_selnevel_gowrap_start_menu_social_buttons_layout)).getChildCount());
    }

    @Test
    public void severalSocialLinksGiveTheIconRow() throws Exception {
        settings("\"twitterUrl\":\"https://twitter.example/game\",\"youtubeUrl\":\"https://youtube.example/game\"");
        StartMenuActivity menu = menu();
        // With two social links the large button is hidden and the row gets one child per link, in
        // order. Child 1 is therefore the second link.
        assertEquals(View.GONE, menu.findViewById(R.id.net_selnevel_gowrap_start_menu_large_social_button).getVisibility());
        ViewGroup row = menu.findViewById(R.id.net_selnevel_gowrap_start_menu_social_buttons_layout);
        assertEquals(2, row.getChildCount());
        row.getChildAt(1).performClick();
        assertEquals("https://youtube.example/game", nextUrl(menu));
    }

    @Test
    public void storeButtonWithGoPayEnabledAndGuid() {
        GoPaySupport.INSTANCE.setEnabled(true);
        GoPaySupport.INSTANCE.setAppId("store-app");
        // With payments enabled but no guid, the store button is hidden. The guid is then set and
        // a fresh menu is opened, because visibility is decided when the menu is built.
        assertEquals(View.GONE, menu().findViewById(R.id.net_selnevel_gowrap_start_menu_gopay_store_button).getVisibility());
        GoWrapImpl.INSTANCE.setGuid("guid-7");
        StartMenuActivity menu = menu();
        View store = menu.findViewById(R.id.net_selnevel_gowrap_start_menu_gopay_store_button);
        assertEquals(View.VISIBLE, store.getVisibility());
        store.performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());
        // The store screen receives the payment app id and the guid as string extras.
        assertEquals("store-app", intent.getStringExtra("appId"));
        assertEquals("guid-7", intent.getStringExtra("guid"));
    }

    @Test
    public void chatButtonWhenWrapperForcesChat() {
        // The chat button is hidden by default. A new menu opened after chat is forced on shows
        // it.
        assertEquals(View.GONE, menu().findViewById(R.id.net_selnevel_gowrap_start_menu_chat_button).getVisibility());
        Wrapper.INSTANCE.setForceEnableChat(true);
        StartMenuActivity menu = menu();
        View chat = menu.findViewById(R.id.net_selnevel_gowrap_start_menu_chat_button);
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        // Clicking chat stores "checked" under the is_vip preference before it starts the chat
        // activity.
        assertEquals("checked", PreferenceUtils.getPreference(menu, "is_vip"));
        assertEquals("net.selnevel.zopim.client.base.ZopimMainActivity",
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languagePickerKeepsTheLocaleAndRestartsTheMenu() {
        StartMenuActivity menu = menu();
        // Idle lets the spinner attach its adapter and settle its initial selection before the
        // test changes it.
        idle();
        Spinner spinner = (Spinner) tagged(menu, Tags.LANGUAGE_DROP_DOWN_MENU);
        // The picker offers three languages. Position 1 is the one the next lines expect to give
        // "ja".
        assertEquals(3, spinner.getCount());
        spinner.setSelection(1);
        // Spinner selection callbacks are posted, so the locale changes only after idling.
        idle();
        assertEquals("ja", Wrapper.INSTANCE.getCurrentLocale(menu));
        assertEquals("ja", Locale.getDefault().getLanguage());
        // The menu finishes itself and starts a new instance of itself, so the new screen is drawn
        // in the chosen language.
        assertTrue(menu.isFinishing());
        next(menu, StartMenuActivity.class);
    }

    @Test
    public void serverDownBannerOpensTheStatusScreen() throws Exception {
        // The second argument adds a serverStatus object at the top level of wrapper.json, beside
        // urls, marking the server as under maintenance.
        settings("\"facebookUrl\":\"https://facebook.example/game\"", ",\"serverStatus\":{\"status\":\"MAINTENANCE\"}");
        StartMenuActivity menu = menu();
        // The banner is the first child of the first child of the content view, and its child 1
        // holds the status message.
        ViewGroup banner = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        banner = (ViewGroup) banner.getChildAt(0);
        String maintenance = menu.getString(R.string.net_selnevel_gowrap_server_status_server_is_under_maintenance);
        assertEquals(maintenance, ((TextView) banner.getChildAt(1)).getText().toString());
        banner.performClick();
        ServerStatusActivity status = next(menu, ServerStatusActivity.class);
        // The status screen's more-answers button leads on to the support screen.
        tagged(status, Tags.SERVER_STATUS_MORE_ANSWER_BUTTON).performClick();
        next(status, SupportActivity.class);
    }

    @Test
    public void buildInfoOnALongPress() {
        StartMenuActivity menu = menu();
        // A long press on the content view opens an alert whose build info includes the GUID
        // label.
        menu.findViewById(android.R.id.content).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("GUID"));
    }

    private SupportActivity support() {
        StartMenuActivity menu = menu();
        menu.findViewById(R.id.net_selnevel_gowrap_start_menu_support_button).performClick();
        return next(menu, SupportActivity.class);
    }

    /**
     * Article with a title and an HTML body, reused by the FAQ tests.
     */
    private static final String ARTICLE = "{\"title\":\"Lost items\",\"body\":\"<p>Ask support.</p>\"}";

    @Test
    public void faqWithOneSectionOpensTheArticleBody() throws Exception {
        // The FAQ is read from gzipped faq.json.gz, keyed by language with a "default" entry.
        write("faq.json.gz", "{\"default\":{\"sections\":[{\"name\":\"General\",\"articles\":[" + ARTICLE + "]}]}}");
        SupportActivity support = support();
        ExpandableListView list = (ExpandableListView) tagged(support, Tags.SUPPORT_EXPANDABLE_LIST);
        idle();
        // With only one section, the list's groups are the articles themselves, so row 0 is the
        // article title.
        View row = list.getChildAt(0);
        assertEquals("Lost items", ((TextView) row.findViewById(R.id.net_selnevel_gowrap_list_item_text)).getText().toString());
        list.performItemClick(row, 0, 0);
        idle();
        assertTrue(list.isGroupExpanded(0));
        // Expanding the group puts the body at child 1, rendered from HTML to text. The paragraph
        // tags disappear and the trailing whitespace is trimmed.
        TextView body = list.getChildAt(1).findViewById(R.id.net_selnevel_gowrap_list_item_text);
        assertEquals("Ask support.", body.getText().toString().trim());
    }

    @Test
    public void faqWithSeveralSectionsOpensTheArticleInTheBrowser() throws Exception {
        write("faq.json.gz", "{\"default\":{\"sections\":[{\"name\":\"General\",\"articles\":[" + ARTICLE + "]},"
                + "{\"name\":\"Billing\",\"articles\":[]}]}}");
        SupportActivity support = support();
        ExpandableListView list = (ExpandableListView) tagged(support, Tags.SUPPORT_EXPANDABLE_LIST);
        idle();
        // With two sections the groups are sections. Expanding section 0 places a nested list of
        // its articles at child 1.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        ExpandableListView articles = (ExpandableListView) list.getChildAt(1);
        articles.performItemClick(articles.getChildAt(0), 0, 0);
        // Clicking an article in the nested list opens the browser. The browser loads the title as
        // an h1 followed by the body, against the help center base URL.
        BrowserActivity browser = next(support, BrowserActivity.class);
        WebView web = webView(browser);
        assertEquals("http://support.publisher.example/hc/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("<h1>Lost items</h1><p>Ask support.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void faqFallsBackToTheLanguageThenDefault() throws Exception {
        write("faq.json.gz", "{\"default\":{\"sections\":[{\"name\":\"General\",\"articles\":[]}]},"
                + "\"zh\":{\"sections\":[{\"name\":\"一般\",\"articles\":[]}]}}");
        File file = new File(host.getFilesDir(), "net/selnevel/gowrap/faq.json.gz");
        // For "zh_TW" the file has no exact key, so the lookup falls back to the language "zh".
        // For "ja" neither key exists, so the "default" sections are used.
        assertEquals("一般", FaqSupport.parse(file, "zh_TW").getSections().get(0).getName());
        assertEquals("General", FaqSupport.parse(file, "ja").getSections().get(0).getName());
    }

    @Test
    public void helpSearchOpensTheSearchUrl() {
        SupportActivity support = support();
        EditText search = (EditText) tagged(support, Tags.SUPPORT_HELP_SEARCH_INPUT);
        search.setText("lost item");
        // The search action appends the text, form-encoded so the space becomes "+", to
        // helpSearchUrl and then clears the field.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://help.example/search?q=lost+item", nextUrl(support));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void helpButtonOpensTheHelpSite() {
        SupportActivity support = support();
        tagged(support, Tags.SUPPORT_HELP_BUTTON).performClick();
        assertEquals("https://help.example/", nextUrl(support));
    }

    /** The e-mail button leads to the contact categories. */
    private ContactSupportActivity contact() {
        SupportActivity support = support();
        tagged(support, Tags.SUPPORT_EMAIL_BUTTON).performClick();
        return next(support, ContactSupportActivity.class);
    }

    private ContactSupportFormActivity billingForm() {
        ContactSupportActivity contact = contact();
        tagged(contact, Tags.SUPPORT_EMAIL_BILLING_BUTTON).performClick();
        return next(contact, ContactSupportFormActivity.class);
    }

    @Test
    public void contactCategoriesOpenTheFormWithTheirTitle() {
        ContactSupportActivity contact = contact();
        // tags and titles are parallel arrays. Button i must open a form headed by titles[i], and
        // the form's title view is checked for each category.
        String[] tags = {Tags.SUPPORT_EMAIL_BILLING_BUTTON, Tags.SUPPORT_EMAIL_CONNECTION_BUTTON, Tags.SUPPORT_EMAIL_GAMEPLAY_BUTTON,
                Tags.SUPPORT_EMAIL_FEEDBACK_BUTTON, Tags.SUPPORT_EMAIL_ACCOUNT_LOST_BUTTON};
        int[] titles = {R.string.net_selnevel_gowrap_customer_service_dialog_billing_issue,
                R.string.net_selnevel_gowrap_customer_service_dialog_connection_issue,
                R.string.net_selnevel_gowrap_customer_service_dialog_gameplay,
                R.string.net_selnevel_gowrap_customer_service_dialog_feedback,
                R.string.net_selnevel_gowrap_customer_service_dialog_account_lost};
        for (int i = 0; i < tags.length; i++) {
            tagged(contact, tags[i]).performClick();
            ContactSupportFormActivity form = next(contact, ContactSupportFormActivity.class);
            TextView title = form.findViewById(R.id.net_selnevel_gowrap_support_ticket_form_title);
            assertEquals(contact.getString(titles[i]), title.getText().toString());
        }
    }

    @Test
    public void ticketFormValidatesKeepsTheEmailAndSends() throws Exception {
        ContactSupportFormActivity form = billingForm();
        EditText email = form.findViewById(R.id.net_selnevel_gowrap_support_ticket_email_field);
        EditText body = form.findViewById(R.id.net_selnevel_gowrap_support_ticket_body_field);
        View send = tagged(form, Tags.SEND_BUTTON);
        // An empty send marks both fields required. A malformed email is rejected and nothing is
        // saved. Only a valid address is saved to preferences before the upload starts.
        send.performClick();
        assertEquals("Required!", email.getError().toString());
        assertEquals("Required!", body.getError().toString());
        email.setText("not an address");
        body.setText("The shop does not open.");
        send.performClick();
        assertEquals("Please insert the correct email address", email.getError().toString());
        assertNull(PreferenceUtils.getPreference(form, "email_address"));
        email.setText("player@mail.example");
        send.performClick();
        assertEquals("player@mail.example", PreferenceUtils.getPreference(form, "email_address"));
        // the ticket host does not resolve here, so the upload reports its failure
        String failed = form.getString(R.string.net_selnevel_gowrap_support_ticket_sending_failed_message);
        // The upload runs off the main thread. The loop polls up to 100 times at 50 ms, about 5
        // seconds, and idles each time so the toast posted back to the main thread appears.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // A newly opened form fills in the email address saved by the earlier send.
        EditText next = billingForm().findViewById(R.id.net_selnevel_gowrap_support_ticket_email_field);
        assertEquals("player@mail.example", next.getText().toString());
    }

    @Test
    public void tooLargeImageIsNotAttached() throws Exception {
        ContactSupportFormActivity form = billingForm();
        // The seeded Random(1) gives the same noise image on every run.
        BufferedImage noise = new BufferedImage(3500, 3500, BufferedImage.TYPE_INT_RGB); // over 20 MB as JPEG
        Random random = new Random(1);
        for (int y = 0; y < 3500; y++) {
            for (int x = 0; x < 3500; x++) {
                noise.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The image is encoded as PNG and served by the content resolver under the content URI
        // that the pick result returns.
        ImageIO.write(noise, "png", png);
        Uri image = Uri.parse("content://media/external/images/media/1");
        shadowOf(form.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        tagged(form, Tags.COMPOSE_EMAIL_ATTACHMENT).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The result is delivered as the answer to the attachment picker's request. The form reads
        // the image, finds it over the limit and shows the toast with "20MB".
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(form.getString(R.string.net_selnevel_gowrap_support_ticket_attachment_too_large_message, "20MB"),
                ShadowToast.getTextOfLatestToast());
        // The form's attachment bytes stay null, so no file part would be sent.
        assertNull(ReflectionHelpers.getField(form, "attachmentBytes")); // nothing to upload
    }

    @Test
    public void browserShowsTheUrlAndClosesOnBackOrClose() {
        StartMenuActivity menu = menu();
        tagged(menu, Tags.SITES_WIKI_BUTTON).performClick();
        BrowserActivity browser = next(menu, BrowserActivity.class);
        WebView web = webView(browser);
        // The browser loads the URL directly instead of loading HTML data.
        assertEquals("https://wiki.example/", shadowOf(web).getLastLoadedUrl());
        tagged(browser, Tags.BROWSER_BACK_BUTTON).performClick(); // no history: back closes
        assertTrue(browser.isFinishing());
        tagged(menu, Tags.SITES_FORUM_BUTTON).performClick();
        browser = next(menu, BrowserActivity.class);
        // The close button finishes the browser just as back does when there is no history.
        tagged(browser, Tags.BROWSER_CLOSE_BUTTON).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void floatingButtonOpensTheStartMenu() {
        // setUp disabled the floating button, so this first onCreate adds no view tagged FAB.
        FabManager.onCreate(host);
        assertNull(tagged(host, Tags.FAB));
        Wrapper.INSTANCE.setDisableFab(false);
        FabManager.onCreate(host);
        // The touch handling sits on the parent of the tagged view, so events are sent there.
        View fab = (View) tagged(host, Tags.FAB).getParent();
        // A down and an up at the same point and time count as a tap rather than a drag, which
        // opens the start menu.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        next(host, StartMenuActivity.class);
    }
}
