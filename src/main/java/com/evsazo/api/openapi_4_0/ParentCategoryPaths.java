package com.evsazo.api.openapi_4_0;

import java.util.ArrayList;
import java.util.List;

/**
 *          A class representing various paths upto the root category
 * 
 */
public class ParentCategoryPaths {

    protected List<ParentCategory> parentCategories;

    /**
     * Gets the value of the parentCategories property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParentCategories().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ParentCategory }
     *
     **/
    public List<ParentCategory> getParentCategories() {
        // Created on first call, so this getter never returns null. With no setter, this list is
        // the only way to add parent categories.
        if (parentCategories == null) {
            parentCategories = new ArrayList<ParentCategory>();
        }
        return this.parentCategories;
    }

}
