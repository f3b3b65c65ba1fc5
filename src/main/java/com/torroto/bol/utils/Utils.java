/*
 * Parses incoming links and builds cache keys for client requests. handleUrl sorts a URL by exact
 * host and then by path prefix into a URLHandlerAction that opens a product, a list, several
 * products or a search. To do this it relies on getQueryParams, getPathParam and prod1Pattern, and
 * it returns null when nothing matches. The getCacheKey overloads join request fields into one
 * string through the private toString helpers. parseRefinements splits a "+"-joined id string into
 * list, thema, ra and category ids by their leading letter.
 */
package com.torroto.bol.utils;

import com.torroto.bol.dto.URLHandlerAction;
import com.torroto.bol.dto.URLHandlerAction.Action;
import com.torroto.model.RefinementIDs;
import com.torroto.utils.StringUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	
	/**
	 * Matches a string that contains a slash followed by ten or more digits. The leading .* is
	 * greedy, so group 1 takes the last such run; for example, "/nl/p/title/9200000012345678/"
	 * captures "9200000012345678".
	 */
	public final static Pattern prod1Pattern = Pattern.compile(".*/([0-9]{10,}).*");
	
	/**
	 * Copies in 1 KB chunks until read returns -1. Any exception ends the copy silently, which can
	 * leave partial output. The caller must close both streams.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
            byte buffer[] = new byte[1024];
            while(true) {
            	int size = is.read(buffer,0,buffer.length);
                if(size == -1) {
                	break;
                } else {
                	os.write(buffer,0,size);
                }                    
            }
        }   
        catch(Exception ex) {
        	//ignore
        }
	}
	
	/**
	 * Creates a String representation of the request, so it can be used as a key for caching.
	 */
	
