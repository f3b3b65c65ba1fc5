/*
 * Converts between the app's request and product types and the evsazo OpenAPI client types, and
 * offers small helpers that treat null as a default. The offer helpers split a product's offers by
 * seller id: id "0" marks the store's own offer, and any other id marks a partner offer. map
 * builds the client list request, switching to the search subtype when a search term is present.
 * mapToSearch reuses map and then casts the result, so it needs a non-empty term. Price helpers
 * turn numbers into display strings and detect zero prices.
 */
package com.torroto.bol.utils;

import com.evsazo.api.openapi_4_0.Entry;
import com.evsazo.api.openapi_4_0.MediaEntry;
import com.evsazo.api.openapi_4_0.Offer;
import com.evsazo.api.openapi_4_0.Product;
import com.evsazo.api.openapi_4_0.Promotion;
import com.evsazo.openapi.client.request.Constants;
import com.evsazo.openapi.client.request.SearchResultsRequest;
import com.torroto.bol.dto.requestDtos.ListResultRequest;
import com.torroto.bol.dto.requestDtos.SortingMethod;
import com.torroto.model.ListModel;
import com.torroto.utils.FactoryUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class MapperUtils {
	
	/**
	 * This prefix is what isPriceZero checks a trimmed price string against.
	 */
	private static final String ZERO_PRICE = "0.00";
	
	/**
	 * These are shared sort presets. Each pairs a client sort field with a Dutch display label and
	 * a direction flag. map and mapToSearch read that flag back through isAscending.
	 */
	public static SortingMethod SALES_RANKING = new SortingMethod(Constants.SortingMethod.RANKING, "Bestverkocht", true); 
	public static SortingMethod PRICE_AZ = new SortingMethod(Constants.SortingMethod.PRICE, "Laagste prijs", true); 
	public static SortingMethod PRICE_ZA = new SortingMethod(Constants.SortingMethod.PRICE, "Hoogste prijs", false); 
	public static SortingMethod TITLE_AZ = new SortingMethod(Constants.SortingMethod.TITLE, "Titel (A-Z)", true); 
	public static SortingMethod TITLE_ZA = new SortingMethod(Constants.SortingMethod.TITLE, "Titel (Z-A)", false); 
	public static SortingMethod PUBLISH_DATE = new SortingMethod(Constants.SortingMethod.DATE, "Verschijningsdatum", false); 
	public static SortingMethod CUSTOMER_RATING = new SortingMethod(Constants.SortingMethod.RATING, "Bestbeoordeeld", false); 
	
	/**
	 * Each of these unboxing helpers returns the type's default for null: false, 0.0 or 0.
	 */
	public static boolean _boolean(Boolean b) {
		return b != null ? b.booleanValue() : false;
	}
	
	public static double _double(Double d) {
		return d != null ? d.doubleValue() : 0.0;
	}
	
	public static int _int(Integer i) {
		return i != null ? i.intValue() : 0;
	}
	
	/**
	 * This overload widens an Integer to long, with null becoming 0.
	 */
	public static long _long(Integer l) {
		return l != null ? l.intValue() : 0;
	}
	
	public static long _long(Long l) {
		return l != null ? l.longValue() : 0;
	}
	
	/**
	 * Returns true only when the promotions list exists and has at least one entry. The product
	 * itself must not be null.
	 */
	public static boolean containsPromotions(Product product) {
		List<Promotion> promotions = product.getPromotions();
		return promotions != null && !promotions.isEmpty();
	}
	
	/**
	 * Values between -0.0001 and 0.00001 count as zero and give "", so no price is shown. Other
	 * values get 0.000001 added so that values near a half-cent boundary round upward under %.2f;
	 * for example, 12.5 becomes 12.500001 and prints as "€ 12.50". The text is then passed to
	 * FactoryUtil.formatPrice.
	 */
	public static String currencyFormat(double p) {		
		if((p > -0.0001) && (p < 0.00001)) {
			return "";
		} else {
			p = p + 0.000001;
		}
        String price = String.format("\u20ac %.2f", p);
        return FactoryUtil.formatPrice(price);		
	}

	/**
	 * This overload returns the given string unchanged.
	 */
	public static String currencyFormat(String p) {
		return p;
	}

	/**
	 * Returns the first offer whose seller id is "0", skipping offers with no seller. It returns
	 * null for a null product or when no offer matches. The product's offer data and offer list
	 * must be non-null.
	 */
	public static Offer getBolOffer(Product product) {
		if(product != null) {
			for (Offer offer : product.getOfferData().getOffers()) {
				if(offer.getSeller() != null) {
					 if ("0".equals(offer.getSeller().getId())) {
						 return offer;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the first offer whose seller exists and has an id other than "0".
	 */
	public static Offer getPartnerOffer(Product product) {
		if(product != null) {
			for(Offer offer: product.getOfferData().getOffers()) {
				if(offer.getSeller() != null) {
					 if (!"0".equals(offer.getSeller().getId())) {
						 return offer;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Unlike the two methods above, this checks every level for null and returns an empty list
	 * rather than null.
	 */
	public static List<Offer> getPartnerOffers(Product product) {
		List<Offer> result = new ArrayList<Offer>();
		if(product != null && product.getOfferData() != null && product.getOfferData().getOffers() != null) {
			for (Offer offer : product.getOfferData().getOffers()) {
				if(offer != null && offer.getSeller() != null) {
					 if (!"0".equals(offer.getSeller().getId())) {
						 result.add(offer);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Only the first URL entry is used, because the loop returns on its first pass. It returns
	 * null when there are no URLs or the list is empty.
	 */
	public static String getProductUrl(Product product) {
		if(product != null && product.getUrls() != null) {
			for(Entry urlEntry : product.getUrls()) {
				return urlEntry.getValue();
			}
		}
		return null;
	}
	
	/**
	 * Returns "" instead of null when the model, the original request or its category is missing.
	 */
	public static String getResultTitle(ListModel model) {
		if(model != null && model.getOriginalRequest() != null &&
				model.getOriginalRequest().getCategory() != null) {
			return model.getOriginalRequest().getCategory().getName();
		}
		return "";
	}

	/**
	 * Searches image keys in a fixed order of preference, "1", then "m", "s", "xs", ignoring case.
	 * Each key gets a full pass, so preference beats list order; for example, images keyed [xs, m]
	 * give the "m" URL.
	 */
	public static String getThumbnailUrl(Product product) {
		if(product != null) {
			List<MediaEntry> images = product.getImages();
			if(images != null) {
				for(MediaEntry entry : images) {
					if("1".equalsIgnoreCase(entry.getKey())) {
						return entry.getUrl();
					}
				}
				for(MediaEntry entry : images) {
					if("m".equalsIgnoreCase(entry.getKey())) {
						return entry.getUrl();
					}
				}
				for(MediaEntry entry : images) {
					if("s".equalsIgnoreCase(entry.getKey())) {
						return entry.getUrl();
					}
				}
				for(MediaEntry entry : images) {
					if("xs".equalsIgnoreCase(entry.getKey())) {
						return entry.getUrl();
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * A string of only whitespace is not treated as empty.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.equals("");
	}
	
	/**
	 * Whitespace is trimmed and the prefix is then checked, so " 0.00" and "0.001" count as zero,
	 * "10.00" does not, and null gives false.
	 */
	public static boolean isPriceZero(String price) {
		return price == null ? false : price.trim().startsWith(ZERO_PRICE);
	}
	
	/**
	 * An empty or null term gives a plain list request, and any other term gives a
	 * SearchResultsRequest. Category ids are added to the request's existing id list. Offer types
	 * are always CHEAPEST, and attributes are always left out here.
	 */
	public static com.evsazo.openapi.client.request.ListResultRequest map(ListResultRequest request) {

		com.evsazo.openapi.client.request.ListResultRequest result;
		if(isEmpty(request.getTerm())) {
			result = new com.evsazo.openapi.client.request.ListResultRequest();
		} else {
			result = new com.evsazo.openapi.client.request.SearchResultsRequest(request.getTerm());
		}
		result.getIds().addAll(request.getCategoryIds());
		result.setLimit(request.getNrProducts());
		result.setOffset(request.getOffset());
		result.setListId(request.getListId());
		result.setRa(request.getRa());
		
		SortingMethod sortingMethod = request.getSortingMethod();
		if(sortingMethod != null) {
			result.setSort(sortingMethod.getSorting());
			result.setSortingAscending(sortingMethod.isAscending());
		}

		result.setDataOutput(request.getDataOutput());
		result.setOfferTypes(EnumSet.of(Constants.OfferTypes.CHEAPEST));
	
		result.setIncludeAttributes(false);
		result.setType(request.getType());
		
		return result;
	}
	
	public static SearchResultsRequest mapToSearch(ListResultRequest request) {

		// The cast succeeds only when the request has a non-empty term; otherwise map returned the
		// plain type and a ClassCastException is thrown. The fields set below repeat what map set,
		// except that includeAttributes here follows request.isAttributes().
		SearchResultsRequest result = (SearchResultsRequest) map(request);
		result.setLimit(request.getNrProducts());
		result.setOffset(request.getOffset());
		result.setListId(request.getListId());
		result.setRa(request.getRa());
		
		SortingMethod sortingMethod = request.getSortingMethod();
		if(sortingMethod != null) {
			result.setSort(sortingMethod.getSorting());
			result.setSortingAscending(sortingMethod.isAscending());
		}

		result.setDataOutput(request.getDataOutput());
		result.setOfferTypes(EnumSet.of(Constants.OfferTypes.CHEAPEST));
		
		result.setIncludeAttributes(request.isAttributes());
		result.setType(request.getType());
		
		return result;
	}
	

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case, and false for null or
	 * any other text.
	 */
	public static boolean parseBoolean(String value) {
		boolean result = false;
		try {
			result = Boolean.parseBoolean(value);
		} catch(Exception e) {
			//ignore
		}
		return result;			 
	}
	
	/**
	 * Null or unparsable text gives 0, so a failed parse cannot be told apart from "0".
	 */
	public static long parseLong(String value) {
		long result = 0L;
		try {
			result = Long.parseLong(value);
		} catch(Exception e) {
			//ignore
		}
		return result;			
	}
}
