/*
 * Serializable pairing of an EAN string with a list of product info entries.
 */
package com.torroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInfos implements Serializable
{
    private String ean;
    /**
     * Starts as an empty list, but unlike most lists in these models it can be replaced, or set to
     * null, through setProducts.
     */
    private List<ProductInfo> products = new ArrayList();

    public String getEan()
    {
        return this.ean;
    }

    public List<ProductInfo> getProducts()
    {
        return this.products;
    }

    public void setEan(String ean)
    {
        this.ean = ean;
    }

    public void setProducts(List<ProductInfo> products)
    {
        this.products = products;
    }
}
