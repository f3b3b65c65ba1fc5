package com.evsazo.api.openapi_4_0;

import java.util.ArrayList;
import java.util.List;

/**
 *          The definition of a product
 * 
 */
public class Product {

    /**
     * The eight list fields start null and are created by their getters on first call. None of
     * those getters returns null, and none of the lists has a setter. Scalar fields use wrapper
     * types, so null means not supplied.
     */
    protected List<AttributeGroup> attributeGroups;
    protected List<EntityGroup> entityGroups;
    /**
     * images and media share the element type MediaEntry but are separate lists. Adding to one
     * does not affect the other.
     */
    protected List<MediaEntry> images;
    protected List<MediaEntry> media;
    /**
     * Each element is itself a ParentCategoryPaths holding its own list, so this is a list of
     * lists.
     */
    protected List<ParentCategoryPaths> parentCategoryPaths;
    protected List<Promotion> promotions;
    protected List<TrackList> trackLists;
    protected List<Entry> urls;
    protected String ean;
    protected String gpc;
    protected String id;
    protected String longDescription;
    protected OfferData offerData;
    protected Integer rating;
    protected String shortDescription;
    protected String subtitle;
    protected String summary;
    protected String title;

    /**
     * Gets the value of the attributeGroups property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttributeGroups().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AttributeGroup }
     *
     **/
    public List<AttributeGroup> getAttributeGroups() {
        if (attributeGroups == null) {
            attributeGroups = new ArrayList<AttributeGroup>();
        }
        return this.attributeGroups;
    }

    /**
     * Gets the value of the entityGroups property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEntityGroups().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EntityGroup }
     *
     **/
    public List<EntityGroup> getEntityGroups() {
        if (entityGroups == null) {
            entityGroups = new ArrayList<EntityGroup>();
        }
        return this.entityGroups;
    }

    /**
     * Gets the value of the images property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getImages().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MediaEntry }
     *
     **/
    public List<MediaEntry> getImages() {
        if (images == null) {
            images = new ArrayList<MediaEntry>();
        }
        return this.images;
    }

    /**
     * Gets the value of the media property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMedia().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MediaEntry }
     *
     **/
    public List<MediaEntry> getMedia() {
        if (media == null) {
            media = new ArrayList<MediaEntry>();
        }
        return this.media;
    }

    /**
     * Gets the value of the parentCategoryPaths property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParentCategoryPaths().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ParentCategoryPaths }
     *
     **/
    public List<ParentCategoryPaths> getParentCategoryPaths() {
        if (parentCategoryPaths == null) {
            parentCategoryPaths = new ArrayList<ParentCategoryPaths>();
        }
        return this.parentCategoryPaths;
    }

    /**
     * Gets the value of the promotions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPromotions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Promotion }
     *
     **/
    public List<Promotion> getPromotions() {
        if (promotions == null) {
            promotions = new ArrayList<Promotion>();
        }
        return this.promotions;
    }

    /**
     * Gets the value of the trackLists property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTrackLists().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TrackList }
     *
     **/
    public List<TrackList> getTrackLists() {
        if (trackLists == null) {
            trackLists = new ArrayList<TrackList>();
        }
        return this.trackLists;
    }

    /**
     * Gets the value of the urls property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUrls().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Entry }
     *
     **/
    public List<Entry> getUrls() {
        if (urls == null) {
            urls = new ArrayList<Entry>();
        }
        return this.urls;
    }

    /**
     * Gets the value of the ean property.
     * 
     * European Article Number (EAN)
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEAN() {
        // Accessors spell EAN in capitals. Bean introspection therefore reports the property as
        // EAN, not ean as the field is named.
        return ean;
    }

    /**
     * Gets the value of the gpc property.
     * 
     * Global Product Code (GPC)
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGPC() {
        // Same capitalised naming as getEAN, so bean introspection reports the property as GPC.
        return gpc;
    }

    /**
     * Gets the value of the id property.
     * 
     * Reference id of the product
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the value of the longDescription property.
     * 
     * Long description of the product
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLongDescription() {
        return longDescription;
    }

    /**
     * Gets the value of the offerData property.
     * 
     * Summary information about the number of offers
     * 
     * @return
     *     possible object is
     *     {@link OfferData }
     *     
     */
    public OfferData getOfferData() {
        // Unlike the lists, this field is not created on access, so it returns null until
        // setOfferData is called.
        return offerData;
    }

    /**
     * Gets the value of the rating property.
     * 
     * Average rating of customers
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getRating() {
        // An Integer, so only whole values are held. It is null when no rating was supplied.
        return rating;
    }

    /**
     * Gets the value of the shortDescription property.
     * 
     * Short description of the product
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Gets the value of the subtitle property.
     * 
     * Subtitle of the product, in case of a book for example the subtitle
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Gets the value of the summary property.
     * 
     * Summarizing text for the product
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSummary() {
        return summary;
    }

    /**
     * Gets the value of the title property.
     * 
     * Title of the product
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the value of the ean property.
     * 
     * European Article Number (EAN)
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEAN(String value) {
        this.ean = value;
    }

    /**
     * Sets the value of the gpc property.
     * 
     * Global Product Code (GPC)
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGPC(String value) {
        this.gpc = value;
    }

    /**
     * Sets the value of the id property.
     * 
     * Reference id of the product
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Sets the value of the longDescription property.
     * 
     * Long description of the product
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLongDescription(String value) {
        this.longDescription = value;
    }

    /**
     * Sets the value of the offerData property.
     * 
     * Summary information about the number of offers
     * 
     * @param value
     *     allowed object is
     *     {@link OfferData }
     *     
     */
    public void setOfferData(OfferData value) {
        // Stores the reference, not a copy, so changes to the OfferData object show through this
        // product.
        this.offerData = value;
    }

    /**
     * Sets the value of the rating property.
     * 
     * Average rating of customers
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setRating(Integer value) {
        this.rating = value;
    }

    /**
     * Sets the value of the shortDescription property.
     * 
     * Short description of the product
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShortDescription(String value) {
        this.shortDescription = value;
    }

    /**
     * Sets the value of the subtitle property.
     * 
     * Subtitle of the product, in case of a book for example the subtitle
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    /**
     * Sets the value of the summary property.
     * 
     * Summarizing text for the product
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSummary(String value) {
        this.summary = value;
    }

    /**
     * Sets the value of the title property.
     * 
     * Title of the product
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitle(String value) {
        this.title = value;
    }

}
