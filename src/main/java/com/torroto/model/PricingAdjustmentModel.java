package com.torroto.model;

import java.io.Serializable;

/**
 * A discount or surcharge on the basket; the amount is stored as the formatted string supplied.
 */
public class PricingAdjustmentModel implements Serializable
{
    private String amount;
    private String description;
    private boolean revocable;

    public String getAmount()
    {
        return this.amount;
    }

    public String getDescription()
    {
        return this.description;
    }

    public boolean isRevocable()
    {
        return this.revocable;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setRevocable(boolean revocable)
    {
        this.revocable = revocable;
    }
}
