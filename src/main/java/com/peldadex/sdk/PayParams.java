/*
 * One order that the game pays for; HuaWeiSDK writes it into the purchase's developer payload and
 * rebuilds it from there.
 */
package com.peldadex.sdk;

/**
 * Plain mutable holder with no checks. Each field is null or zero until its setter runs.
 * PeldaDexPay keeps the object last passed to pay as the current order.
 */
public class PayParams {
    /**
     * Kept apart from gameOrderId. The getter spells it getOrderID, while the other uses
     * getGameOrderId, and both spellings must stay as they are for callers.
     */
    private String orderID;
    private String gameOrderId;
    private String productId;
    /**
     * A double, so decimal amounts such as 0.1 are not exact and need rounding before they are
     * compared or turned into minor units.
     */
    private double price;
    /**
     * buyNum and coinNum default to 0 when never set.
     */
    private int buyNum;
    private int coinNum;
    private String currencyType;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }
}
