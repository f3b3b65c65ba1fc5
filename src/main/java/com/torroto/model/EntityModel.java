/*
 * Serializable bean of four strings. Each setter stores its value as given and each getter returns
 * it unchanged, with no checks, so any field stays null until set.
 */
package com.torroto.model;

import java.io.Serializable;

/**
 * One property of a product: a spec row with its key, name and value.
 */
public class EntityModel implements Serializable
{
    private String id;
    private String key;
    private String name;
    private String value;

    public String getId()
    {
        return this.id;
    }

    public String getKey()
    {
        return this.key;
    }

    public String getName()
    {
        return this.name;
    }

    public String getValue()
    {
        return this.value;
    }

    /**
     * No validation or trimming; null and empty strings are stored as they are.
     */
    public void setId(String id)
    {
        this.id = id;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
