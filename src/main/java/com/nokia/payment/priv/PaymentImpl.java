/*
 * Talks to the platform payment midlet through the Content Handler API. purchase sends an
 * Invocation carrying the application variant and product ID, and the registry calls back
 * invocationResponseNotify, which builds PurchaseData for the listener or consumes special replies
 * whose product ID starts with RESTORABLES, PERF_TEST or FETCH_MCC. An MCC reply stores the code,
 * reloads the cached price table and starts ProductDataDispatcher on a new thread to report
 * prices. MapLoader's busy flag and the lock object coordinate a request with the previous one:
 * initialise and purchase wait up to two seconds on lock, which invocationRequestNotify wakes.
 * initialise must run first, because it sets the listener and obtains the registry that purchase,
 * checkHandlers and both callbacks use.
 */
package com.nokia.payment.priv;

import com.nokia.payment.NPayException;
import com.nokia.payment.NPayListener;
import com.nokia.payment.PurchaseData;
import com.taltavik.game.VservManager;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.content.ContentHandler;
import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;
import javax.microedition.content.ResponseListener;
import javax.microedition.midlet.MIDlet;

public final class PaymentImpl implements RequestListener, ResponseListener {

    /* ------ Internal member variables ------ */
    private NPayListener listener = null;
    private NPayListener pendingListener = null;
    private Registry registry = null;
    private ContentHandlerServer contentServer = null;
    private MIDlet midlet = null;
    /**
     * Set when launchSetup starts the store launcher; purchase throws while it is set, and a
     * successful isAvailable clears it again.
     */
    private boolean setupLaunched = false;
    private Hashtable priceTable = null;
    private volatile boolean busy = false;
    /**
     * Raised by ProductDataDispatcher around productDataReceived; handleMccResponse throws instead
     * of starting a second dispatch while it is set.
     */
    private volatile boolean priceListInProgress = false;
    /**
     * True only while listener.purchaseCompleted runs, so a purchase started from inside that
     * callback throws.
     */
    private volatile boolean purchaseInProgress = false;
    private volatile boolean perfTestActive = false;
    /**
     * Set by either registry callback; once true, isMccMissing reports the MCC as present without
     * reading storage.
     */
    private boolean responseReceived = false;
    /**
     * Static, so it is shared by all instances: ProductDataDispatcher writes it and
     * handleMccResponse reads it as the list of IDs to price.
     */
    private static String[] priceIds = null;

    /**
     * Monitor used only for the timed waits in initialise and purchase and the notifyAll in
     * invocationRequestNotify.
     */
    private Object lock = new Object();


    /* -------- Constructor -------- */
    public PaymentImpl(MIDlet midlet) {

        // The price table is loaded once here and reloaded only in handleMccResponse after an MCC
        // reply.
        this.midlet = midlet;
        // Loading cached price and currency values
        priceTable = MapLoader.loadPriceTable();
    }

