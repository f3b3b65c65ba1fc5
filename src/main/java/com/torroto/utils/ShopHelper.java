/*
 * Maps a Shop value to what the app uses for that shop: intent action strings, DAO singletons, new
 * list fragments and page loaders, drawable and string resource ids, and product URLs. Each method
 * is a static switch on the shop with no shared state. getShopPrio builds on getDao, and
 * getNoSearchResultMessage builds on getOwnerTitle. Most methods throw IllegalStateException for a
 * shop they do not list, but getProductsAction and getBrowseAction return null. getInstance and
 * getParseLoader have no BOLCOM case, and a null shop makes each switch throw NullPointerException
 * except in getDealImage, which checks for null.
 */
package com.torroto.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.content.Loader;

import com.torroto.bol.dao.BolDao;
import com.torroto.conrad.dao.ConradDao;
import com.torroto.coolblue.dao.CoolblueDao;
import com.torroto.dao.ShopDao;
import com.torroto.euroflorist.dao.EuroFloristDao;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.OfferModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.AbstractDataLoader;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.IntentHandlerUtil;
import com.torroto.plaza.fragments.ProductListBaseFragment;
import com.torroto.plaza.fragments.bol.ListResultFragment;
import com.torroto.plaza.loaders.conrad.ConradPageLoader;
import com.torroto.plaza.loaders.coolblue.CoolbluePageLoader;
import com.torroto.plaza.loaders.euroFlorist.EuroFloristPageLoader;
import com.torroto.plaza.loaders.wehkamp.WehkampPageLoader;
import com.torroto.plaza.loaders.zalando.ZalandoPageLoader;
import com.torroto.wehkamp.dao.WehkampDao;
import com.torroto.zalando.dao.ZalandoDao;

public class ShopHelper {

    /**
     * Returns the Action constants for a given owner or throws an exception.
     *
     * @param shop the shop parameter
     * @return the intent filter Action
     */
    public static String getProductDetailAction(Shop shop) {
        String action;
        switch (shop) {
            case BOLCOM:
                action = "BOL_PRODUCT";
                break;
            case WEHKAMP:
                action = "WEHKAMP_PRODUCT";
                break;
            case CONRAD:
                action = "CONRAD_PRODUCT";
                break;
            case COOLBLUE:
                action = "COOLBLUE_PRODUCT";
                break;
            case EUROFLORIST:
                action = "EUROFLORIST_PRODUCT";
                break;
            case ZALANDO:
                action = "ZALANDO_PRODUCT";
                break;
            default:
                // Reached only by a Shop constant that has no case above.
                throw new IllegalStateException("Unknown owner: " + shop.name());
        }

        return action;
    }

    /**
     * Passes data to the shop's DAO: BOLCOM asks for the product directly, CONRAD first converts
     * data to a desktop URL, and the other shops parse it as a page. The page's product detail is
     * returned when present, otherwise the BOLCOM product, so for the other shops the result is
     * null when the page holds no detail.
     */
    public static ProductModel getProductDetailModel(Shop shop, String data) throws TechnicalException,
            IntentHandlerUtil.UnableToParseException {
        ProductModel productModel = null;
        PageModel pageModel;
        switch (shop) {
            case BOLCOM:
                productModel = BolDao.getInstance().getProduct(data);
                // Assigned so that pageModel is definitely set before the check after the switch.
                pageModel = null;
                break;
            case WEHKAMP:
                pageModel = WehkampDao.getInstance().parsePage(data);
                break;
            case CONRAD:
                String desktopUrl = ActivityUtils.toConradDeskTopUrl(data);
                if (desktopUrl != null) {
                    pageModel = ConradDao.getInstance().parsePage(desktopUrl);
                } else {
                    // desktopUrl is null on this path, so the exception carries a null URL and a
                    // fresh Exception as its cause.
                    throw new IntentHandlerUtil.UnableToParseException(desktopUrl, new Exception());
                }
                break;
            case COOLBLUE:
                pageModel = CoolblueDao.getInstance().parsePage(data);
                break;
            case EUROFLORIST:
                pageModel = EuroFloristDao.getInstance().parsePage(data);
                break;
            case ZALANDO:
                pageModel = ZalandoDao.getInstance().parsePage(data);
                break;
            default:
                throw new IllegalArgumentException("Unknown shop " + shop);
        }

        if (pageModel != null && pageModel.getProductDetail() != null) {
            return pageModel.getProductDetail();
        }

        return productModel;
    }

