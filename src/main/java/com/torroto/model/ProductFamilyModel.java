package com.torroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Products that differ in one property, e.g. colour or size. The member list has no setter; fill
 * it through the getter.
 */
public class ProductFamilyModel implements Serializable
{
    private final List<ProductFamilyMemberModel> productFamilyMembers = new ArrayList<ProductFamilyMemberModel>();
    private String key;
    private String label;

    public String getKey()
    {
        return this.key;
    }

    public String getLabel()
    {
        return this.label;
    }

    public List<ProductFamilyMemberModel> getProductFamilyMembers()
    {
        return this.productFamilyMembers;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }
}
