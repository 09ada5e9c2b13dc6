/*
 * Drives InAppPurchase through AppModuleHook in the way an activity wires it, and checks what
 * reaches Unity by reading Robolectric log entries tagged "UnitySendMessage". setUp drops the
 * singletons and builds the hook on a fresh activity. It sets a public key, creates the purchase
 * module before hook.onCreate, then names the Unity receiver and its methods. Each test runs
 * IabSetup and idles the main looper so queued billing callbacks complete before the asserts.
 */
package com.calvotor.sgn.appmodulekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calvotor.sgn.appmodulekit.config.DebugLogDefinition;
import com.calvotor.sgn.appmodulekit.config.DefinitionFactory;
import com.calvotor.sgn.appmodulekit.config.IAPDefinition;
import com.calvotor.sgn.appmodulekit.debug.DebugLog;
import com.calvotor.sgn.appmodulekit.iap.IAPCallbackUnity;
import com.calvotor.sgn.appmodulekit.iap.InAppPurchase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Billing through InAppPurchase as MainActivity joins it, against the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IapTest {
    private AppModuleHook hook;
    private InAppPurchase iap;

    @Before
    public void setUp() {
        DebugLog.SetDefinition(new DebugLogDefinition());
        // Both singletons outlive a single test, so they are dropped before Create builds new
        // ones.
        AppModuleHook.Destroy();
        InAppPurchase.Destroy();
        hook = AppModuleHook.Create(Robolectric.buildActivity(Activity.class).setup().get(), new DefinitionFactory());
        // Setup reports to Unity only with a non-empty key; noPublicKeyNoSetup clears it to show
        // that nothing is sent then.
        IAPDefinition.setBase64encodedpublickey("test-key");
        iap = InAppPurchase.Create(hook);
        hook.onCreate();
        ((IAPCallbackUnity) iap.getCallback()).setRecieverClass("IAP", "SetupDone", "SetupFailed", "ProductList",
                "Bought", "NotBought", "Restored", "Deferred");
        // Clearing the log after wiring leaves only the messages the test itself causes.
        ShadowLog.clear();
    }

    private void setUpBilling() {
        iap.IabSetup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the text of every "UnitySendMessage" entry in order, each shaped as
     * receiver.method(argument).
     */
    private static List<String> sent() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void setupReportsToUnityReceiver() {
        setUpBilling();
        assertEquals(List.of("IAP.SetupDone()"), sent());
    }

    @Test
    public void productQueryReportsListAndAllowsPayments() {
        setUpBilling();
        assertFalse(iap.canMakePayments());
        iap.getItemDetails("gem1,gem2");
        shadowOf(Looper.getMainLooper()).idle();
        // The argument is URL-encoded JSON that decodes to {"detail":[]}, an empty product list.
        assertTrue(sent().contains("IAP.ProductList(%7B%22detail%22%3A%5B%5D%7D)"));
        assertTrue(iap.canMakePayments());
        // A second onCreate resets the payment flag, as the assertion after it shows.
        hook.onCreate();
        assertFalse(iap.canMakePayments());
    }

    @Test
    public void purchaseReportsFailureForItsTransaction() {
        setUpBilling();
        assertTrue(iap.StartPurchase("gem1", "tid-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent().contains("IAP.NotBought(tid-1)"));
        assertEquals(0, iap.getPurchaseNum());
        // The hook claims request code 10001 for the purchase module, while 23489 is not handled
        // and returns false.
        assertTrue(hook.handleActivityResult(10001, Activity.RESULT_CANCELED, null));
        assertFalse(hook.handleActivityResult(23489, Activity.RESULT_OK, null));
    }

    @Test
    public void consumeAndReceiptForUnknownIdAnswerFalseAndNull() {
        setUpBilling();
        assertFalse(iap.consumePurchase("tid-9"));
        assertNull(iap.getTransactionString("tid-9"));
        // An index with no purchase behind it answers an empty string, not null.
        assertEquals("", iap.getPurchaseID(0));
    }

    @Test
    public void noPublicKeyNoSetup() {
        IAPDefinition.setBase64encodedpublickey("");
        setUpBilling();
        assertTrue(sent().isEmpty());
        assertFalse(iap.StartPurchase("gem1", "tid-1"));
        assertFalse(iap.consumePurchase("tid-1"));
    }
}
