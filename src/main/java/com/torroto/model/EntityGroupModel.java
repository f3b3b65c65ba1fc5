/*
 * Holds a title and a list of EntityModel rows. The list is created empty with the object and has
 * no setter, so callers fill it through getEntities, which returns the stored list itself.
 */
package com.torroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of product properties.
 */
public class EntityGroupModel implements Serializable
{
    private final List<EntityModel> entities = new ArrayList<EntityModel>();

    private String title;

    public List<EntityModel> getEntities()
    {
        return this.entities;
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
