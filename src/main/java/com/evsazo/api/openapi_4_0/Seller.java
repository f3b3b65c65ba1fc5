package com.evsazo.api.openapi_4_0;

/**
 *          A seller
 * 
 */
public class Seller {

    /**
     * These nested objects are not created on access, so each stays null until its setter is
     * called.
     */
    protected SellerReviewCounts allReviewsCounts;
    protected SellerReviewCounts recentReviewCounts;
    protected SellerRating sellerRating;
    protected String addressLine1;
    protected String addressLine2;
    /**
     * Held as a String, not a number. Numeric use needs parsing, which must handle null and text
     * that is not a number.
     */
    protected String approvalPercentage;
    protected String displayName;
    protected String emailAddress;
    protected String id;
    /**
     * logo and url hold links as plain Strings and are not checked for format.
     */
    protected String logo;
    protected String phoneNumber;
    protected String repairConditions;
    protected String returnConditions;
    protected String sellerInformation;
    protected String sellerType;
    protected String url;
    /**
     * A Boolean that may be null. The getter uses the get prefix, not is, and unboxing a null
     * value throws NullPointerException.
     */
    protected Boolean useWarrantyRepairConditions;
    protected String warrantyConditions;

    /**
     * Gets the value of the allReviewsCounts property.
     * 
     * @return
     *     possible object is
     *     {@link SellerReviewCounts }
     *     
     */
    public SellerReviewCounts getAllReviewsCounts() {
        return allReviewsCounts;
    }

    /**
     * Gets the value of the recentReviewCounts property.
     * 
     * @return
     *     possible object is
     *     {@link SellerReviewCounts }
     *     
     */
    public SellerReviewCounts getRecentReviewCounts() {
        return recentReviewCounts;
    }

    /**
     * Gets the value of the sellerRating property.
     * 
     * @return
     *     possible object is
     *     {@link SellerRating }
     *     
     */
    public SellerRating getSellerRating() {
        return sellerRating;
    }

    /**
     * Gets the value of the addressLine1 property.
     * 
     * The address line 1 String
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddressLine1() {
        return addressLine1;
    }

    /**
     * Gets the value of the addressLine2 property.
     * 
     * The address line 2 String
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddressLine2() {
        return addressLine2;
    }

    /**
     * Gets the value of the approvalPercentage property.
     * 
     * Consumer approval for products by this seller
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApprovalPercentage() {
        return approvalPercentage;
    }

    /**
     * Gets the value of the displayName property.
     * 
     * The display name of the seller
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gets the value of the emailAddress property.
     * 
     * The email address of the seller
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Gets the value of the id property.
     * 
     * Reference id of the seller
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
     * Gets the value of the logo property.
     * 
     * The logo link of the seller
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogo() {
        return logo;
    }

    /**
     * Gets the value of the phoneNumber property.
     * 
     * The phone number of the seller
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Gets the value of the repairConditions property.
     * 
     * The repair conditions of the seller
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRepairConditions() {
        return repairConditions;
    }

    /**
     * Gets the value of the returnConditions property.
     * 
     * The conditions for returning products by the seller
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReturnConditions() {
        return returnConditions;
    }

    /**
     * Gets the value of the sellerInformation property.
     * 
     * Additional information about the seller
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSellerInformation() {
        return sellerInformation;
    }

    /**
     * Gets the value of the sellerType property.
     * 
     * The type of seller
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSellerType() {
        return sellerType;
    }

    /**
     * Gets the value of the url property.
     * 
     * The link indicating the seller
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrl() {
        return url;
    }

    /**
     * Gets the value of the useWarrantyRepairConditions property.
     * 
     * Whether warranty repair conditions are used
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getUseWarrantyRepairConditions() {
        return useWarrantyRepairConditions;
    }

    /**
     * Gets the value of the warrantyConditions property.
     * 
     * The warranty conditions of the seller
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWarrantyConditions() {
        return warrantyConditions;
    }

    /**
     * Sets the value of the addressLine1 property.
     * 
     * The address line 1 String
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddressLine1(String value) {
        this.addressLine1 = value;
    }

    /**
     * Sets the value of the addressLine2 property.
     * 
     * The address line 2 String
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddressLine2(String value) {
        this.addressLine2 = value;
    }

    /**
     * Sets the value of the allReviewsCounts property.
     * 
     * @param value
     *     allowed object is
     *     {@link SellerReviewCounts }
     *     
     */
    public void setAllReviewsCounts(SellerReviewCounts value) {
        // Stores the reference, not a copy. The same SellerReviewCounts object could be set for
        // both all and recent counts.
        this.allReviewsCounts = value;
    }

    /**
     * Sets the value of the approvalPercentage property.
     * 
     * Consumer approval for products by this seller
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApprovalPercentage(String value) {
        this.approvalPercentage = value;
    }

    /**
     * Sets the value of the displayName property.
     * 
     * The display name of the seller
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayName(String value) {
        this.displayName = value;
    }

    /**
     * Sets the value of the emailAddress property.
     * 
     * The email address of the seller
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailAddress(String value) {
        this.emailAddress = value;
    }

    /**
     * Sets the value of the id property.
     * 
     * Reference id of the seller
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
     * Sets the value of the logo property.
     * 
     * The logo link of the seller
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogo(String value) {
        this.logo = value;
    }

    /**
     * Sets the value of the phoneNumber property.
     * 
     * The phone number of the seller
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPhoneNumber(String value) {
        this.phoneNumber = value;
    }

    /**
     * Sets the value of the recentReviewCounts property.
     * 
     * @param value
     *     allowed object is
     *     {@link SellerReviewCounts }
     *     
     */
    public void setRecentReviewCounts(SellerReviewCounts value) {
        this.recentReviewCounts = value;
    }

    /**
     * Sets the value of the repairConditions property.
     * 
     * The repair conditions of the seller
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRepairConditions(String value) {
        this.repairConditions = value;
    }

    /**
     * Sets the value of the returnConditions property.
     * 
     * The conditions for returning products by the seller
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReturnConditions(String value) {
        this.returnConditions = value;
    }

    /**
     * Sets the value of the sellerInformation property.
     * 
     * Additional information about the seller
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSellerInformation(String value) {
        this.sellerInformation = value;
    }

    /**
     * Sets the value of the sellerRating property.
     * 
     * @param value
     *     allowed object is
     *     {@link SellerRating }
     *     
     */
    public void setSellerRating(SellerRating value) {
        // Stores the reference, not a copy, so changes to the SellerRating object show through
        // this seller.
        this.sellerRating = value;
    }

    /**
     * Sets the value of the sellerType property.
     * 
     * The type of seller
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSellerType(String value) {
        this.sellerType = value;
    }

    /**
     * Sets the value of the url property.
     * 
     * The link indicating the seller
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUrl(String value) {
        this.url = value;
    }

    /**
     * Sets the value of the useWarrantyRepairConditions property.
     * 
     * Whether warranty repair conditions are used
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseWarrantyRepairConditions(Boolean value) {
        this.useWarrantyRepairConditions = value;
    }

    /**
     * Sets the value of the warrantyConditions property.
     * 
     * The warranty conditions of the seller
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWarrantyConditions(String value) {
        this.warrantyConditions = value;
    }

}
