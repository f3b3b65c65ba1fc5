package com.torroto.model;

import java.io.Serializable;

/**
 * One selectable category, refinement or sorting option. For the scraped shops the id is the
 * ready-made URL of the page that applies it.
 */
public class RefinementModel implements Serializable
{
    private long count;
    private String id;
    private String name;
    /**
     * Kept as a string, as the page gives it.
     */
    private String selected;
    private Object tag;

    public long getCount()
    {
        return this.count;
    }

    public String getId()
    {
        return this.id;
    }

    public String getName()
    {
        return this.name;
    }

    public String getSelected()
    {
        return this.selected;
    }

    public Object getTag()
    {
        return this.tag;
    }

    public void setCount(long count)
    {
        this.count = count;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSelected(String selected)
    {
        this.selected = selected;
    }

    public void setTag(Object tag)
    {
        this.tag = tag;
    }
}
