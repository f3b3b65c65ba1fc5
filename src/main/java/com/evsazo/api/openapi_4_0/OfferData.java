package com.evsazo.api.openapi_4_0;

import java.util.ArrayList;
import java.util.List;

/**
 *          A class containing summary information about the number of offers
 * 
 */
public class OfferData {

    /**
     * The three counts are held separately from the offers list. Nothing keeps their sum equal to
     * offers.size(), and any count may be null.
     */
    protected Integer bolCom;
    protected Integer nonProfessionalSellers;
    protected List<Offer> offers;
    protected Integer professionalSellers;

    /**
     * Gets the value of the bolCom property.
     * 
     * Number of offers from Bol.com
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBolCom() {
        return bolCom;
    }

    /**
     * Gets the value of the nonProfessionalSellers property.
     * 
     * Number of offers from Non professional sellers
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNonProfessionalSellers() {
        return nonProfessionalSellers;
    }

    /**
     * Gets the value of the offers property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOffers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Offer }
     *
     **/
    public List<Offer> getOffers() {
        // Created on first call, so this getter never returns null. With no setter, offers can
        // only be changed through the returned list.
        if (offers == null) {
            offers = new ArrayList<Offer>();
        }
        return this.offers;
    }

    /**
     * Gets the value of the professionalSellers property.
     * 
     * Number of offers from professional sellers
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getProfessionalSellers() {
        return professionalSellers;
    }

    /**
     * Sets the value of the bolCom property.
     * 
     * Number of offers from Bol.com
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBolCom(Integer value) {
        this.bolCom = value;
    }

    /**
     * Sets the value of the nonProfessionalSellers property.
     * 
     * Number of offers from Non professional sellers
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNonProfessionalSellers(Integer value) {
        this.nonProfessionalSellers = value;
    }

    /**
     * Sets the value of the professionalSellers property.
     * 
     * Number of offers from professional sellers
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setProfessionalSellers(Integer value) {
        this.professionalSellers = value;
    }

}
