package com.torroto.model;

import java.io.Serializable;

/**
 * One product on the wish list; the id is the one to delete the item with.
 */
public class WishListItemModel implements Serializable
{
    private String id;
    private ProductModel product;

    public String getId()
    {
        return this.id;
    }

    public ProductModel getProduct()
    {
        return this.product;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setProduct(ProductModel product)
    {
        this.product = product;
    }
}
