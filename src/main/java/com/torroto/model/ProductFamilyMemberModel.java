/*
 * Serializable bean pairing a label with a product id. Both strings stay null until their setters
 * run, and the getters return them as stored.
 */
package com.torroto.model;

import java.io.Serializable;

public class ProductFamilyMemberModel implements Serializable
{
    private String label;
    private String productId;

    public String getLabel()
    {
        return this.label;
    }

    public String getProductId()
    {
        return this.productId;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }
}
