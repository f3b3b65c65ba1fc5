/*
 * Holds one shared, static lookup table from short error codes to readable messages, filled once
 * when the class is first loaded. Each code is a two-letter group prefix (AC, PR, AU, CH, CA, SE,
 * IC) followed by four digits. Callers read a message with errors.get(code).
 */
package com.torroto.bol.utils;

import java.util.Hashtable;
import java.util.Map;

public class Errors {

	/**
	 * Hashtable returns null for a code that is not in the table, so callers must handle a missing
	 * code themselves. It also throws on null keys or values. The map is public and not wrapped,
	 * so any code can add or replace entries at runtime.
	 */
	public static final Map<String, String> errors = new Hashtable<String, String>();
	
	static {
		// AC9xxx codes cover account lookups: addresses, payment methods, wish list and the
		// account itself.
		errors.put("AC9001", "No addresses found");
		errors.put("AC9002", "No payment methods found");
		errors.put("AC9003", "Empty wish list");
		errors.put("AC9004", "Failed to add item to wish list");
		errors.put("AC9005", "Failed to remove item from wish list");
		errors.put("AC9006", "Failed to get account");
		
		errors.put("PR0002", "-");
		errors.put("PR0003", "-");
		// Several PR codes share the same message text, for example PR0008 and PR0009, so the code
		// itself is what tells cases apart, not the message.
		errors.put("PR0004", "Failed to retrieve addresses");
		errors.put("PR0005", "No valid bank accounts available");
		errors.put("PR0006", "No valid payment methods available");
		errors.put("PR0007", "Unknown action");
		errors.put("PR0008", "Unable to parse XML");
		errors.put("PR0009", "Unable to parse XML");
		errors.put("PR0010", "Unable to generate XML");
		errors.put("PR0011", "Invalid offset/range for order history");
		errors.put("PR0012", "Failed  to remove item from WL");
		errors.put("PR0013", "Unable to set the value for subscription for the given email address");
		errors.put("PR0014", "Unable to set the value for subscriptions for the given email address");
		errors.put("PR0015", "Unable to set/update the subscription for the given email address + newsletter");
		errors.put("PR0016", "Unable to set/update all subscriptions for the given email address");
	
		
		// AU9xxx codes cover login and logout requests. PR0001 is grouped here because it also
		// reports a failed login.
		errors.put("AU9001", "Invalid login request");
		errors.put("AU9002", "Invalid logout request");
		errors.put("AU9003", "Invalid login with token request");
		errors.put("PR0001", "Failed to login");
	
		
		// Checkout has two ranges: CH9xxx for request-level failures and CH0xxx for more specific
		// processing failures.
		errors.put("CH9001", "Unable to add item to basket");		
		errors.put("CH9002", "Unable to set addresses");
		errors.put("CH9003", "Unable to complete order");
		errors.put("CH9004", "Unable to get basket");		
		errors.put("CH9005", "Unable to remove item from basket");	
		errors.put("CH9006", "Unable to change item quantity in basket");
		
		
		errors.put("CH0001", "Failed to add commerce item");
		errors.put("CH0002", "Failed to set default addresses");
		errors.put("CH0003", "Error while processing order");
		errors.put("CH0004", "Availability of item has changed");
		errors.put("CH0005", "Unrecoverable CI exception");
		errors.put("CH0006", "Erroneous payment method");
		errors.put("CH0007", "Failed to retrieve basket");
		errors.put("CH0008", "Failed to remove CI");
		errors.put("CH0009", "Failed to change quantity of CI");
		errors.put("CH0010", "Unknown action");
		errors.put("CH0011", "Unable to parse XML");
		errors.put("CH0012", "Unable to parse XML");
		errors.put("CH0013", "Unable to generate XML");
		errors.put("CH0014", "Unable to set referrer");
		errors.put("CH0015", "Unable to modify basket");
		
		
		
		errors.put("CA9001", "No search results");		
		errors.put("CA9002", "No product list");		
		errors.put("CA9003", "No product found");
		
		// CA0001 maps to an empty message, so a lookup finds an entry but there is no text to
		// show. A code that is not in the table returns null instead.
		errors.put("CA0001", "");
		errors.put("CA0002", "Missing section");
		errors.put("CA0003", "Missing section info");		
		errors.put("CA0004", "No product found");		
		errors.put("CA0005", "No product id");		
		errors.put("CA0006", "Unknown action");
		errors.put("CA0007", "Unable to parse XML");
		errors.put("CA0008", "Unable to parse XML");		
		errors.put("CA0009", "Unable to generate XML");				
		errors.put("CA0010", "Invalid dimension type");
		
		
		errors.put("SE0001", "Security/Validation exception");
		errors.put("SE0002", "Invalid request");
		errors.put("SE0003", "Illegal argument");
			
		errors.put("IC0001", "Connection exception");
	}

}