public static String getCacheKey(com.evsazo.openapi.client.request.ListResultRequest request) {
		
		// Fields are appended in a fixed order with no separators, and null fields appear as the
		// text "null". Adding a field or changing the order changes every key.
		StringBuilder builder = new StringBuilder();
		builder.append(toString(request.getDataOutput()));
		builder.append(request.getIncludeAttributes());
		builder.append(toString(request.getIds()));
		builder.append(request.getLimit());
		builder.append(request.getListId());
		builder.append(request.getOffset());
		builder.append(toString(request.getOfferTypes()));
		builder.append(toString(request.getPids()));
		builder.append(request.getSortString());
		builder.append(request.getType());

		return builder.toString();
	}


	/**
	 * A null set gives null, which StringBuilder then appends as "null". Elements are joined in
	 * the set's iteration order, which for EnumSet is declaration order.
	 */
	private static String toString(EnumSet enumSet) {
		if(enumSet == null) {
			return null;
		}
		String result = "";
		Iterator iter = enumSet.iterator();
		while(iter.hasNext()) {
			result += iter.next();
		}
		return result;
	}
	
	/**
	 * List items are joined with no separator, using each item's string form in list order.
	 */
	private static String toString(List list) {
		if(list == null) {
			return null;
		}
		String result = "";
		for(Object item : list) {
			result += item;
		}
		return result;
	}
	
	/**
	 * Same as the list key above, but prefixed with the search query and search field.
	 */
	public static String getCacheKey(com.evsazo.openapi.client.request.SearchResultsRequest request) {
		StringBuilder builder = new StringBuilder();
		builder.append(request.getQ());
		builder.append(request.getSearchfield());		
		builder.append(toString(request.getDataOutput()));
		builder.append(request.getIncludeAttributes());
		builder.append(toString(request.getIds()));
		builder.append(request.getLimit());
		builder.append(request.getListId());
		builder.append(request.getOffset());
		builder.append(toString(request.getOfferTypes()));
		builder.append(toString(request.getPids()));
		builder.append(request.getSortString());
		builder.append(request.getType());
		
		return builder.toString();
	}
	
	/**
	 * Returns the text after the first occurrence of code, up to the next "/" or the end of the
	 * path. For example, "/nl/l/x/N/8299/" with "/N/" gives "8299". It returns null when code does
	 * not occur.
	 */
	public static String getPathParam(String path, String code) {
		int start = path.indexOf(code);
    	int len = code.length();
    	int end = -1;
    	if(start != -1) {
    		end = path.indexOf("/", start + len);
    		if(end == -1) {
    			end = path.length();
    		}
    	}
    	if(start != -1 && end != -1) {
    		return path.substring(start + len, end);
    	}
    	return null;		
	}
	
    /**
     * Only the text between the first and second "?" is read. Each pair keeps only the part
     * between its first and second "="; for example, "a=b=c" gives the value "b". A later
     * duplicate key overwrites an earlier one. URLDecoder turns "+" into a space. UTF-8 is always
     * supported, so the AssertionError branch is not reached in practice.
     */
    public static Map<String, String> getQueryParams(String url) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                String query = urlParts[1];
                for (String param : query.split("&")) {
                    String[] pair = param.split("=");
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }

                    params.put(key, value);
                }
            }
            return params;
        } catch (UnsupportedEncodingException ex) {
            throw new AssertionError(ex);
        }
    }
    
    /**
     * Hosts must match exactly. Paths are tested by prefix in the order shown, and the first match
     * wins.
     */
    public static URLHandlerAction handleUrl(URL url) {
    	URLHandlerAction urlHandlerAction = null;
    	
    	String addr = url.getHost();
    	String path = url.getPath();
    	Map<String, String> parameters = getQueryParams(url.toString());

    	String key;
    	
    	if(("m.evsazo.com".equals(addr)) || ("www.evsazo.com".equals(addr))) {
    		if(!StringUtil.isEmpty(path)) {
    			// A product path yields an action only if it contains a slash followed by at least
    			// ten digits.
    			if (path.startsWith("/nl/p")) {
    		    	Matcher matchProd = prod1Pattern.matcher(path);
    		    	if(matchProd.matches()) {
    		        	String group = matchProd.group(1);
    		        	urlHandlerAction = new URLHandlerAction();
    		        	urlHandlerAction.setAction(Action.OpenProduct);
    		        	urlHandlerAction.setIds(group);
    		    	}
    			} else if((path.startsWith("/nl/l")) || (path.startsWith("/nl/m"))) {
    		    	// The action is created even when the path has no "/N/" segment, in which case
    		    	// its ids are null.
    		    	String listId = getPathParam(path, "/N/");
    		    	urlHandlerAction = new URLHandlerAction();
    		    	urlHandlerAction.setAction(Action.OpenList);
    		    	urlHandlerAction.setIds(listId);
    		   } else if (path.startsWith("/nl/s")) {
	    			// When "/Ntt/" is present, the ids come from "/N/" and may be null. When it is
	    			// absent, the ids are "0" and the search value is null.
	    			String term = getPathParam(path, "/Ntt/");
	    			String ids;
	    			if(term != null) {	    				
	    				ids = getPathParam(path, "/N/");
	    			} else {
	    				ids = "0";
	    			}
	    			
	    			urlHandlerAction = new URLHandlerAction();
	    	    	urlHandlerAction.setAction(Action.Search);
	    	    	urlHandlerAction.setIds(ids);
	    	    	urlHandlerAction.setValue(term);
	    			
    			} else if (path.startsWith("/nl/winkelwagentje/direct-toevoegen")) {
    		    	// "ids" is preferred, and "id" is used when "ids" is missing or empty. Spaces
    		    	// become commas, so "ids=1+2", decoded to "1 2", becomes "1,2".
    		    	key = "ids";
    		    	 String ids = parameters.get(key);
    		    	if(StringUtil.isEmpty(ids)) {
    		    		key = "id";
   		    			ids = parameters.get(key);
    		    	}
    		    	if(ids != null) {
    		    		ids = ids.replaceAll(" ", ",");
    		    		urlHandlerAction = new URLHandlerAction();
            		    urlHandlerAction.setAction(Action.OpenProducts);
            		    urlHandlerAction.setIds(ids);
	    		    }    				
       			}
    		}
    	} else if("partnerprogramma.evsazo.com".equals(addr)) {
    		// A partner link is parsed only when it has no "pid" parameter; with a pid the result
    		// stays null. The product id from the "url" parameter is stored through setValue, not
    		// setIds as on the main host.
    		key = "pid";
    		String pid = parameters.get(key);
    		if(pid == null) {
    			key = "url";
				String urlParam = parameters.get(key);
				if(urlParam != null) {
	    	    	Matcher matchProd = prod1Pattern.matcher(urlParam);
	    	    	if(matchProd.matches()) {
	    	        	String group = matchProd.group(1);
	    	        	urlHandlerAction = new URLHandlerAction();
	    	        	urlHandlerAction.setAction(Action.OpenProduct);
	    	        	urlHandlerAction.setValue(group);
	    	    	}
				}
    		}
    	} else if(("ss.shortlinks.example".equals(addr)) || ("apps.vendor.example".equals(addr))) {
	    	// On these hosts the "ids" value is passed through without turning spaces into commas.
	    	key = "ids";
	    	String ids = parameters.get(key);
	    	if(ids != null) {
	    		urlHandlerAction = new URLHandlerAction();
	    		urlHandlerAction.setAction(Action.OpenProducts);
	    		urlHandlerAction.setIds(ids);
    		}    				
    	} else if("s.shortlinks.example".equals(addr)) {
    		// Same handling as the two hosts above, with the ids passed through unchanged.
    		key = "ids";
	    	String ids = parameters.get(key);
	    	if(ids != null) {
	    		urlHandlerAction = new URLHandlerAction();
	    		urlHandlerAction.setAction(Action.OpenProducts);
	    		urlHandlerAction.setIds(ids);
    		}  
    	}
    	
    	return urlHandlerAction;
    }
    
    /**
     * For example, "L123+T5+R7+42+99" gives listId 123, thema 5, ra 7 and category ids [42, 99].
     * If the same prefix appears twice, the later value overwrites the earlier one.
     */
    public static RefinementIDs parseRefinements(String refinementIds) {
    	RefinementIDs result = new RefinementIDs();
    	if(refinementIds != null) {
    		//this one could be of different types: a single category, a list id, thema id or combination of category id and facet ids
    		String[] list = refinementIds.split("\\+");
    		// String.split never returns null. It returns an empty array only when the input is
    		// made up solely of "+" characters, such as "++", and that is when the else branch
    		// runs.
    		if((list != null) && (list.length != 0)) {
    			for(String id : list) {
    				// The prefix letter L, T or R picks the field, and substring(1) removes it.
    				// Any other id is kept whole as a category id.
    				if(id.startsWith("L")) {
    					String listId = id.substring(1);
    					result.setListId(listId);
    				} else if(id.startsWith("T")) {
    					String thema = id.substring(1);
    					result.setThemaId(thema);    					
    				} else if(id.startsWith("R")) {
    					String ra = id.substring(1);
    					result.setRa(ra);    					
    				} else {
    					result.getCatIds().add(id);
    				}
    			}
    		} else {
    			//only one refinement parameter
    			if(refinementIds.startsWith("L")) {
    				String listId = refinementIds.substring(1);
					result.setListId(listId);
				}
    			if(refinementIds.startsWith("R")) {
    				String ra = refinementIds.substring(1);
					result.setRa(ra);
				}
    			if(refinementIds.startsWith("T")) {
    				String thema = refinementIds.substring(1);
					result.setThemaId(thema);    					
				} else {
					result.getCatIds().add(refinementIds);
				}
    		}
    	}
    	return result;
    }
}
