package com.evsazo.api.openapi_4_0;

import java.util.ArrayList;
import java.util.List;

/**
 *          A structure containing a reference to original request and its refinement groups
 * 
 */
public class OriginalRequest {

    protected Category category;
    protected List<RefinementGroup> refinementGroups;
    /**
     * Unlike the protected fields, this field is private, so subclasses reach it only through the
     * getter and setter.
     */
    private String retailId;

    /**
     * Gets the value of the category property.
     * 
     * Reference used for category search
     * 
     * @return
     *     possible object is
     *     {@link Category }
     *     
     */
    public Category getCategory() {
        return category;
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
        // Created on first call, so this getter never returns null. There is no setter, so groups
        // are added through the returned list.
        if (refinementGroups == null) {
            refinementGroups = new ArrayList<RefinementGroup>();
        }
        return this.refinementGroups;
    }

    /**
     * Gets the value of the retailId property.
     * 
     * The used search criteria (EAN/ISBN)
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRetailId() {
        return retailId;
    }

    /**
     * Sets the value of the category property.
     * 
     * Reference used for category search
     * 
     * @param value
     *     allowed object is
     *     {@link Category }
     *     
     */
    public void setCategory(Category value) {
        this.category = value;
    }

    /**
     * Sets the value of the retailId property.
     * 
     * The used search criteria (EAN/ISBN)
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRetailId(String value) {
        this.retailId = value;
    }

}
