package com.torroto.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A notice or campaign of a shop's backend, read with Gson from campaigns.php. A campaign's
 * items map holds its banner ("image") and the page it opens ("url"), or for a campaign of type
 * Select_category the category it lists ("id").
 */
public class Notification implements Serializable
{
    private Map<String, String> itemsMap;
    private String message;
    private Shop owner;
    private String title;
    private String type;

    public Map<String, String> getItemsMap()
    {
        return this.itemsMap;
    }

    public String getMessage()
    {
        return this.message;
    }

    public Shop getOwner()
    {
        return this.owner;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getType()
    {
        return this.type;
    }

    public void setOwner(Shop owner)
    {
        this.owner = owner;
    }
}
