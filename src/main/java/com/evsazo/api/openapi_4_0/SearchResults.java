package com.evsazo.api.openapi_4_0;

import java.util.ArrayList;
import java.util.List;

/**
 *          The products found for a search term with their categories and refinements
 * 
 */
public class SearchResults {

    protected List<Category> categories;
    protected List<Product> products;
    protected List<RefinementGroup> refinementGroups;
    protected OriginalRequest originalRequest;
    protected Long totalResultSize;

    /**
     * Gets the value of the categories property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCategories().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Category }
     *
     **/
    public List<Category> getCategories() {
        if (categories == null) {
            categories = new ArrayList<Category>();
        }
        return this.categories;
    }

    /**
     * Gets the value of the products property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProducts().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Product }
     *
     **/
    public List<Product> getProducts() {
        if (products == null) {
            products = new ArrayList<Product>();
        }
        return this.products;
    }

    /**
     * Gets the value of the refinementGroups property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRefinementGroups().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RefinementGroup }
     *
     **/
    public List<RefinementGroup> getRefinementGroups() {
        if (refinementGroups == null) {
            refinementGroups = new ArrayList<RefinementGroup>();
        }
        return this.refinementGroups;
    }

    /**
     * Gets the value of the originalRequest property.
     * 
     * The category and refinements that were asked for
     * 
     * @return
     *     possible object is
     *     {@link OriginalRequest }
     *     
     */
    public OriginalRequest getOriginalRequest() {
        return originalRequest;
    }

    /**
     * Gets the value of the totalResultSize property.
     * 
     * Number of products found
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getTotalResultSize() {
        return totalResultSize;
    }

}
