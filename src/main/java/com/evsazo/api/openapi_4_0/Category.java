package com.evsazo.api.openapi_4_0;

import java.util.ArrayList;
import java.util.List;

/**
 *          A category of products
 * 
 */
public class Category {

    protected List<Refinement> refinements;
    protected String id;
    protected String name;
    protected Long productCount;

    /**
     * Gets the value of the refinements property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRefinements().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Refinement }
     *
     **/
    public List<Refinement> getRefinements() {
        if (refinements == null) {
            refinements = new ArrayList<Refinement>();
        }
        return this.refinements;
    }

    /**
     * Gets the value of the id property.
     * 
     * Identification key for this Category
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
     * Gets the value of the name property.
     * 
     * Name of the Category
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of the productCount property.
     * 
     * Number of products in this Category
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getProductCount() {
        return productCount;
    }

}
