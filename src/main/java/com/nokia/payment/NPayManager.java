package com.nokia.payment;

import com.nokia.payment.priv.PaymentImpl;

import javax.microedition.midlet.MIDlet;

/**
 * Entry point of the Nokia In-App Payment library.
 */
public final class NPayManager {

    public PaymentImpl paymentImpl = null;

    /**
     * Constructs and initialize NPayManager instance
     * @param midlet - the main midlet of the executing application
     * @throws NPayException - if the midlet is null
     */
    public NPayManager(MIDlet midlet) throws NPayException {
        if (midlet == null) {
            throw new NPayException("MIDlet passed as parameter cannot be null", 1);
        }

        paymentImpl = new PaymentImpl(midlet);
    }

    /**
     * Checks if In-App Payment library is available on device
     * @return true if the library is available
     */
    public final boolean isNPayAvailable() {
        if (paymentImpl != null) {
            return paymentImpl.isAvailable();
        } else {
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        }
    }

    /**
     * Opens the purchase dialog for the given ID.
     * The result is reported through NPayListener.purchaseCompleted().
     * @param itemId - the unique identifier of the purchasable item
     */
    public final void purchaseProduct(String itemId) {
        if (paymentImpl != null) {
            paymentImpl.purchase(itemId);
        } else {
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        }
    }

    /**
     * Launches the setup interface of the Nokia In-App Payment Library.
     */
    public final void launchNPaySetup() {
        if (paymentImpl != null) {
            paymentImpl.launchSetup();
        } else {
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        }
    }

}
