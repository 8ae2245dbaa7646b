package com.nokia.payment;

/**
 * Receives the results of the payment library's asynchronous calls.
 */
public interface NPayListener {

    void purchaseCompleted(PurchaseData purchaseData);

    void productDataReceived(ProductData[] products);
}
