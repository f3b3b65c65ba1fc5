package com.evsazo.api.openapi_4_0;

import java.util.ArrayList;
import java.util.List;

/**
 *          A wish list.
 * 
 */
public class WishList {

    protected List<WishListItem> wishListItems;

    /**
     * Gets the value of the wishListItems property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWishListItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WishListItem }
     *
     **/
    public List<WishListItem> getWishListItems() {
        if (wishListItems == null) {
            wishListItems = new ArrayList<WishListItem>();
        }
        return this.wishListItems;
    }

}
