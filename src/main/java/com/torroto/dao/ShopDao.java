package com.torroto.dao;

import com.torroto.exceptions.TechnicalException;
import com.torroto.model.MenuItemModel;
import com.torroto.model.Notification;
import com.torroto.model.PageModel;
import com.torroto.model.ServerState;

import java.io.UnsupportedEncodingException;
import java.util.List;

public interface ShopDao {

	PageModel doSearch(String search_query) throws TechnicalException;

	List<MenuItemModel> getMenu();

	List<Notification> getNotifications(String version) throws TechnicalException;

	int getPrio();

	String getRootUrl();

	String getSearchUrl() throws TechnicalException;

	String getSearchUrl(String strSearch) throws TechnicalException, UnsupportedEncodingException;

	ServerState getState() throws TechnicalException;

	/**
	 * Check if the given url is a control URL to a page which is simular to the
	 * previous page. (Page is turned without the user). This is not a normal
	 * viewing url itIS to be ignored as a back-pressed.
	 * 
	 * @param url
	 *            The url to a page the user never sees.
	 * @return True is this is a ctonrol URL.
	 */
	boolean isControlUrl(String url);

	/**
	 * Load all meta data for the current shop.
	 */
	void loadMTO() throws TechnicalException;

	PageModel parsePage(String url) throws TechnicalException;

	void sendError(String message);

	void sendLog(String operation, String param, boolean success);
}
