// Stand-in for the payment enabler (billing), the one handler of the JSR-211 registry stand-in.
// It answers every purchase unpaid; an MCC request gets the MCC of the setting iap.mcc ("NA" if unset).
package com.nokia.iapmidlet;

public class IAPMidlet {

    // Request args: appVariant, productId, ...; answer: appVariant, productId, status, message, currency, code
    public String[] answer(String[] request) {
        String productId = request[1];
        if (productId.startsWith("FETCH_MCC_REQ")) {
            productId = "FETCH_MCC_RESP:" + System.getProperty("iap.mcc", "NA");
        }
        return new String[] {request[0], productId, "1", "Purchase failed", "", ""};
    }
}
