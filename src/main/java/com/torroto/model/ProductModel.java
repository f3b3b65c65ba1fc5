/*
 * Holds one shop product: its text fields and URLs, a main offer, a rating, and several lists for
 * images, documents, entity groups, promotions, attribute groups and extra offers. Each list is
 * final, created empty, and returned as-is by its getter, so callers fill it by adding to the
 * returned list; there are no setters for lists. The owning shop is fixed at construction. Two
 * products are compared and hashed only by id.
 */
package com.torroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductModel implements Serializable{

	private String accessoriesLink, add2BasketUrl, articleNumber,
			description, ean, externalUrl, gpc, id, subTitle,
					thumbnailUrl, title;
	private OfferModel offer;
	private float rating;
	/**
	 * Getters return these lists directly rather than copies, so anything added through a getter
	 * changes this product.
	 */
	private final List<String> imagesUrl = new ArrayList<>();
	private final List<MediaModel> docs = new ArrayList<>();
	private final List<EntityGroupModel> entities = new ArrayList<>();
	private final List<PromotionModel> promotions = new ArrayList<>();
	private final List<AttributeGroupModel> attributesGroups = new ArrayList<>();
	private final List<OfferModel> secondHandOffers = new ArrayList<>(),
			plazaOffers = new ArrayList<>();
	/**
	 * Shop the product came from; set once by the constructor and never reassigned.
	 */
	private final Shop owner;
	
	public ProductModel(Shop owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * Equal when obj is this same instance, or is a ProductModel whose non-null id equals this id.
	 * Two different objects that both have a null id are never equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj != null
				&& obj instanceof ProductModel){
			ProductModel product = (ProductModel) obj;
			String otherId = product.getId();
			if(product == this || otherId != null
					&& otherId.equals(id))
				result = true;
		}
		return result;
	}

	/**
	 * Agrees with equals by hashing only the id; a null id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	public String getAccessoriesLink() {
		return accessoriesLink;
	}

	public String getAdd2BasketUrl() {
		return add2BasketUrl;
	}

	public String getArticleNumber() {
		return articleNumber;
	}

	public List<AttributeGroupModel> getAttributesGroups() {
		return attributesGroups;
	}

	public String getDescription() {
		return description;
	}

	public List<MediaModel> getDocs() {
		return docs;
	}

	public String getEan() {
		return ean;
	}
	
	public List<EntityGroupModel> getEntities() {
		return entities;
	}

	public String getExternalUrl() {
		return externalUrl;
	}

	public String getGpc() {
		return gpc;
	}

	public String getId() {
		return id;
	}

	public List<String> getImagesUrl() {
		return imagesUrl;
	}

	public OfferModel getOffer() {
		return offer;
	}

	public Shop getOwner() {
		return owner;
	}

	public List<OfferModel> getPlazaOffers() {
		return plazaOffers;
	}

	public List<PromotionModel> getPromotions() {
		return promotions;
	}
	
	public float getRating() {
		return rating;
	}

	public List<OfferModel> getSecondHandOffers() {
		return secondHandOffers;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setAccessoriesLink(String accessoriesLink) {
		this.accessoriesLink = accessoriesLink;
	}

	public void setAdd2BasketUrl(String add2BasketUrl) {
		this.add2BasketUrl = add2BasketUrl;
	}

	public void setArticleNumber(String articleNumber) {
		this.articleNumber = articleNumber;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	public void setExternalUrl(String externalUrl) {
		this.externalUrl = externalUrl;
	}

	public void setGpc(String gpc) {
		this.gpc = gpc;
	}

	/**
	 * Changing the id changes hashCode and equals, so set it before the product goes into a
	 * hash-based set or map.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setOffer(OfferModel offer) {
		this.offer = offer;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
}
