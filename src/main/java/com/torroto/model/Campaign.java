/*
 * Holds a list of notifications, created once and filled through the returned live list.
 */
package com.torroto.model;

import java.util.ArrayList;
import java.util.List;

public class Campaign
{
    private final List<Notification> notifications = new ArrayList<Notification>();

    public List<Notification> getNotifications()
    {
        return this.notifications;
    }
}
