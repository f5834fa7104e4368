/*
 * A product to buy through createPurchaseIntentWithPrice.
 */
package com.huawei.pay.common;

/**
 * Immutable pair of a product id and its price type; neither value is checked here, and both are
 * copied as given into the purchase request.
 */
public class ProductItem {
    private final String productId;
    private final int priceType;

    public ProductItem(String productId, int priceType) {
        this.productId = productId;
        this.priceType = priceType;
    }

    public String getProductId() {
        return productId;
    }

    public int getPriceType() {
        return priceType;
    }
}
