package com.evsazo.api.openapi_4_0;

/**
 *          An item contained within the wishlist.
 * 
 */
public class WishListItem {

    protected String id;
    protected Product product;

    /**
     * Gets the value of the id property.
     * 
     * Reference id of the item
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the value of the product property.
     * 
     * The product on the wish list
     * 
     * @return
     *     possible object is
     *     {@link Product }
     *     
     */
    public Product getProduct() {
        return product;
    }

}
