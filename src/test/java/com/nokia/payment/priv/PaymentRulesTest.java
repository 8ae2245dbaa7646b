/*
 * Drives PaymentImpl on the started device in one sequence. launchSetup with a four-digit MCC
 * property must store "NA", and with a three-digit one the MCC itself. A purchase answered by
 * Malformed must complete with status 1. Price lists saved through PriceSaveThread must then come
 * back from getPrice. Each impl() builds a fresh PaymentImpl whose listener stores the completed
 * purchase in result.
 */
package com.nokia.payment.priv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.content.Registry;

import org.junit.Test;

import com.nokia.iapmidlet.IAPMidlet;
import com.nokia.payment.NPayListener;
import com.nokia.payment.ProductData;
import com.nokia.payment.PurchaseData;
import com.taltavik.game.Device;
import com.taltavik.game.GameMIDlet;

/** The payment library's MCC answer, price table (one price; a key that begins another) and malformed enabler answer. */
public class PaymentRulesTest {
    private PurchaseData result;

    public static class Malformed extends IAPMidlet {
        /**
         * Echoes the request's first two fields and adds "0", a three-field answer.
         */
        public String[] answer(String[] request) {
            return new String[] {request[0], request[1], "0"};
        }
    }

    private PaymentImpl impl() {
        PaymentImpl p = new PaymentImpl(GameMIDlet.instance);
        p.initialise(new NPayListener() {
            public void purchaseCompleted(PurchaseData d) {
                result = d;
            }

            public void productDataReceived(ProductData[] d) {
            }
        });
        return p;
    }

    @Test
    public void rules() throws Exception {
        Device.start();
        System.setProperty("iap.mcc", "2440");
        impl().launchSetup();
        Device.waitFor("no MCC", () -> "NA".equals(MapLoader.getStoredMcc()));
        System.setProperty("iap.mcc", "244");
        PaymentImpl p = impl();
        // Before any price list is saved, the fresh instance must report unavailable.
        assertFalse(p.isAvailable());
        p.launchSetup();
        Device.waitFor("the MCC", () -> "244".equals(MapLoader.getStoredMcc()));

        // Registers Malformed with the content registry under IAPMidlet's class name before the
        // purchase.
        Registry.getRegistry(null).register(Malformed.class.getName(), null, null, null, null,
                IAPMidlet.class.getName(), null);
        p.purchase("1164960");
        Device.waitFor("the answer", () -> result != null);
        assertEquals(1, result.status);

        // run() is called directly, so each save finishes on this thread before the next line
        // reads it back.
        new PriceSaveThread(new String[] {"244", "0.99 EUR"}).run();
        assertEquals("0.99 EUR", PaymentImpl.getPrice(impl(), "1"));
        // The longer list replaces the one for "244". The save under "24", a prefix of "244", must
        // not disturb it: the third price is still found and a pricepoint beyond the list gives
        // null.
        new PriceSaveThread(new String[] {"244", "1.99 EUR", "2.99 EUR"}).run();
        new PriceSaveThread(new String[] {"24", "0.49 EUR"}).run();
        p = impl();
        assertTrue(p.isAvailable());
        assertEquals("2.99 EUR", PaymentImpl.getPrice(p, PaymentImpl.getPricepoint(p, "1164963")));
        assertNull(PaymentImpl.getPrice(p, PaymentImpl.getPricepoint(p, "1164965")));
    }
}
