package com.nokia.payment;

/**
 * Price data for a payment item.
 */
public final class ProductData {

    /**
     * @param productId - the unique item id which is listed in the metadata
     * @param price - the cached price of the item
     * @param currency - the currency of this payment product item
     */
    public ProductData(String productId, String price, String currency) {
    }
}
