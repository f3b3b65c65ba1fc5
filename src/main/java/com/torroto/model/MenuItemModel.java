/*
 * Menu entry that pairs a command with a title, a link, an owning Shop and an icon resource id.
 * The constructor sets everything except the icon, and every value stays mutable through its
 * setter.
 */
package com.torroto.model;

public class MenuItemModel
{
    private Command command;
    /**
     * Not set by the constructor, so it stays 0 until setIconRes is called.
     */
    private int iconRes;
    private String link;
    private Shop owner;
    private String title;

    /**
     * Stores the four arguments exactly as given, with no null checks.
     */
    public MenuItemModel(Command command, String title, String link, Shop owner)
    {
        this.command = command;
        this.title = title;
        this.link = link;
        this.owner = owner;
    }

    public Command getCommand()
    {
        return this.command;
    }

    public int getIconRes()
    {
        return this.iconRes;
    }

    public String getLink()
    {
        return this.link;
    }

    public Shop getOwner()
    {
        return this.owner;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setCommand(Command command)
    {
        this.command = command;
    }

    public void setIconRes(int iconRes)
    {
        this.iconRes = iconRes;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public void setOwner(Shop owner)
    {
        this.owner = owner;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Names how the entry is acted on: Parse, LoadUrl or OpenExternal; nothing in this class acts
     * on it.
     */
    public enum Command
    {
        Parse, 
        LoadUrl,
        OpenExternal
    }
}
