package com.nokia.payment.priv;

/**
 * Simple helper class for storing the price for given product ID into
 * RecordStore.
 */
final class PriceSaveThread extends Thread {

    private final String[] parts;

    PriceSaveThread(String[] parts) {
        this.parts = parts;
    }

    public final void run() {
        PriceStore ps = null;

        StringBuffer key = new StringBuffer();
        StringBuffer value = new StringBuffer();

        if (parts.length < 2) {
            return;
        }

        // Key = "Prices-" + product ID
        key.append("Prices-");
        key.append(parts[0]);

        // Value = price for product ID
        value.append(parts[1]);

        // Rejoin the remaining parts, in case the price contains ":"
        for (int i = 2; i < parts.length; i++) {
            value.append(":");
            value.append(parts[i]);
        }

        try {
            ps = new PriceStore();
            ps.savePrice(key.toString(), value.toString());
        } catch (Exception re) {
        }

        try {
            if (ps != null) {
                ps.close();
            }
        } catch (Exception e) {
        }
    }
}
