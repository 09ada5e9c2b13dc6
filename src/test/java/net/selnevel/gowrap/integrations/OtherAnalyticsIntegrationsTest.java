/*
 * Checks five analytics integrations that the game initializes and registers with GoWrapImpl
 * itself, and the exchange-rate provider. setUp registers all five and sets a GUID, so one
 * GoWrap.trackEvent reaches each of them, and the tests compare the line each SDK logs for the
 * same event or purchase. The exchange-rate test seeds a cached rates file and points HTTPS at a
 * local refusing proxy, checking that the cached rate is served before and after the refresh
 * fails.
 */
package net.selnevel.gowrap.integrations;

import static net.selnevel.gowrap.integrations.OtherAdIntegrationsTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.adjust.AdjustSupport;
import net.selnevel.gowrap.integrations.apsalar.ApsalarSupport;
import net.selnevel.gowrap.integrations.flurry.FlurrySupport;
import net.selnevel.gowrap.integrations.kochava.KochavaSupport;
import net.selnevel.gowrap.integrations.metaps.MetapsSupport;
import net.selnevel.gowrap.sdk.GoWrap;
import net.selnevel.gowrap.support.ExchangeRatesProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The analytics integrations a game inits and registers itself: Adjust, Apsalar, Flurry, Kochava,
 * Metaps; and the exchange rates.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAnalyticsIntegrationsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Only Adjust and Kochava need an explicit init here; the other three are registered
        // without one.
        AdjustSupport.INSTANCE.init(context, "appToken", "sandbox", true);
        KochavaSupport.INSTANCE.init(context, "kochavaApp", false);
        GoWrapImpl.INSTANCE.register(AdjustSupport.INSTANCE);
        GoWrapImpl.INSTANCE.register(ApsalarSupport.INSTANCE);
        GoWrapImpl.INSTANCE.register(FlurrySupport.INSTANCE);
        GoWrapImpl.INSTANCE.register(KochavaSupport.INSTANCE);
        GoWrapImpl.INSTANCE.register(MetapsSupport.INSTANCE);
        // The GUID set here shows up as player_id in every Kochava payload below.
        GoWrapImpl.INSTANCE.setGuid("guid-1");
    }

    @After
    public void tearDown() {
        GoWrapImpl.INSTANCE.setGuid(null);
    }

    @Test
    public void eventsReachEachIntegration() {
        // One call reaches all five registered integrations, each logging its own format.
        GoWrap.trackEvent("DEFAULT", "GAME_LAUNCH");
        assertTrue(logged("Adjust", "trackEvent(DEFAULT.GAME_LAUNCH)"));
        assertTrue(logged("Apsalar", "event(DEFAULT.GAME_LAUNCH)"));
        assertTrue(logged("FlurryAgent", "logEvent(DEFAULT.GAME_LAUNCH)"));
        // Kochava sends the name as the event and puts the GUID and category into a JSON payload.
        assertTrue(logged("Kochava", "event(GAME_LAUNCH, {\"player_id\":\"guid-1\",\"event_category\":\"DEFAULT\"})"));
        assertTrue(logged("Metaps", "trackEvent(DEFAULT, GAME_LAUNCH)"));

        // With a null category, Apsalar uses only the name and puts the value in a list.
        ApsalarSupport.INSTANCE.trackEvent(null, "score", 5);
        FlurrySupport.INSTANCE.trackEvent("level", "score", 5);
        MetapsSupport.INSTANCE.trackEvent("level", "score", 5);
        assertTrue(logged("Apsalar", "event(score, [5])"));
        assertTrue(logged("FlurryAgent", "logEvent(level.score, {value=5})"));
        assertTrue(logged("Metaps", "trackEvent(level, score, 5)"));
    }

    @Test
    public void purchasesReachEachIntegration() {
        AdjustSupport.INSTANCE.trackPurchase("gem", "JPY", 120.0, "data", "signature");
        ApsalarSupport.INSTANCE.trackPurchase("gem", "JPY", 120.0, "data", "signature");
        FlurrySupport.INSTANCE.trackPurchase("gem", "JPY", 120.0, "data", "signature");
        // Each integration gets the same purchase; the data and signature arguments show up in
        // none of the lines below.
        KochavaSupport.INSTANCE.trackPurchase("gem", "JPY", 120.0, "data", "signature");
        MetapsSupport.INSTANCE.trackPurchase("gem", "JPY", 120.0, "data", "signature");
        assertTrue(logged("Adjust", "trackEvent(purchase.gem, 120.0 JPY)"));
        assertTrue(logged("Apsalar", "event(purchase.gem, [120.0, JPY])"));
        assertTrue(logged("FlurryAgent", "logEvent(purchase.gem, {currencyCode=JPY, price=120.0})"));
        // Kochava sends the price as the string "120.0" under sum.
        assertTrue(logged("Kochava",
                "event(purchase, {\"player_id\":\"guid-1\",\"item_id\":\"gem\",\"currency\":\"JPY\",\"sum\":\"120.0\"})"));
        assertTrue(logged("Metaps", "trackPurchase(gem, 120.0, JPY)"));
    }

    @Test
    public void kochavaSplitsTutorialAndAchievementEvents() {
        // "TUTORIAL_STEP_3" is split into the event TUTORIAL_STEP and the step "3" in the payload.
        KochavaSupport.INSTANCE.trackEvent("tutorial", "TUTORIAL_STEP_3");
        // The part after the ACHIEVEMENT_UNLOCKED_ prefix becomes achievement_name, the value 10
        // becomes sum "10", and the null category leaves event_category out.
        KochavaSupport.INSTANCE.trackEvent(null, "ACHIEVEMENT_UNLOCKED_firstWin", 10);
        assertTrue(logged("Kochava",
                "event(TUTORIAL_STEP, {\"player_id\":\"guid-1\",\"event_category\":\"tutorial\",\"tutorial_step\":\"3\"})"));
        assertTrue(logged("Kochava",
                "event(ACHIEVEMENT_UNLOCKED, {\"player_id\":\"guid-1\",\"sum\":\"10\",\"achievement_name\":\"firstWin\"})"));
    }

    @Test
    public void exchangeRateIsReadFromTheCachedRatesFile() throws Exception {
        File rates = new File(context.getFilesDir(), "net/selnevel/gowrap/rates.json");
        rates.getParentFile().mkdirs();
        // Quotes are keyed by currency against the USD source; this file holds only JPY at 110.5.
        Files.writeString(rates.toPath(), "{\"timestamp\":1,\"source\":\"USD\",\"quotes\":{\"JPY\":110.5}}");
        // the refresh goes through a proxy on this machine, which refuses it: no test reaches the rates host
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 gave the socket a free port; these properties send the provider's HTTPS
            // request to it.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            try {
                ExchangeRatesProvider.INSTANCE.init(context);
                // The cached rate can be read right after init, before the proxy has accepted the
                // refresh's connection; the lookup ignores case, since "jpy" finds JPY.
                assertEquals(110.5, ExchangeRatesProvider.INSTANCE.getUsdExchangeRate("jpy"), 0.0);
                // A currency missing from the quotes gives null, not zero.
                assertNull(ExchangeRatesProvider.INSTANCE.getUsdExchangeRate("EUR"));
                // A ten-second limit on accept, so the test fails if the refresh never connects
                // instead of hanging.
                proxy.setSoTimeout(10000);
                try (Socket refresh = proxy.accept()) {
                    BufferedReader request = new BufferedReader(
                            new InputStreamReader(refresh.getInputStream(), StandardCharsets.US_ASCII));
                    // The first line of the tunnel request names the rates host and port 443.
                    assertEquals("CONNECT rates-content.example:443 HTTP/1.1", request.readLine());
                    // Reads the request headers up to the blank line that ends them, before
                    // answering.
                    while (!request.readLine().isEmpty()) {
                    }
                    // Answering 403 refuses the tunnel, so the refresh fails without reaching any
                    // network.
                    refresh.getOutputStream().write("HTTP/1.1 403 Forbidden\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                }
            } finally {
                // Cleared in finally so the proxy settings do not stay in this JVM for other
                // tests.
                System.clearProperty("https.proxyHost");
                System.clearProperty("https.proxyPort");
            }
        }
        // After the failed refresh, the cached rate is still served unchanged.
        assertEquals(110.5, ExchangeRatesProvider.INSTANCE.getUsdExchangeRate("JPY"), 0.0);
    }
}
