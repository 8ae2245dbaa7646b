/*
 * Keeps the payment side's small persistent state. The MCC, the currency and a price list per MCC
 * live in PriceStore, read and written one key at a time through load and save, and each call
 * opens and closes its own store. loadPriceTable reads the price string for the stored MCC, splits
 * it on ":" and puts it in a Hashtable next to the currency, leaving out any key with no stored
 * value. The busy flag lives only in memory; it is volatile, so a change on one thread is seen on
 * the others.
 */
package com.nokia.payment.priv;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Static helper: busy flag of the payment midlet, MCC and currency, and the cached price table,
 * kept in PriceStore ("Mcc", "Currency", "Prices-" + MCC -> prices joined with ":").
 */
public final class MapLoader {

    private static volatile boolean busy = false;

    private MapLoader() {
    }

    public static Hashtable loadPriceTable() {
        Hashtable table = new Hashtable();
        // The key follows the stored MCC, not the live one; with no stored MCC it becomes
        // "Prices-null".
        String prices = load("Prices-" + getStoredMcc());
        String currency = load("Currency");

        if (prices != null) {
            table.put("PriceList", splitMessage(prices, ":"));
        }

        if (currency != null) {
            table.put("Currency", currency);
        }

        return table;
    }

    public static boolean isBusy() {
        return busy;
    }

    public static void setBusy(boolean value) {
        busy = value;
    }

    /* -------- Live MCC: first three digits of the network code the device reports -------- */
    public static String getMcc() {
        String code = System.getProperty("com.nokia.mid.mnc");

        // No property, or one shorter than three characters, gives null rather than a partial MCC.
        if (code == null || code.length() < 3) {
            return null;
        }

        return code.substring(0, 3);
    }

    public static String getStoredMcc() {
        return load("Mcc");
    }

    public static void storeMcc(String mcc) {
        save("Mcc", mcc);
    }

    public static void storeCurrency(String currency) {
        save("Currency", currency);
    }

    /**
     * Splits on each occurrence of sep and always returns at least one element: "a:b" gives
     * {"a","b"}, "a:" gives {"a",""} and "" gives {""}.
     */
    public static String[] splitMessage(String msg, String sep) {
        Vector parts = new Vector();
        int start = 0;
        int end;

        while ((end = msg.indexOf(sep, start)) != -1) {
            parts.addElement(msg.substring(start, end));
            start = end + sep.length();
        }

        parts.addElement(msg.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);

        return result;
    }

    private static String load(String key) {
        PriceStore ps = null;

        try {
            ps = new PriceStore();
            return ps.loadPriceValue(key);
        } catch (Exception e) {
            return null;
        } finally {
            close(ps);
        }
    }

    private static void save(String key, String value) {
        // A null value returns before any store is opened, so it never overwrites a stored value.
        if (value == null) {
            return;
        }

        PriceStore ps = null;

        try {
            ps = new PriceStore();
            ps.savePrice(key, value);
        } catch (Exception e) {
        } finally {
            close(ps);
        }
    }

    private static void close(PriceStore ps) {
        try {
            if (ps != null) {
                ps.close();
            }
        } catch (Exception e) {
        }
    }
}