    /* -------- Method for async init call -------- */
    public final void initialise(NPayListener listener) {
        // Every throwable, including the checked NPayException, is rethrown unchecked through
        // sneakyThrow, so callers see it although the method declares nothing.
        try {
            this.listener = listener;

            // Register for invocation callback
            registry = Registry.getRegistry(midlet.getClass().getName());

            // Without a registry no invocation or callback is possible, so initialisation fails
            // with code 2.
            if (registry != null) {
                registry.setListener(this);
            } else {
                throw new NPayException("Unable to initialize In-App Payment library (registry is null)", 2);
            }

            // A missing server is tolerated; the server listener only matters for incoming
            // requests handled by invocationRequestNotify.
            try {
                contentServer = Registry.getServer(midlet.getClass().getName());
                if (contentServer != null) {
                    contentServer.setListener(this);
                }
            } catch (ContentHandlerException che) {
                // No action taken
            }

            // Wait for any previous pending processing
            if (MapLoader.isBusy()) {
                synchronized (lock) {
                    try {
                        // Waits at most 2000 ms for invocationRequestNotify to call notifyAll; the
                        // busy flag is then cleared whether or not that wake-up came.
                        lock.wait(2000);
                    } catch (InterruptedException ie) {
                        // No action
                    }
                }

                MapLoader.setBusy(false);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /* -------- Handle Purchase event -------- */
    public final void purchase(String productId) {
        try {
            // Purchases stay blocked from launchSetup's fallback path until isAvailable succeeds
            // again.
            if (setupLaunched) {
                throw new IllegalStateException("Method cannot be called, when launchNPaySetup() has been called.");
            }

            if (purchaseInProgress) {
                throw new IllegalStateException("purchaseCompleted() callback in progress");
            }

            // Default used when there is no midlet, or when the Application-Variant-Id property is
            // missing or empty.
            String appVariant = "000000";

            if (midlet != null) {
                appVariant = midlet.getAppProperty("Application-Variant-Id");

                if (appVariant == null || appVariant.length() == 0) {
                    appVariant = "000000";
                }
            }

            // Unregister itself to get hold of the platform response
            registry.unregister(midlet.getClass().getName());

            // Construct the arguments, which need to be passed for invocation
            String invocArgs[] = {appVariant, productId, "1", "Purchase failed"};

            // While the payment midlet is busy, wait for it before a new purchase
            if (MapLoader.isBusy()) {
                // Gives an earlier request up to 2000 ms to finish before this one is sent.
                synchronized (lock) {
                    try {
                        lock.wait(2000);
                    } catch (InterruptedException ie) {
                    }
                }
            }


            // If the busy flag is still set after the wait, the purchase is dropped without any
            // call to the listener.
            if (!MapLoader.isBusy()) {
                // Mark the payment midlet as busy
                MapLoader.setBusy(true);
                // Targets the payment midlet by ID with responseRequired true, so the registry
                // reports the result through invocationResponseNotify.
                Invocation invoc = new Invocation(null, null, "com.nokia.iapmidlet.IAPMidlet", true, null);
                invoc.setArgs(invocArgs);

                try {
                    // invoke returns true when this midlet must exit before the handler can run;
                    // only then is the VservManager set up.
                    if (registry.invoke(invoc)) {
                        vservMidlet = midlet;

                        // isEndInstanceRunning is static and nothing resets it, so the
                        // VservManager is created at most once per class load.
                        if (isEndInstanceRunning) {
                            return;
                        } else {
                            isEndInstanceRunning = true;
                            // Ad settings handed to VservManager as string key/value pairs.
                            configHashTable = new Hashtable();
                            configHashTable.put("staticAdOnlyOnFailure", "false");
                            configHashTable.put("viewMandatory", "true");
                            configHashTable.put("zoneId", "YOUR_ZONE_ID");
                            configHashTable.put("showAt", "both");
                            configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
                            configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
                            configHashTable.put("staticAdTemplate", "staticAd_end.txt");
                            configHashTable.put("staticAdPosition", "0");
                            configHashTable.put("startAfterCount", "0");
                            configHashTable.put("showAds", "true");
                            VservManager vservManager = new VservManager(vservMidlet, configHashTable);
                            vservManager.showAtEnd();
                        }
                    }
                } catch (IllegalArgumentException iae) {
                    // Every invocation failure becomes NPayException code 4, thrown unchecked by
                    // the outer handler.
                    throw new NPayException("NPAy invoc", 4);
                } catch (ContentHandlerException che) {
                    throw new NPayException("NPAy invoc", 4);
                } catch (IOException ioe) {
                    throw new NPayException("NPAy invoc", 4);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /* --------Get listed price information for the given ID -------- */
    private String getPriceForId(String pricepointId) {
        if (pricepointId == null) {
            return null;
        }

        String price = null;

        // Check that the Hashtable exists
        if (priceTable == null || priceTable.get("PriceList") == null) {
            return null;
        }

        Object o = priceTable.get("PriceList");

        // The cached PriceList entry must be a String array; anything else gives no price.
        if (!(o instanceof String[])) {
            return null;
        }

        String[] list = (String[]) o;
        int pricepoint = -1;


        try {
            pricepoint = Integer.parseInt(pricepointId);

            // Pricepoint IDs are 1-based: "3" selects list[2], while "0", negatives, values past
            // the list length or non-numeric text give null.
            if (pricepoint > 0 && list.length >= pricepoint) {
                //For prevent the index out of bound exception
                price = list[pricepoint - 1];
            }
        } catch (NumberFormatException nfe) {
            // No action
        }

        return price;
    }

    /* --------get payment availability state-------- */
    public final boolean isAvailable() {
        // Used only for the handler lookup; this invocation is never sent.
        Invocation invoc = new Invocation(null, null, "com.nokia.iapmidlet.IAPMidlet", true, null);

        try {
            checkHandlers(invoc);

            // Reports unavailable when no response has arrived yet and no valid three-character
            // MCC is stored.
            if (isMccMissing()) {
                return false;
            }

            setupLaunched = false;

            return true;
        } catch (Exception e) {
            // Any failure, including a missing handler or an authority rejected by checkHandlers,
            // means not available.
            return false;
        }
    }

    /* --------Launch Nokia In-App Setup Utility-------- */
    public final void launchSetup() {
        Invocation invoc = new Invocation(null, null, "com.nokia.iapmidlet.IAPMidlet", true, null);

        try {
            checkHandlers(invoc);
            // With the handler present but the MCC missing, a FETCH_MCC_REQ pseudo-purchase asks
            // the payment midlet for it; the reply reaches handleMccResponse through either
            // registry callback.
            if (isMccMissing()) {
                // Check that stored MCC is there
                String code = MapLoader.getMcc();

                // The request is skipped when MapLoader.getMcc already returns a three-character
                // code.
                if (code == null || code.length() != 3) {
                    // Sending specially formatted fetch MCC message
                    try {
                        String fetchMcc = "FETCH_MCC_REQ";
                        purchase(fetchMcc);
                    } catch (Exception e) {
                        // Ignored
                    }
                }
                return;
            }

            return;
        } catch (Exception e) {
            // When the handler check throws, purchases are blocked and StoreLauncher requests the
            // payment enabler download on a new thread.
            setupLaunched = true;
            new Thread(new StoreLauncher(PaymentImpl.this)).start();
            return;
        }
    }

    /* --------Check that handler for the payment midlet is available-------- */
    private void checkHandlers(Invocation invoc) {
        ContentHandler handlers[] = null;

        try {

            handlers = registry.findHandler(invoc);

            // A null result is treated the same as no registered handler.
            if (handlers == null) {
                throw new ContentHandlerException("Handler for payment midlet not found", 0);
            }

            for (int i = 0; i < handlers.length; i++) {
                String authority = handlers[i].getAuthority();

                if (authority == null) {
                    throw new NPayException("Missing payment midlet authority", 5);
                }

                // Every handler's authority must contain one of the two accepted substrings; the
                // first one that does not stops the check with code 6.
                if (authority.indexOf("Nokia") != -1 || authority.indexOf("NOCA") != -1) {
                    continue;
                } else {
                    throw new NPayException("Untrusted payment midlet authority " + (authority != null ? authority
                            : ""), 6);
                }
            }

        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /* --------Callback from registry when payment midlet invocation completes-------- */
    public final void invocationResponseNotify(Registry reg) {
        // Cleared first, so a malformed reply still leaves the next purchase free to send.
        MapLoader.setBusy(false);
        responseReceived = true;
        //Get the response from the payment midlet
        Invocation resp = reg.getResponse(false);

        // Set fields with default values (= initialize variables)
        String productId = null;
        String appVariant = null;
        int status = 1;
        String errorMsg = null;
        String responseCode = null;
        PurchaseData pData;


        try {

            // Expected argument layout: 0 variant, 1 product ID, 2 status, 3 message, 4 currency,
            // 5 response code.
            appVariant = resp.getArgs()[0];
            // Replies with a special product ID prefix are handled in the branches below and never
            // reach purchaseCompleted.
            productId = resp.getArgs()[1];

            // Check if this is response
            if (productId.startsWith("RESTORABLES")) {
                return;
            } else if (productId.startsWith("PERF_TEST")) {
                String perfMessage = productId; // Save the full response message

                String perfTestItems[] = {null, null, null};

                if (perfMessage.startsWith("PERF_TEST_RESP")) {
                    perfTestItems = MapLoader.splitMessage(perfMessage, ":");
                }

                perfTestActive = true;

                perfTestActive = false;
                return;
            } else if (productId.startsWith("FETCH_MCC")) {
                handleMccResponse(productId);
                return;
            }

            // A non-numeric status or fewer than six arguments lands in the catch, which reports a
            // failure with status 1 and empty IDs.
            status = Integer.parseInt(resp.getArgs()[2]);
            errorMsg = resp.getArgs()[3];
            // The currency from each purchase reply is stored before the remaining arguments are
            // read.
            MapLoader.storeCurrency(resp.getArgs()[4]);
            responseCode = resp.getArgs()[5];
            pData = new PurchaseData(appVariant, productId, status, errorMsg, responseCode);
        } catch (Exception ioNPE) {
            // Malformed response arguments
            pData = new PurchaseData("", "", 1, "Invalid parameter from payment midlet", "");
        }

        purchaseInProgress = true;

        // The listener is the one passed to initialise.
        listener.purchaseCompleted(pData);

        purchaseInProgress = false;

        // Any further queued responses are drained here and discarded without being processed.
        Invocation tmp = reg.getResponse(false);
        while (tmp != null) {
            tmp = reg.getResponse(false);
        }

    }

    /* --------Sub method to handle mcc fetch responses-------- */
    private void handleMccResponse(String message) throws NPayException {
        // Fetching the MCC
        String mcc = "NA";

        // Only a FETCH_MCC_RESP message is split; element 1 of the split becomes the candidate
        // MCC.
        if (message != null && message.startsWith("FETCH_MCC_RESP")) {
            String[] mccResp = MapLoader.splitMessage(message, ":");
            mcc = mccResp[1];
        }

        // Anything other than three characters, including the unsplit request echo, is stored as
        // "NA".
        if (mcc == null || mcc.length() != 3) {
            mcc = "NA";
        }

        MapLoader.storeMcc(mcc);
        // The price table is reloaded after the new MCC is stored.
        priceTable = MapLoader.loadPriceTable();

        String[] ids = getPriceIds();

        if (listener == null) {
            throw new NPayException("No IAPResponseListener found", 3);
        }

        if (priceListInProgress) {
            throw new IllegalStateException("productDataReceived() callback in progress");
        } else {
            new Thread(new ProductDataDispatcher(PaymentImpl.this, ids)).start();
        }
    }

    /* --------Callback from registry when a request arrives during setup -------- */
    public final void invocationRequestNotify(ContentHandlerServer handler) {
        // Stop any previous pending processing
        MapLoader.setBusy(false);
        // Marks a reply as received, so isMccMissing stops reporting the MCC as missing.
        responseReceived = true;

        // Unregister itself
        registry.unregister(midlet.getClass().getName());

        String productId = null;
        try {
            Invocation resp = handler.getRequest(false);

            if (resp.getArgs()[1] != null) {
                productId = resp.getArgs()[1];
            }

            // FETCH_MCC requests return after handling, so they do not reach the notifyAll below.
            if (productId != null && productId.startsWith("FETCH_MCC")) {
                handleMccResponse(productId);
                return;
            }

        } catch (Exception ioe) {
        }

        // Wakes a thread waiting in initialise or purchase before its 2000 ms timeout.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /* --------MCC checker -------- */
    private boolean isMccMissing() {
        if (responseReceived) {
            return false;
        }

        String code = "NA";
        code = MapLoader.getStoredMcc();

        if (code == null || code.length() != 3) {
            return true;
        }

        return false;
    }

    static String[] setPriceIds(String productIds[]) {
        priceIds = productIds;
        return productIds;
    }

    static String[] getPriceIds() {
        return priceIds;
    }

    static String getPricepoint(PaymentImpl impl, String productId) {
        if (impl.midlet != null) {
            // Reads the JAD property named by the product ID; for product "gold" that is
            // Nokia-IAP-Pricepoint-gold.
            return impl.midlet.getAppProperty("Nokia-IAP-Pricepoint-" + productId);
        } else {
            return null;
        }
    }

    static String getPrice(PaymentImpl impl, String pricepointId) {
        return impl.getPriceForId(pricepointId);
    }

    static String getCurrency(PaymentImpl impl) {
        // Check that the Hashtable exists
        if (impl.priceTable == null || impl.priceTable.get("Currency") == null) {
            return null;
        }

        Object o = impl.priceTable.get("Currency");

        if (!(o instanceof String)) {
            return null;
        }

        return (String) o;
    }

    static boolean setPriceListInProgress(PaymentImpl impl, boolean priceList) {
        impl.priceListInProgress = priceList;
        return priceList;
    }

    private static Hashtable configHashTable;

    /**
     * Static, so the midlet captured by the first invoke that returns true is kept for the life of
     * the class.
     */
    private static MIDlet vservMidlet;
    private static boolean isEndInstanceRunning = false;

    static NPayListener getListener(PaymentImpl impl) {
        return impl.listener;
    }

    static MIDlet getMidlet(PaymentImpl impl) {
        return impl.midlet;
    }

    static void registerChapiCallback(PaymentImpl owner) {
        // Round the current time down to a 500000 ms slot
        long timeSlot = System.currentTimeMillis();
        // Rounds down to the slot start: 1234567 becomes 1000000, so calls within the same 500000
        // ms slot register the same action name.
        timeSlot = timeSlot - timeSlot % 500000;

        // Registration failures are swallowed; StoreLauncher goes on to the platform request
        // regardless.
        try {
            // Registering callback to content handler
            owner.registry.register(owner.midlet.getClass().getName(),
                    null,
                    null,
                    null,
                    null,
                    "installChapiCallback" + Long.toString(timeSlot),
                    null);
        } catch (SecurityException se) {
        } catch (IllegalArgumentException iae) {
        } catch (ContentHandlerException che) {
        } catch (ClassNotFoundException cnfe) {
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so a checked exception leaves methods that do not
        // declare it.
        throw (T) thrown;
    }
}
