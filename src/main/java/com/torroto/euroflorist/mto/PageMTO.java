/*
 * Top-level container of selector configuration for one site, grouping the refinement, sorting,
 * category, shop, product list and product detail sub-trees. Each sub-tree reference is null until
 * its setter runs. Only nextPage is pre-created, so rules are added to the list its getter
 * returns.
 */
package com.torroto.euroflorist.mto;

import com.torroto.coolblue.mto.ShopMTO;
import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class PageMTO {

    private RefinementGroupMTO refinements;

    private RefinementMTO sorting;

    /**
     * accessories, categories, categoryShop and shop have setters, but EuroFloristMTOGenerator
     * sets none of them, so they stay null and Gson leaves them out of its JSON.
     */
    private RefinementMTO accessories;

    private RefinementMTO categories;

    private RefinementMTO categoryShop;

    private ShopMTO shop;

    private ProductListMTO productList;

    /**
     * Final with no setter; the generator adds nothing to it, so it serializes as an empty array.
     */
    private final List<SelectorRule> nextPage = new ArrayList<>();

    private ProductDetailMTO productDetail;

    public PageMTO() {
    }

    public RefinementMTO getAccessories() {
        return this.accessories;
    }

    public RefinementMTO getCategories() {
        return this.categories;
    }

    public RefinementMTO getCategoryShop() {
        return this.categoryShop;
    }

    public List<SelectorRule> getNextPage() {
        return this.nextPage;
    }

    public ProductDetailMTO getProductDetail() {
        return this.productDetail;
    }

    public ProductListMTO getProductList() {
        return this.productList;
    }

    public RefinementGroupMTO getRefinements() {
        return this.refinements;
    }

    public ShopMTO getShop() {
        return this.shop;
    }

    public RefinementMTO getSorting() {
        return this.sorting;
    }

    public void setAccessories(RefinementMTO accessories) {
        this.accessories = accessories;
    }

    public void setCategories(RefinementMTO categories) {
        this.categories = categories;
    }

    public void setCategoryShop(RefinementMTO categoryShop) {
        this.categoryShop = categoryShop;
    }

    public void setProductDetail(ProductDetailMTO productDetail) {
        this.productDetail = productDetail;
    }

    public void setProductList(ProductListMTO productList) {
        this.productList = productList;
    }

    public void setRefinements(RefinementGroupMTO refinements) {
        this.refinements = refinements;
    }

    public void setShop(ShopMTO shop) {
        this.shop = shop;
    }

    public void setSorting(RefinementMTO sorting) {
        this.sorting = sorting;
    }

}
