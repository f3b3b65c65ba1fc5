/*
 * Serializable holder that pairs a title with a group of entity models kept together as
 * attributes.
 */
package com.torroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttributeGroupModel implements Serializable
{
    /**
     * Final and never replaced; callers add or remove entries through the live list that
     * getAttributes returns.
     */
    private final List<EntityModel> attributes = new ArrayList<EntityModel>();

    private String title;

    public List<EntityModel> getAttributes()
    {
        return this.attributes;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
