/*
 * Mutable basket snapshot holding the items, messages and pricing adjustments, together with fees,
 * totals and flags. The three lists are created empty and have no setters, so code that fills a
 * basket adds to the lists the getters return. Every other value is set through its own setter and
 * read back unchanged, with one exception: the payment lock flag is derived from openForUse rather
 * than stored.
 */
package com.torroto.model;

import java.util.ArrayList;
import java.util.List;

public class BasketModel
{
    /**
     * Final list, so its identity never changes; the same instance is returned on every call and
     * edits to it change the basket.
     */
    private final List<BasketItemModel> basketItems = new ArrayList<BasketItemModel>();
    private final List<String> basketMessages = new ArrayList<String>();
    private boolean combinable;
    /**
     * Fees and totals are kept as strings exactly as set; nothing here parses them, adds them up
     * or checks that they agree with each other.
     */
    private String giftWrapFee;
    private boolean openForUse;
    /**
     * Like the item and message lists, filled only through the getter, which returns the live
     * instance.
     */
    private final List<PricingAdjustmentModel> pricingAdjustment = new ArrayList<PricingAdjustmentModel>();
    private String serviceFee;
    private boolean shippableAbroad;
    private String shippingFee;
    private String subTotal;
    private String total;
    private String totalAmountArticles;
    /**
     * Stored separately from the items, so it is not recomputed when basketItems changes.
     */
    private long totalQuantity;

    public List<BasketItemModel> getBasketItems()
    {
        return this.basketItems;
    }

    public List<String> getBasketMessages()
    {
        return this.basketMessages;
    }

    public String getGiftWrapFee()
    {
        return this.giftWrapFee;
    }

    public List<PricingAdjustmentModel> getPricingAdjustment()
    {
        return this.pricingAdjustment;
    }

    public String getServiceFee()
    {
        return this.serviceFee;
    }

    public String getShippingFee()
    {
        return this.shippingFee;
    }

    public String getSubTotal()
    {
        return this.subTotal;
    }

    public String getTotal()
    {
        return this.total;
    }

    public String getTotalAmountArticles()
    {
        return this.totalAmountArticles;
    }

    public long getTotalQuantity()
    {
        return this.totalQuantity;
    }

    public boolean isCombinable()
    {
        return this.combinable;
    }

    /**
     * Derived rather than stored: it is the negation of openForUse, so a new basket (openForUse
     * false by default) reports true until setOpenForUse(true) is called.
     */
    public boolean isLockedForInAppPayment()
    {
        return !isOpenForUse();
    }

    public boolean isOpenForUse()
    {
        return this.openForUse;
    }

    public boolean isShippableAbroad()
    {
        return this.shippableAbroad;
    }

    public void setCombinable(boolean combinable)
    {
        this.combinable = combinable;
    }

    public void setGiftWrapFee(String giftWrapFee)
    {
        this.giftWrapFee = giftWrapFee;
    }

    public void setOpenForUse(boolean openForUse)
    {
        this.openForUse = openForUse;
    }

    public void setServiceFee(String serviceFee)
    {
        this.serviceFee = serviceFee;
    }

    public void setShippableAbroad(boolean shippableAbroad)
    {
        this.shippableAbroad = shippableAbroad;
    }

    public void setShippingFee(String shippingFee)
    {
        this.shippingFee = shippingFee;
    }

    public void setSubTotal(String subTotal)
    {
        this.subTotal = subTotal;
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    public void setTotalAmountArticles(String totalAmountArticles)
    {
        this.totalAmountArticles = totalAmountArticles;
    }

    public void setTotalQuantity(long totalQuantity)
    {
        this.totalQuantity = totalQuantity;
    }
}
