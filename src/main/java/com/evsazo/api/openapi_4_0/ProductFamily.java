package com.evsazo.api.openapi_4_0;

import java.util.ArrayList;
import java.util.List;

/**
 *          A family of related products with a key, a label and its members
 * 
 */
public class ProductFamily {

    /**
     * The member list is created lazily by its getter. key and label stay null until set.
     */
    protected List<ProductFamilyMember> productFamilyMembers;
    protected String key;
    protected String label;

    /**
     * Gets the value of the productFamilyMembers property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProductFamilyMembers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProductFamilyMember }
     *
     **/
    public List<ProductFamilyMember> getProductFamilyMembers() {
        // Created on first call, so this getter never returns null. With no setter, members are
        // added through the returned list.
        if (productFamilyMembers == null) {
            productFamilyMembers = new ArrayList<ProductFamilyMember>();
        }
        return this.productFamilyMembers;
    }

    /**
     * Gets the value of the key property.
     * 
     * The key of the product family
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets the value of the label property.
     * 
     * The label of the product family
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the key property.
     * 
     * The key of the product family
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Sets the value of the label property.
     * 
     * The label of the product family
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

}