    /**
     * Creates a new fragment on every call. Each shop's class is named ListResultFragment, so all
     * but the imported BOLCOM class are written with their full package.
     */
    public static Fragment getListResultFragment(Shop shop) {
        ProductListBaseFragment result;

        switch (shop) {
            case BOLCOM:
                result = new ListResultFragment();
                break;
            case WEHKAMP:
                result = new com.torroto.plaza.fragments.wehkamp.ListResultFragment();
                break;
            case CONRAD:
                result = new com.torroto.plaza.fragments.conrad.ListResultFragment();
                break;
            case COOLBLUE:
                result = new com.torroto.plaza.fragments.coolblue.ListResultFragment();
                break;
            case EUROFLORIST:
                result = new com.torroto.plaza.fragments.euroFlorist.ListResultFragment();
                break;
            case ZALANDO:
                result = new com.torroto.plaza.fragments.zalando.ListResultFragment();
                break;
            default:
                throw new IllegalStateException("Unknown owner " + shop);
        }

        return result;
    }

    /**
     * Returns the shop's DAO singleton; it matches getInstance except that BOLCOM is covered here.
     */
    public static ShopDao getDao(Shop shop) {
        ShopDao dao;
        switch (shop) {
            case BOLCOM:
                dao = BolDao.getInstance();
                break;
            case WEHKAMP:
                dao = WehkampDao.getInstance();
                break;
            case CONRAD:
                dao = ConradDao.getInstance();
                break;
            case COOLBLUE:
                dao = CoolblueDao.getInstance();
                break;
            case EUROFLORIST:
                dao = EuroFloristDao.getInstance();
                break;
            case ZALANDO:
                dao = ZalandoDao.getInstance();
                break;
            default:
                throw new IllegalStateException("Unknown owner: " + shop);
        }
        return dao;
    }

    /**
     * Gives the same strings as getListResultAction except that BOLCOM gets null. With no default
     * branch, an unlisted shop also gets null instead of an exception.
     */
    public static String getProductsAction(Shop shop) {
        String result = null;

        switch (shop) {
            case BOLCOM:
                break;
            case WEHKAMP:
                result = "WEHKAMP_LIST_RESULT";
                break;
            case CONRAD:
                result = "CONRAD_LIST_RESULT";
                break;
            case COOLBLUE:
                result = "COOLBLUE_LIST_RESULT";
                break;
            case EUROFLORIST:
                result = "EUROFLORIST_LIST_RESULT";
                break;
            case ZALANDO:
                result = "ZALANDO_LIST_RESULT";
                break;
        }

        return result;
    }

    /**
     * Unlike getProductsAction, each listed shop including BOLCOM gets an action, and any other
     * value throws.
     */
    public static String getListResultAction(Shop shop) {
        String result;

        switch (shop) {
            case BOLCOM:
                result = "BOL_LIST_RESULT";
                break;
            case WEHKAMP:
                result = "WEHKAMP_LIST_RESULT";
                break;
            case CONRAD:
                result = "CONRAD_LIST_RESULT";
                break;
            case COOLBLUE:
                result = "COOLBLUE_LIST_RESULT";
                break;
            case EUROFLORIST:
                result = "EUROFLORIST_LIST_RESULT";
                break;
            case ZALANDO:
                result = "ZALANDO_LIST_RESULT";
                break;
            default:
                throw new IllegalStateException("Unknown owner: " + shop);
        }

        return result;
    }

    /**
     * With no BOLCOM case, BOLCOM falls to the default and throws IllegalStateException; getDao
     * covers it.
     */
    public static ShopDao getInstance(Shop shop) {
        ShopDao result;

        switch (shop) {
            case WEHKAMP:
                result = WehkampDao.getInstance();
                break;
            case CONRAD:
                result = ConradDao.getInstance();
                break;
            case COOLBLUE:
                result = CoolblueDao.getInstance();
                break;
            case EUROFLORIST:
                result = EuroFloristDao.getInstance();
                break;
            case ZALANDO:
                result = ZalandoDao.getInstance();
                break;
            default:
                throw new IllegalStateException("Unknown owner " + shop);
        }

        return result;
    }

    /**
     * Builds a new loader for productUrl bound to context on each call; BOLCOM has no page loader
     * here and throws.
     */
    public static Loader<AsyncResult<PageModel>> getParseLoader(Context context, String productUrl, Shop shop) {
        AbstractDataLoader<PageModel> result;

        switch (shop) {
            case WEHKAMP:
                result = new WehkampPageLoader(context, productUrl);
                break;
            case CONRAD:
                result = new ConradPageLoader(context, productUrl);
                break;
            case COOLBLUE:
                result = new CoolbluePageLoader(context, productUrl);
                break;
            case EUROFLORIST:
                result = new EuroFloristPageLoader(context, productUrl);
                break;
            case ZALANDO:
                result = new ZalandoPageLoader(context, productUrl);
                break;
            default:
                throw new IllegalStateException("Unknown owner " + shop);
        }

        return result;
    }

