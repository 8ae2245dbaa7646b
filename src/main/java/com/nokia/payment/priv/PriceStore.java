/*
 * Keeps key:value strings in the "PriceInfo" record store, one record per key, each encoded with
 * DataOutputStream.writeUTF. Lookups and updates set currentKey and enumerate records with this
 * object as the RecordFilter, so matches selects the record whose text starts with the key
 * followed by a colon. currentKey is static, so every instance shares it for the length of an
 * enumeration. The store is opened in the constructor and released by close.
 */
package com.nokia.payment.priv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class PriceStore implements RecordFilter {

    private RecordStore store = null;
    private static String currentKey = null;

    public PriceStore() throws RecordStoreException {
        store = RecordStore.openRecordStore("PriceInfo", true);
    }

    public final void close() throws RecordStoreException {
        store.closeRecordStore();
    }

    public final void savePrice(String key, String value) {
        try {
            if (key == null || value == null) {
                throw new NullPointerException();
            }

            if (key.length() == 0) {
                throw new IllegalStateException();
            }

            // matches reads currentKey while the enumeration is built, so it must be set before
            // enumerateRecords is called.
            currentKey = key;
            RecordEnumeration re = store.enumerateRecords(this, null, true);

            // Expected atmost single match. No support for multiple sets.
            int id = -1;

            // Only the first matching record is used; with no match id stays -1 and a new record
            // is added instead of overwritten.
            if (re.hasNextElement()) {
                id = re.nextRecordId();
            }
            re.destroy();

            StringBuffer sb = new StringBuffer();
            sb.append(key);
            sb.append(":");
            sb.append(value);
            String tempString = sb.toString();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(tempString);
            byte[] tempb = baos.toByteArray();

            if (id == -1) {
                store.addRecord(tempb, 0, tempb.length);
            } else {
                store.setRecord(id, tempb, 0, tempb.length);
            }

            currentKey = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final boolean matches(byte[] data) {
        boolean match = false;

        // Empty key does not match to anything
        if (currentKey == null || currentKey.length() == 0) {
            return false;
        }

        String tempString = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        try {
            tempString = dis.readUTF();
        } catch (EOFException eofe) {
        } catch (IOException ioe) {
        }

        // For key "Prices-A", a record "Prices-A:5" matches but "Prices-AB:5" does not, because
        // the colon is part of the prefix.
        match = tempString.startsWith(currentKey + ":");

        return match;
    }

    /**
     * Returns the whole stored key:value string, or null when no record matches.
     */
    public final String loadPrice(String key) {
        try {
            String tempString = null;

            currentKey = key;
            RecordEnumeration re = store.enumerateRecords(this, null, true);

            if (re.hasNextElement()) {
                int id = re.nextRecordId();
                byte[] raw = store.getRecord(id);
                ByteArrayInputStream bais = new ByteArrayInputStream(raw);
                DataInputStream dis = new DataInputStream(bais);
                tempString = dis.readUTF();
            }
            re.destroy();

            currentKey = null;

            return tempString;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final String loadPriceValue(String key) {
        try {
            String tempString = null;

            currentKey = key;
            RecordEnumeration re = store.enumerateRecords(this, null, true);

            if (re.hasNextElement()) {
                int id = re.nextRecordId();
                byte[] raw = store.getRecord(id);
                ByteArrayInputStream bais = new ByteArrayInputStream(raw);
                DataInputStream dis = new DataInputStream(bais);
                tempString = dis.readUTF();
            }
            re.destroy();

            currentKey = null;

            // Split the key:value
            if (tempString != null) {
                // Strips the key and its colon: for key "Prices-A" and record "Prices-A:1:50" it
                // returns "1:50", so colons inside the value survive.
                tempString = tempString.substring(key.length() + 1);
            }

            return tempString;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so checked RecordStoreException or IOException
        // propagate from methods that do not declare them.
        throw (T) thrown;
    }
}
