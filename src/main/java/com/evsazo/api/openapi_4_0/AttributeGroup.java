package com.evsazo.api.openapi_4_0;

import java.util.ArrayList;
import java.util.List;

/**
 *          A group of product attributes
 * 
 */
public class AttributeGroup {

    protected List<Entry> attributes;

    /**
     * Gets the value of the attributes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttributes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Entry }
     *
     **/
    public List<Entry> getAttributes() {
        if (attributes == null) {
            attributes = new ArrayList<Entry>();
        }
        return this.attributes;
    }

}
