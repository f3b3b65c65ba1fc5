package com.torroto.plaza.loaders;

import android.content.Context;

import com.torroto.exceptions.TechnicalException;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.AbstractDataLoader;
import com.torroto.plaza.activities.utils.IntentHandlerUtil;
import com.torroto.utils.ShopHelper;

/**
 * Loads a product of the owner's shop in the background (ShopHelper.getProductDetailModel: a bol
 * id, or the page URL of the other shops) and hands back the product, null when the page holds
 * none, or the error.
 */
public class ProductDetailLoader extends AbstractDataLoader<ProductModel> {

    String productId;
    Shop owner;

    public ProductDetailLoader(Context context, String productId, Shop owner) {
        super(context);
        this.productId = productId;
        this.owner = owner;
    }

    @Override
    public AsyncResult<ProductModel> loadInBackground() {
        AsyncResult<ProductModel> res;
        try {
            res = new AsyncResult<ProductModel>(ShopHelper.getProductDetailModel(owner, productId));
        } catch (TechnicalException e) {
            res = new AsyncResult<ProductModel>(e);
        } catch (IntentHandlerUtil.UnableToParseException e) {
            res = new AsyncResult<ProductModel>(e);
        }
        return res;
    }
}
