/*
 * Runs a timed trial with in-app purchase. The constructor picks product ids by network code, sets
 * up the payment manager and reads the stored trial time and purchase flag. Unless the game is
 * already bought, it builds a form offering buy, try, ad version and exit. Choosing try starts a
 * one-second countdown thread that saves the remaining time and, at zero, hides the game and shows
 * the form in its expired layout. Purchase callbacks wait until the listener is registered, then
 * either unlock the full version or add coins to the stored total.
 */
package unnamed;

import com.nokia.payment.NPayListener;
import com.nokia.payment.NPayManager;
import com.nokia.payment.ProductData;
import com.nokia.payment.PurchaseData;
import com.taltavik.game.GameMIDlet;
import com.taltavik.game.RecordStorage;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

public class TrialScreen extends IapFactory implements NPayListener, Runnable, CommandListener, ItemCommandListener {

    /**
     * Default ids for the full version and the three coin packs; the constructor can swap all four
     * for another set.
     */
    private String buyProductId = "1164960";//product id


    private String coins10kProductId = "1164963";

    private String coins25kProductId = "1164965";

    private String coins50kProductId = "1164967";

    /**
     * Static, so buyProduct and the buy command use the manager from the most recently built
     * screen.
     */
    private static NPayManager payManager;

    /**
     * Set only after the payment implementation has accepted this screen as listener;
     * waitForListener blocks on it.
     */
    private boolean listenerReady = false;
    /**
     * Trial length in seconds on a first run; replaced by the stored value afterward.
     */
    private int timeRemaining = 180;
    private GameMIDlet midlet;

    private Form trialForm;

    private StringItem titleItem;
    private StringItem timeItem;
    private StringItem buyItem;
    private StringItem tryItem;
    private StringItem adItem;
    private StringItem exitItem;

    private Command buyCommand;
    private Command tryCommand;
    private Command exitCommand;
    private Command downloadCommand;

    public TrialScreen() {
        try {
            // If the network code contains either value, all four ids switch to the second set. A
            // missing property throws inside the try, which keeps the defaults.
            if ((System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf("404") != -1) || (System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf("405") != -1)) {
                buyProductId = "1164970";
                coins10kProductId = "1164972";

                coins25kProductId = "1164974";

                coins50kProductId = "1164975";
            }
        } catch (Exception e) {
        }
        midlet = GameMIDlet.instance;

        try {
            // On any failure here listenerReady stays false.
            payManager = new NPayManager(midlet);
            // Register this screen as the payment listener.
            if (payManager.paymentImpl == null) {
                throw new IllegalStateException("Nokia In-App payment library not initialised");
            }
            payManager.paymentImpl.initialise(this);
            listenerReady = true;
        } catch (Exception ex) {
        }
        // Find out how much time they have left to try the game.
        if (RecordStorage.instance.getValue("timeRemaining") == null) {
            // First run: seeds both stored values so the reads below never see null.
            RecordStorage.saveValue("timeRemaining", timeRemaining + "");
            RecordStorage.saveValue("bought", GameMIDlet.bought + "");
        }

        // Reads the stored count back, so a restarted trial carries on from where it stopped.
        timeRemaining = Integer.parseInt(RecordStorage.instance.getValue("timeRemaining"));
        // Only the exact string true counts as bought.
        GameMIDlet.bought = (RecordStorage.instance.getValue("bought").equals("true") ? true : false);
        if (GameMIDlet.bought)//purchased
        {
            return; // Don't go any further 
        }
        titleItem = new StringItem("", midlet.getAppProperty("MIDlet-Name") + "\n");
        titleItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        timeItem = new StringItem(null, ("You can try this game for " + timeRemaining + " seconds"));
        buyItem = new StringItem(null, ("Buy Now"), Item.BUTTON);
        tryItem = new StringItem(null, ("Try Free"), Item.BUTTON);
        adItem = new StringItem(null, ("Get Ad-supported version"), Item.BUTTON);
        exitItem = new StringItem(null, ("Exit"), Item.BUTTON);
        // Priorities 1 to 4 order the commands when the device lists them in a menu.
        buyCommand = new Command("Buy", Command.ITEM, 1);
        tryCommand = new Command("Try", Command.ITEM, 2);
        exitCommand = new Command("Exit", Command.ITEM, 3);
        downloadCommand = new Command("Download", Command.ITEM, 4);
        // Each button's default command goes to the same handler as the form commands.
        buyItem.setDefaultCommand(buyCommand);
        tryItem.setDefaultCommand(tryCommand);
        adItem.setDefaultCommand(downloadCommand);
        exitItem.setDefaultCommand(exitCommand);
        buyItem.setItemCommandListener(this);
        tryItem.setItemCommandListener(this);
        adItem.setItemCommandListener(this);
        exitItem.setItemCommandListener(this);
        trialForm = new Form("Trial Version");
        trialForm.append(titleItem);
        trialForm.append(timeItem);
        trialForm.append(buyItem);
        trialForm.append(tryItem);
        trialForm.append(adItem);
        trialForm.append(exitItem);
        // The same choices as form commands, for devices whose buttons take no focus.
        trialForm.addCommand(buyCommand);
        trialForm.addCommand(tryCommand);
        trialForm.addCommand(downloadCommand);
        trialForm.addCommand(exitCommand);
        trialForm.setCommandListener(this);
        // A trial already used up shows the expired form at start too.
        if (timeRemaining <= 0) {
            showTrialOver();
        }
        midlet.display.setCurrent(trialForm);
    }

