package com.nokia.payment;

public final class PurchaseData {

    /**
     * The purchase data corresponding to a completed purchase transaction
     * @param errorMessage first response argument of the payment midlet
     * @param productId the id that was used in the purchase call
     * @param status error code or success
     * @param message status message
     * @param code last response argument of the payment midlet
     */
    public PurchaseData(String errorMessage, String productId, int status, String message, String code) {
        this.productId = productId;
        this.status = status;
    }

    /**
     * The ID of the product associated with the purchase
     */
    public String productId;
    /**
     * Status of the purchase, 1 on failure
     */
    public int status;
}
