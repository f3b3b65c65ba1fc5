package com.evsazo.api.openapi_4_0;

import java.util.ArrayList;
import java.util.List;

/**
 *          Products related to a product
 * 
 */
public class RelatedProducts {

    protected List<Accessory> accessories;
    protected List<ProductFamily> productFamilies;

    /**
     * Gets the value of the accessories property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAccessories().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Accessory }
     *
     **/
    public List<Accessory> getAccessories() {
        if (accessories == null) {
            accessories = new ArrayList<Accessory>();
        }
        return this.accessories;
    }

    /**
     * Gets the value of the productFamilies property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProductFamilies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProductFamily }
     *
     **/
    public List<ProductFamily> getProductFamilies() {
        if (productFamilies == null) {
            productFamilies = new ArrayList<ProductFamily>();
        }
        return this.productFamilies;
    }

}