    /**
     * Switches the form to its expired layout, and can be called more than once because it
     * rebuilds from an empty form each time.
     */
    private void showTrialOver() {
        // Display the trial expired info here.
        timeItem.setText("Your free trial is over, to continue playing this game, please buy it now");
        // Clearing and re-appending drops only the try button; the existing items are reused.
        trialForm.deleteAll();
        trialForm.removeCommand(tryCommand);
        trialForm.append(titleItem);
        trialForm.append(timeItem);
        trialForm.append(buyItem);
        trialForm.append(adItem);
        trialForm.append(exitItem);
    }

    /**
     * Both listener callbacks lead into handleCommand, so a button press and a menu command act
     * the same.
     */
    public void commandAction(Command c, Displayable s) {
        handleCommand(c);
    }

    public void commandAction(Command c, Item item) {
        handleCommand(c);
    }

    private void handleCommand(Command c) {
        if (c == buyCommand) {
            RecordStore rs = null;
            try {
                // Writes the marker 2 into record 1 of a start_ store named after the MIDlet; any
                // exception is swallowed and the purchase below runs regardless.
                rs = RecordStore.openRecordStore("start_" + GameMIDlet.instance.getAppProperty("MIDlet-Name"), true);
                String data = "2";
                byte[] bytes = data.getBytes();
                rs.setRecord(1, bytes, 0, bytes.length);
            } catch (Exception rse) {
            } finally {
                if (rs != null) {
                    try {
                        rs.closeRecordStore();
                    } catch (Exception e) {
                    }
                }
            }
            try {
                // Launches payment setup first if the payment client isn't available, then
                // requests the full version; the result arrives later in purchaseCompleted.
                if (!payManager.isNPayAvailable()) {
                    payManager.launchNPaySetup();
                }
                String productId = buyProductId;
                payManager.purchaseProduct(productId);
            } catch (Exception ex) {
            }
        } else if (c == tryCommand) {
            // The countdown runs on its own thread while startApp resumes the game on this one.
            new Thread(this).start();
            GameMIDlet.instance.startApp();
        } else if (c == exitCommand) {
            // Exit the game
            midlet.exit();
        } else if (c == downloadCommand) {
            // Open the browser with the URL given in the properties.
            // Leave the game.
            Dialogs.openUrl(midlet.getAppProperty("AdVersionURL"));
            midlet.exit();
        } else if (c == null) {
            buyProduct(null);
        } else if (c == null) {
            buyProduct(null);
        } else if (c == null) {
            buyProduct(null);
        } else if (c == null) {
            // Continue 
            midlet.display.setCurrent(midlet.gameCanvas);
            midlet.gameCanvas.showNotify();
        }
    }

