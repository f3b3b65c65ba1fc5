/*
 * Fetches search suggestions for a term from a remote JSONP endpoint and returns them as a list of
 * strings. getSuggestions URL-encodes the term, then getJSONResponse puts the type's enum name and
 * the term into the URL template and fetches it through ConnectionUtils.doGet. The callback
 * wrapper is rewritten into a JSON object, and the strings in the second element of its array
 * become the result. One shared instance is exposed through getInstance.
 */
package com.torroto.bol.dao;

import com.torroto.exceptions.TechnicalException;
import com.torroto.utils.ConnectionUtils;
import com.torroto.utils.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSuggestionDao {
	public static enum TYPE {
		baby_all, kth_all, media_all, books_nl, books_en, music_all, dvd_all, toys_all, games_all, s_elec_all, computer_all
	}

	/**
	 * The base comes from the plaza.bol.suggestUrl system property, read once at class load; the
	 * first %s takes the type name, the second the term.
	 */
	private static String SUGGESTION_URL = System.getProperty("plaza.bol.suggestUrl", "http://zoeksuggesties.s-bol.com/") + "extern/qs/OpenSearchJSCB/My_callback.function/%s/%s";

	private static SearchSuggestionDao instance = new SearchSuggestionDao();

	public static SearchSuggestionDao getInstance() {
		return instance;
	}

	private String getJSONResponse(String term, TYPE type)
			throws TechnicalException {
		try {

			// The term is inserted as given, so callers must pass it already URL-encoded, as
			// getSuggestions does.
			URL url = new URL(String.format(SUGGESTION_URL, type.name(), term));
			return ConnectionUtils.doGet(url);
		} catch (MalformedURLException e) {
			throw new TechnicalException(e.getMessage());
		}

	}

	public List<String> getSuggestions(String term, TYPE type)
			throws TechnicalException {
		List<String> list = new ArrayList<String>();

		// A term that StringUtil.isEmpty accepts returns an empty list without any request.
		if (!StringUtil.isEmpty(term)) {
			try {
				term = URLEncoder.encode(term, "UTF-8");
				// turn the JSONP callback into a plain JSON object
				String strResponse = getJSONResponse(term, type).replace(
						"My_callback.function(", "{\"response\":");
				// Cutting at the last ')' drops the callback's closing parenthesis and anything
				// after it, e.g. My_callback.function(["x",["a","b"]]) becomes
				// {"response":["x",["a","b"]]}.
				strResponse = strResponse.substring(0,
						strResponse.lastIndexOf(')'));
				strResponse += "}";

				JSONObject json = new JSONObject(strResponse);
				// Index 1 of the response array holds the suggestions; a non-array there fails the
				// cast and surfaces as TechnicalException.
				JSONArray array = (JSONArray) json.getJSONArray("response")
						.get(1);

				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						String suggestion = null;
						try {
							suggestion = array.getString(i);

						} catch (JSONException e) {
							// Entries that getString rejects are skipped rather than failing the
							// whole list.
							continue;
						}
						if (!StringUtil.isEmpty(suggestion)) {
							list.add(suggestion);
						}
					}
				}
			} catch (Exception e) {
				// Every failure, including JSON parsing, is wrapped here with only its message
				// kept.
				throw new TechnicalException(e.getMessage());
			}
		}
		return list;
	}
}
