/*
 * Runs on its own thread from PaymentImpl.launchSetup: it registers a time-slotted content handler
 * callback, then asks the midlet's platform to open the payment enabler download, ignoring
 * ConnectionNotFoundException.
 */
package com.nokia.payment.priv;

import javax.microedition.io.ConnectionNotFoundException;

final class StoreLauncher implements Runnable {

    private final PaymentImpl owner;

    StoreLauncher(final PaymentImpl owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            PaymentImpl.registerChapiCallback(owner);
            PaymentImpl.getMidlet(owner).platformRequest(
                    "https://p.d.ovi.com/p/d/ovistore_static/niap/NokiaInAppPaymentEnabler.jad");
        } catch (ConnectionNotFoundException cnfe) {
        }
    }
}
