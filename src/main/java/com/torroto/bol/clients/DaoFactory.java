package com.torroto.bol.clients;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Makes the connector to the shop's Open API and to the app's bol backend. The hosts are the
 * settings plaza.bol.openApiUrl and plaza.bol.baseUrl (Java system properties), read when the
 * connector is made.
 */
public class DaoFactory {
	public static final String OPEN_API_URL = "https://api.evsazo.com/";
	public static final String BASE_URL = "http://api.shop-backend.example/bol/";

	/**
	 * Throws URISyntaxException when a setting is not a valid URI.
	 */
	public static OpenApiDaoImpl getDaoInstance() throws URISyntaxException {
		return new OpenApiDaoImpl(new URI(System.getProperty("plaza.bol.openApiUrl", OPEN_API_URL)),
				new URI(System.getProperty("plaza.bol.baseUrl", BASE_URL)));
	}
}