    public void run() {
        // Count down every second and store the remaining time.
        while (true) {
            try {
                // Sleeps first, so the first decrement comes one second after try; an interrupt
                // only shortens that wait.
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            // Checked every tick, so a purchase made during play ends the countdown without
            // touching the form.
            if (GameMIDlet.bought) {
                return; // the full version has no countdown
            }
            timeRemaining--;
            // Saving every second keeps the stored time current if the app closes mid-trial.
            RecordStorage.saveValue("timeRemaining", timeRemaining + "");
            if (timeRemaining <= 0) {
                break;
            }
        }
        System.out.println("ended");

        // Reached only once the time has run out; pauses the game canvas before the form replaces
        // it.
        midlet.gameCanvas.hideNotify();
        if (timeRemaining <= 0) {
            showTrialOver();
        }

        // Show the trial screen.
        midlet.display.setCurrent(trialForm);
    }

    // Helper methods
    private void waitForListener() {
        // Blocks the calling thread in half-second steps until the constructor has registered the
        // listener.
        while (!listenerReady) {
            try {
                Thread.sleep(500);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Only status 0 or 2 grants anything. The product id then chooses between unlocking the game
     * and one of three coin amounts, and an unknown id does nothing.
     */
    public final void purchaseCompleted(PurchaseData purchaseData) {
        // Enable the product in the application here.
        waitForListener();
        try {
            // Status 0 or 2 means the product has been purchased
            if (purchaseData.status == 0 || purchaseData.status == 2) {
                // Product has been purchased
                if (purchaseData.productId.equals(buyProductId)) {
                    //full version
                    GameMIDlet.bought = true;
                    // Persisting the flag makes the next constructor return early without building
                    // the trial form.
                    RecordStorage.saveValue("bought", "true");
                    RecordStore rs = null;
                    try {
                        rs = RecordStore.openRecordStore("start_" + GameMIDlet.instance.getAppProperty("MIDlet-Name"), true);
                        // Writes 99999 into record 1 of both the start_ and end_ stores named
                        // after the MIDlet; each write ignores its own failure.
                        String data = "99999";
                        byte[] bytes = data.getBytes();

                        rs.setRecord(1, bytes, 0, bytes.length);
                    } catch (Exception rse) {
                    } finally {
                        if (rs != null) {
                            try {
                                rs.closeRecordStore();
                            } catch (Exception e) {
                            }
                        }
                    }

                    try {
                        rs = RecordStore.openRecordStore("end_" + GameMIDlet.instance.getAppProperty("MIDlet-Name"), true);
                        String data = "99999";
                        byte[] bytes = data.getBytes();
                        rs.setRecord(1, bytes, 0, bytes.length);
                    } catch (Exception rse) {
                    } finally {
                        if (rs != null) {
                            try {
                                rs.closeRecordStore();
                            } catch (Exception e) {
                            }
                        }

                    }
                    // Returns so a full-version purchase never reaches the coin checks.
                    return;
                }
                if (purchaseData.productId.equals(coins10kProductId)) {
                    //10k coins
                    int totalCoins = Integer.parseInt(RecordStorage.instance.getValue("totalCoins"));
                    // Example: a stored 1500 becomes 11500 and is saved back as text. A missing or
                    // non-numeric total throws, and the outer catch skips the grant.
                    totalCoins += 10000;
                    RecordStorage.saveValue("totalCoins", totalCoins + "");
                    return;
                }
                if (purchaseData.productId.equals(coins25kProductId)) {
                    //25k coins
                    int totalCoins = Integer.parseInt(RecordStorage.instance.getValue("totalCoins"));
                    totalCoins += 25000;
                    RecordStorage.saveValue("totalCoins", totalCoins + "");
                    return;
                }
                if (purchaseData.productId.equals(coins50kProductId)) {
                    //50k coins
                    int totalCoins = Integer.parseInt(RecordStorage.instance.getValue("totalCoins"));
                    // Same read, add and save as the smaller packs, with 50000.
                    totalCoins += 50000;
                    RecordStorage.saveValue("totalCoins", totalCoins + "");
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Waits for the listener, then only logs when the array is null.
     */
    public final void productDataReceived(ProductData[] products) {
        waitForListener();
        if (products == null) {
            System.out.println("Product data is null");
            return;
        }
    }

    /**
     * Requests the coins10kProductId product whatever command is passed, launching payment setup
     * first if the client isn't available.
     */
    private void buyProduct(Command c) {
        try {
            if (!payManager.isNPayAvailable()) {
                payManager.launchNPaySetup();
            }
            String productId = coins10kProductId;
            payManager.purchaseProduct(productId);
        } catch (Exception ex) {
        }
    }
}