    /**
     * Resolves the shop's display name from string resources through activity.
     */
    public static String getOwnerTitle(Activity activity, Shop shop) {
        String result;

        switch (shop) {
            case BOLCOM:
                result = activity.getString(R.string.bolcom);
                break;
            case WEHKAMP:
                result = activity.getString(R.string.wehkamp);
                break;
            case CONRAD:
                result = activity.getString(R.string.conrad);
                break;
            case COOLBLUE:
                result = activity.getString(R.string.coolblue);
                break;
            case EUROFLORIST:
                result = activity.getString(R.string.euroFlorist);
                break;
            case ZALANDO:
                result = activity.getString(R.string.zalando);
                break;
            default:
                throw new IllegalStateException("Unknown owner " + shop);
        }

        return result;
    }

    /**
     * Only five shops get a browse action; BOLCOM and any unlisted value get null.
     */
    public static String getBrowseAction(Shop shop) {
        String result = null;

        switch (shop) {
            case WEHKAMP:
                result = "WEHKAMP_BROWSE";
                break;
            case CONRAD:
                result = "CONRAD_BROWSE";
                break;
            case COOLBLUE:
                result = "COOLBLUE_BROWSE";
                break;
            case EUROFLORIST:
                result = "EUROFLORIST_BROWSE";
                break;
            case ZALANDO:
                result = "ZALANDO_BROWSE";
                break;
        }

        return result;
    }

    /**
     * Puts the shop title before the resource template filled with downcaseTerm, which is inserted
     * as given and not lowercased here. Example: with title 'Shop' and template 'No results for
     * %s', the term 'tv' gives 'Shop: No results for tv'. An unlisted shop throws from
     * getOwnerTitle.
     */
    public static String getNoSearchResultMessage(Activity activity, Shop shop, String downcaseTerm) {
        return getOwnerTitle(activity, shop) + ": " + String.format(activity.getString(R.string.mssg_no_search_result_found), downcaseTerm);
    }

    /**
     * Returns the drawable resource id of the shop's logo and throws for an unlisted shop.
     */
    public static int getOwnerLogo(Shop shop) {
        int result;

        switch (shop) {
            case BOLCOM:
                result = R.drawable.logo_bolcom;
                break;
            case WEHKAMP:
                result = R.drawable.logo_wehkamp;
                break;
            case CONRAD:
                result = R.drawable.logo_conrad;
                break;
            case COOLBLUE:
                result = R.drawable.logo_coolblue;
                break;
            case EUROFLORIST:
                result = R.drawable.logo_euroflorist;
                break;
            case ZALANDO:
                result = R.drawable.logo_zalando;
                break;
            default:
                throw new IllegalStateException("Unknown owner " + shop);
        }

        return result;
    }

    /**
     * Only the BOLCOM branch uses offerModel; the other shops build the URL from item alone.
     */
    public static String getProductUrl(Shop shop,ProductModel item, OfferModel offerModel) {
        String productUrl;

        switch (shop) {
            case BOLCOM:
                productUrl = ActivityUtils.getBolcomProductUrl(item, offerModel);
                break;
            case WEHKAMP:
                productUrl = ActivityUtils.getWehkampProductUrl(item);
                break;
            case CONRAD:
                productUrl = ActivityUtils.getConradProductUrl(item);
                break;
            case COOLBLUE:
                productUrl = ActivityUtils.getCoolblueProductUrl(item);
                break;
            case EUROFLORIST:
                productUrl = ActivityUtils.getEuroFloristProductUrl(item);
                break;
            case ZALANDO:
                productUrl = ActivityUtils.getZalandoProductUrl(item);
                break;
            default:
                throw new IllegalStateException("Unknown owner: " + shop);
        }

        return productUrl;
    }

    /**
     * Starts from the generic deal image and swaps in the BOLCOM one only for BOLCOM. The null
     * check is needed because a switch on a null enum throws NullPointerException, and with no
     * default branch every other shop keeps the generic image.
     */
    public static int getDealImage(Shop owner) {
        int deal = R.drawable.deal;
        if (owner != null) {
            switch (owner) {
                case BOLCOM:
                    deal = R.drawable.deal_bolcom;
                    break;
            }
        }

        return deal;
    }

    /**
     * Reads the priority from the shop's DAO, so any shop getDao does not list throws
     * IllegalStateException.
     */
    public static int getShopPrio(Shop shop) {
        return getDao(shop).getPrio();
    }
}
