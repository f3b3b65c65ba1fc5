/*
 * Serializable offer record holding availability, condition, price, seller and rating details.
 * Each field has a plain getter and setter. Nothing is derived or validated, so related values
 * such as price and priceCents agree only if the caller sets both consistently.
 */
package com.torroto.model;

import java.io.Serializable;

public class OfferModel implements Serializable
{
    /**
     * Availability code and description are separate strings, set and read independently.
     */
    private String avCode;
    private String avDescription;
    private String comment;
    private String condition;
    /**
     * A long id, unlike the string ids used by the basket item model.
     */
    private long id;
    /**
     * The field name starts with "is", but the accessors are isSecondHand and setSecondHand.
     */
    private boolean isSecondHand;
    private String listPrice;
    private int numberOfReviews;
    /**
     * The display price is a string and priceCents is an int; neither is computed from the other.
     */
    private String price;
    private int priceCents;
    /**
     * A float rating, stored without any range check.
     */
    private float rating;
    private String sellerId;
    private String sellerName;

    public String getAvCode()
    {
        return this.avCode;
    }

    public String getAvDescription()
    {
        return this.avDescription;
    }

    public String getComment()
    {
        return this.comment;
    }

    public String getCondition()
    {
        return this.condition;
    }

    public long getId()
    {
        return this.id;
    }

    public String getListPrice()
    {
        return this.listPrice;
    }

    public int getNumberOfReviews()
    {
        return this.numberOfReviews;
    }

    public String getPrice()
    {
        return this.price;
    }

    public int getPriceCents()
    {
        return this.priceCents;
    }

    public float getRating()
    {
        return this.rating;
    }

    public String getSellerId()
    {
        return this.sellerId;
    }

    public String getSellerName()
    {
        return this.sellerName;
    }

    public boolean isSecondHand()
    {
        return this.isSecondHand;
    }

    public void setAvCode(String avCode)
    {
        this.avCode = avCode;
    }

    public void setAvDescription(String avDescription)
    {
        this.avDescription = avDescription;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public void setCondition(String condition)
    {
        this.condition = condition;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setListPrice(String listPrice)
    {
        this.listPrice = listPrice;
    }

    public void setNumberOfReviews(int numberOfReviews)
    {
        this.numberOfReviews = numberOfReviews;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setPriceCents(int priceCents)
    {
        this.priceCents = priceCents;
    }

    public void setRating(float rating)
    {
        this.rating = rating;
    }

    public void setSecondHand(boolean second)
    {
        this.isSecondHand = second;
    }

    public void setSellerId(String sellerId)
    {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName)
    {
        this.sellerName = sellerName;
    }
}
