package com.evsazo.api.openapi_4_0;

import java.util.ArrayList;
import java.util.List;

/**
 *          A named group of refinements
 * 
 */
public class RefinementGroup {

    protected List<Refinement> refinements;
    protected String id;
    protected Boolean multiSelect;
    protected String name;
    /**
     * productCount is stored as given and is not computed from the refinements list.
     */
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
        // Created on first call, so this getter never returns null. There is no setter.
        if (refinements == null) {
            refinements = new ArrayList<Refinement>();
        }
        return this.refinements;
    }

    /**
     * Gets the value of the id property.
     * 
     * Identification key for this RefinementGroup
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
     * Name of the RefinementGroup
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
     * Number of products for this RefinementGroup
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getProductCount() {
        return productCount;
    }

    /**
     * Gets the value of the multiSelect property.
     * 
     * defines this as a multi selectable group
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isMultiSelect() {
        // May return null, so unboxing it directly throws NullPointerException.
        return multiSelect;
    }

    /**
     * Sets the value of the id property.
     * 
     * Identification key for this RefinementGroup
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Sets the value of the multiSelect property.
     * 
     * defines this as a multi selectable group
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMultiSelect(Boolean value) {
        this.multiSelect = value;
    }

    /**
     * Sets the value of the name property.
     * 
     * Name of the RefinementGroup
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Sets the value of the productCount property.
     * 
     * Number of products for this RefinementGroup
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setProductCount(Long value) {
        this.productCount = value;
    }

}
