/*
 * Builds price data for a list of product IDs off the caller's thread and delivers it to the
 * owner's listener in one productDataReceived call; PaymentImpl.handleMccResponse starts it after
 * refreshing the price table. For each ID it reads the pricepoint property, then looks up price
 * and currency in the owner's table, leaving both null when no pricepoint is declared.
 */
package com.nokia.payment.priv;

import com.nokia.payment.ProductData;

final class ProductDataDispatcher implements Runnable {

    private final PaymentImpl owner;
    private final String[] productIds;

    ProductDataDispatcher(final PaymentImpl owner, final String[] productIds) {
        this.owner = owner;
        this.productIds = productIds;
    }

    public final void run() {
        // Nothing to report without product IDs
        if (productIds == null) {
            return;
        }

        // If there was valid list of product IDs, send the prices for given IDs
        PaymentImpl.setPriceIds(new String[productIds.length]);
        // Copies the IDs into a fresh static array, so later changes to the given array do not
        // reach it.
        System.arraycopy(productIds, 0, PaymentImpl.getPriceIds(), 0, productIds.length);

        ProductData[] prodData = new ProductData[productIds.length];

        for (int i = 0; i < productIds.length; i++) {
            String productId = productIds[i];
            String pricepoint = PaymentImpl.getPricepoint(owner, productId);
            String price = null;
            String currency = null;

            if (pricepoint != null) {
                price = PaymentImpl.getPrice(owner, pricepoint);
                currency = PaymentImpl.getCurrency(owner);
            }

            prodData[i] = new ProductData(productId, price, currency);
        }

        // The flag stays raised for the whole callback, so handleMccResponse refuses to start
        // another dispatch meanwhile.
        PaymentImpl.setPriceListInProgress(owner, true);
        PaymentImpl.getListener(owner).productDataReceived(prodData);
        PaymentImpl.setPriceListInProgress(owner, false);
    }
}
