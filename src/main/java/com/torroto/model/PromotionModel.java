/*
 * Serializable bean of three strings: description, title and url. Each setter stores its value
 * unchanged and each getter returns it; all three start null.
 */
package com.torroto.model;

import java.io.Serializable;

public class PromotionModel implements Serializable
{
    private String description;
    private String title;
    private String url;

    public String getDescription()
    {
        return this.description;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getUrl()
    {
        return this.url;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
