/*
 * Runs three purchase outcomes in one test, with the store's answer coming from enabler MIDlets
 * registered in the content handler Registry. Restarts reuse the same record store, so the bought
 * flag and trial time saved in one run are what the next start reads.
 */
package com.taltavik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.content.Registry;

import org.junit.Test;

import com.nokia.iapmidlet.IAPMidlet;
import com.nokia.payment.priv.MapLoader;

import unnamed.MainMenuScreen;
import unnamed.SplashView;

/** Buy without an enabler launches the store; unpaid keeps the trial; paid is stored and ends it. */
public class PurchaseTest {
    /**
     * Takes the stock answer and overwrites its third entry with "0"; registered as the enabler,
     * this is the answer that leads to the stored purchase below.
     */
    public static class PaidEnabler extends IAPMidlet {
        public String[] answer(String[] request) {
            String[] a = super.answer(request);
            a[2] = "0";
            return a;
        }
    }

    private static void enabler(Class c) throws Exception {
        Registry.getRegistry(null).register(c.getName(), null, null, null, null, IAPMidlet.class.getName(), null);
    }

    private static String bought() {
        return RecordStorage.instance.getValue("bought");
    }

    @Test
    public void buy() throws Exception {
        Device.start();
        // With no handler registered, Buy Now falls back to a platform request for the enabler
        // JAD.
        Registry.getRegistry(null).unregister(IAPMidlet.class.getName());
        Device.press("Buy Now");
        Device.waitFor("the store launch", () -> Device.urls.toString().endsWith("/NokiaInAppPaymentEnabler.jad]"));
        enabler(IAPMidlet.class);

        Device.restart();
        Device.press("Buy Now");
        Device.waitFor("the answer", () -> !MapLoader.isBusy());
        // One second of trial is left so the restarted form still offers Try Free.
        RecordStorage.saveValue("timeRemaining", "1");
        Device.restart();
        assertEquals("false", bought());
        assertTrue(Device.formText().indexOf("Try Free") > 0);

        enabler(PaidEnabler.class);
        Device.press("Buy Now");
        Device.waitFor("the purchase", () -> "true".equals(bought()));
        Device.press("Try Free");
        Device.waitForView(MainMenuScreen.class);
        // After Try Free the canvas is current; after a restart the bought copy opens on the
        // canvas and splash instead of the trial form.
        assertSame(Device.canvas(), Device.current());
        Device.restart();
        assertSame(Device.canvas(), Device.current());
        Device.waitForView(SplashView.class);
    }
}
