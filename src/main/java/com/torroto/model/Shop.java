/*
 * Lists the shops a product or screen can belong to. valueFrom matches an exact constant name and
 * returns null when nothing matches, where valueOf would throw.
 */
package com.torroto.model;

public enum Shop {
	BOLCOM, WEHKAMP,
	CONRAD, COOLBLUE,
	EUROFLORIST, ZALANDO;
	
	public static Shop valueFrom(String shopName){
		Shop result = null;
		for(Shop shop: Shop.values()){
			if(shop.name().equals(shopName)){
				result = shop;
				break;
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return ""+name();
	}
	
}
