/*
 * Static helpers that activities call to keep the favorites and last-seen product lists, show
 * toasts, snackbars and dialogs, and start other screens: product detail, the in-app web view,
 * store pages and share choosers. Favorite edits go through FavoriteHelper and last-seen edits
 * through LastSeenHelper, and each change rewrites the whole stored list. Adding and deleting a
 * favorite each show a snackbar whose undo action calls the other, so the two can alternate for as
 * long as the user keeps tapping undo. Shop product links are built by URL-encoding an id and
 * inserting it into the click-URL template of that shop's DAO singleton.
 */
package com.torroto.plaza.activities.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.torroto.bol.dao.BolDao;
import com.torroto.conrad.dao.ConradDao;
import com.torroto.coolblue.dao.CoolblueDao;
import com.torroto.euroflorist.dao.EuroFloristDao;
import com.torroto.model.OfferModel;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.plaza.Constants;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.AbsDefaultActivity;
import com.torroto.plaza.activities.BaseActivity;
import com.torroto.plaza.activities.ProductDetailActivity;
import com.torroto.plaza.activities.WebViewActivity;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.utils.Log;
import com.torroto.utils.ShopHelper;
import com.torroto.utils.StringUtil;
import com.torroto.wehkamp.dao.WehkampDao;
import com.torroto.zalando.dao.ZalandoDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ActivityUtils {
    private static final float BITMAP_SCALE = 0.2f;
    private static final float BLUR_RADIUS = 10f;

    /**
     * Moves the model to the front of the stored favorites, or inserts it there if absent, then
     * saves at most the first 50 entries, so adding a 51st drops the oldest. The duplicate check
     * uses List.contains, which relies on ProductModel.equals, whereas FavoriteHelper.delete
     * matches entries by id. The snackbar's undo deletes the same model again.
     */
    public static void addToFavorite(final Activity activity,final ProductModel model) {

        final List<ProductModel> favorite = FavoriteHelper.getFavorite(activity);
        // FavoriteHelper.getFavorite returns a new list on every path, so this branch is taken
        // whenever that helper returns normally.
        if (favorite != null) {
            if (favorite.contains(model)) {
                favorite.remove(model);
            }
            favorite.add(0,model);
            // Example: 50 stored entries plus the new one make 51, and only indices 0 to 49 are
            // written. The subList view is serialised at once by putFavorite, so it is not kept
            // after this call.
            FavoriteHelper.putFavorite(activity,favorite.subList(0,Math.min(50,favorite.size())));
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFavorite(activity,model);
                }
            };
            showSnackbar(activity,activity.getString(R.string.is_added_onder_favorieten),activity.getString(R.string.undo),listener,false);
        }

    }


    /**
     * Anchors the snackbar to the activity's content root. longDuration selects LENGTH_INDEFINITE,
     * which stays until dismissed or its action is tapped; otherwise LENGTH_LONG is used.
     */
    public static void showSnackbar(Activity activity,String text, String action, View.OnClickListener listener, boolean longDuration) {
        Snackbar.make(activity.findViewById(android.R.id.content), text,longDuration? Snackbar.LENGTH_INDEFINITE:Snackbar.LENGTH_LONG).setAction(action, listener).show();
    }
    /**
     * Same move-to-front pattern as addToFavorite, but capped at 10 entries and without a
     * snackbar. Example: viewing the product stored at index 4 again moves it to index 0 and
     * shifts the four before it down by one.
     */
    public static void addToLastSeen(final Activity activity, final ProductModel model) {
        final List<ProductModel> favorite = LastSeenHelper.getFavorite(activity);
        if (favorite != null) {
            if (favorite.contains(model)) {
                favorite.remove(model);
            }
            favorite.add(0, model);
            LastSeenHelper.putFavorite(activity, favorite.subList(0, Math.min(10,favorite.size())));
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      deleteLastSeen(activity,model);
                }
            };
        }
    }
    /**
     * Removes the first stored favorite with the same id, then offers an undo that re-adds the
     * model at the front of the list rather than at its old position.
     */
    public  static void deleteFavorite(final Activity activity, final ProductModel model){
        FavoriteHelper.delete(activity,model);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToFavorite(activity,model);
            }
        };
        showSnackbar(activity,activity.getString(R.string.is_removed_favorites),activity.getString(R.string.undo),listener,false);
    }
    /**
     * Unlike deleteFavorite, no snackbar or undo is offered.
     */
    public  static void deleteLastSeen(Activity activity, ProductModel model){
        LastSeenHelper.delete(activity, model);
    }


    /**
     * IntentIntegrator starts the ZXing scanner for a result, so the scanned code comes back
     * through the given activity's onActivityResult.
     */
    public static void doScan(final AbsDefaultActivity homeActivity) {
        final IntentIntegrator scanner = new IntentIntegrator(homeActivity);
        scanner.initiateScan();
    }

    /**
     * Opens url in the in-app web view titled with the shop's owner title; with finish true the
     * calling activity is finished right after, so back does not return to it.
     */
    public static void fallBack(final Activity activity, final String url,final Shop shop,final boolean finish) {
        openEmbeddedBrowser(activity, shop, url, ShopHelper.getOwnerTitle(activity, shop));
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts that dimension to pixels for the
     * current display; a theme that does not define it gives 0.
     */
    private static int getActionbarHeight(final Activity activity) {
        final TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }


    /**
     * A Shop without a case in the switch throws IllegalStateException. The action, Owner and
     * PRODUCT_ID names are what ProductDetailActivity receives.
     */
    public static void gotoProductDetail(final Activity activity, final String productId, Shop shop) {
        final Intent intent = new Intent(activity,
                ProductDetailActivity.class);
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
                throw new IllegalStateException("Unknown owner: " + shop);
        }
        intent.setAction(action);
        intent.putExtra("Owner", shop.name());
        // Only the id travels here; the overload taking a ProductModel sends the whole serialised
        // model under PRODUCT instead.
        intent.putExtra("PRODUCT_ID", productId);
        activity.startActivity(intent);
    }

    /**
     * Uses the same action mapping as the id-based overload, but sends the model as a Serializable
     * under PRODUCT, so ProductModel must stay Serializable. A null model does nothing; a model
     * whose owner is null throws NullPointerException at the switch.
     */
    public static void gotoProductDetail(Activity activity, ProductModel model) {
        if (model != null) {
            final Intent intent = new Intent(activity,
                    ProductDetailActivity.class);
            Shop owner = model.getOwner();
            String action;
            switch (owner) {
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
                    throw new IllegalStateException("Unknown owner: " + owner);
            }
            intent.setAction(action);
            intent.putExtra("Owner", owner.name());
            Bundle bundle = new Bundle();
            bundle.putSerializable("PRODUCT", model);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens this app's own store listing from getMarketUrl. FLAG_ACTIVITY_NEW_DOCUMENT makes it a
     * separate entry in recents. If no app can handle the view intent, an error toast is shown
     * instead of the exception escaping.
     */
    public static void gotoMarket(final Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {

            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showError(activity, activity.getString(R.string.no_android_app_found));
        }
    }

    /**
     * Constants.isAndroid() chooses between the Play developer page and the Amazon store URL.
     */
    public static void moreApps(final Activity activity) {
        String marketUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
        gotoMarket(activity, Constants.isAndroid()? marketUrl:"http://www.amazon.com/gp/mas/dl/android?p=" );
    }

    /**
     * Same behaviour as the no-argument variant, but for any URL and with a fixed Dutch error
     * text.
     */
    public static void gotoMarket(final Activity activity, final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showError(activity,"Geen Android Play app gevonden.");
        }
    }
    /**
     * Starts intent with a shared-element transition from view; the target screen must give its
     * matching view the same transitionName for the animation to pair them.
     */
    public static void openAnimatedActivity(final BaseActivity activity,final Intent intent,final View view,final String transitionName){
        final Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, transitionName).toBundle();
        activity.startActivity(intent,bundle);
    }


    public static void openEmbeddedBrowser(final Activity activity, final Shop shop, final String url, String title) {
        openUrl(activity, shop,  url, title);
    }

    /**
     * Hands url to whichever external app handles ACTION_VIEW; an ActivityNotFoundException is not
     * caught here and reaches the caller.
     */
    public static void openExternalUrl(Activity activity, final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Builds the web-view intent with createOpenUrlIntent and starts it at once.
     */
    public static void openUrl(final Context activity, Shop shop, String url, String title) {
        final Intent intent = createOpenUrlIntent(activity, shop, url, title);
        activity.startActivity(intent);
    }


    /**
     * Opens a share chooser addressed to the support mailbox, whose body carries the store URL and
     * the device details from getSysInfo.
     */
    public static void reportBugs(final Activity activity) {
        share("Bugs doorgeven", "Bugs", "support@shopping-helper.example",
                String.format("Foutmelding: \n\n\n-------\napp: %s\n---System info:---\n%s \n",
                        getMarketUrl(), getSysInfo()), activity);
    }

    /**
     * An empty subject or email is left out instead of being sent as an empty extra. EXTRA_EMAIL
     * must be a String array, hence the one-element array. titile becomes the chooser's heading.
     */
    public static void share(final String titile, final String subject, final String email, final String message,final Context context) {
        final Intent msg = new Intent(Intent.ACTION_SEND);
        if (!StringUtil.isEmpty(subject)) {
            msg.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!StringUtil.isEmpty(email)) {
            msg.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        }
        msg.putExtra(Intent.EXTRA_TEXT, message);
        msg.setType("text/plain");
        context.startActivity(Intent.createChooser(msg, titile));
    }

    /**
     * Shows about_layout in a title-less dialog with a transparent window background, so only the
     * layout's own shape is drawn. Example: version 1.2 and build 7 give "Versie: 1.2 (7)".
     */
    public static void showAbout(final Activity activity, final String version, final int buildNr) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.about_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView versionView = (TextView) dialog.findViewById(R.id.version);
        versionView.setText("Versie: " + version + " (" + buildNr + ")");
        dialog.show();
    }

    public static void showConfirm(final Activity activity, final String message) {
        showMessage(activity, message, MessageType.Confirm);
    }

    /**
     * Title and message are parsed as HTML, so tags such as <b> render and a literal < must be
     * escaped. The OK button only dismisses the dialog.
     */
    public static void showDialog(final Activity activity, String title, String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView titleView = (TextView) dialog.findViewById(R.id.titleview);
        final TextView messageView = (TextView) dialog.findViewById(R.id.message);
        titleView.setText(Html.fromHtml(title));
        messageView.setText(Html.fromHtml(message));
        dialog.show();
    }

    public static void showError(final Activity activity, final String message) {
        showMessage(activity, message, MessageType.Error);
    }

    public static void showInfo(final Activity activity, final String message) {
        showMessage(activity, message, MessageType.info);
    }

    /**
     * Builds a custom toast from message_layout with an icon and background chosen by type: Error
     * stays long, Confirm and info stay short. A null activity shows nothing. Inflating with a
     * null parent means the layout's root layout params are ignored.
     */
    private static void showMessage(final Activity activity, final String message, final MessageType type) {
        if (activity != null) {
            final LayoutInflater inflater = activity.getLayoutInflater();
            final View view = inflater.inflate(R.layout.message_layout, null);
            int duration = Toast.LENGTH_SHORT;
            final ImageView icon = (ImageView) view.findViewById(R.id.icon);
            final TextView text = (TextView) view.findViewById(R.id.text);
            switch (type) {
                case Confirm:
                    icon.setImageResource(R.drawable.tick_24);
                    view.setBackgroundResource(R.drawable.confirm_message_background);
                    duration = Toast.LENGTH_SHORT;
                    break;
                case Error:
                    icon.setImageResource(R.drawable.error);
                    view.setBackgroundResource(R.drawable.error_message_background);
                    duration = Toast.LENGTH_LONG;
                    break;
                case info:
                    icon.setImageResource(R.drawable.warning);
                    view.setBackgroundResource(R.drawable.info_message_background);
                    duration = Toast.LENGTH_SHORT;
                    break;
            }
            text.setText(message);
            final Toast toast = new Toast(activity);
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        }
    }



    /**
     * Alert with a single update button that leads to the store listing; with no negative button
     * it closes only by back or by tapping outside.
     */
    public static void showOutOfDateDialog(final Activity activity, final String message) {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(activity,  R.style.Theme_Amazon_dialog);
        builder.setTitle(activity.getString(R.string.new_app))
                .setMessage(message);
        builder.setPositiveButton(R.string.update_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoMarket(activity);
            }
        });
        builder.show();
    }

    /**
     * Appends the package of the generated R class; for com.torroto.plaza on the Play build this
     * gives the details URL ending in id=com.torroto.plaza.
     */
    public static String getMarketUrl() {
        return (Constants.isAndroid()? "https://play.google.com/store/apps/details?id=":"http://www.amazon.com/gp/mas/dl/android?p=") + R.class.getPackage().getName();
    }

    /**
     * One "Key:value" line per field; version and build number are fixed text, while the device
     * fields come from android.os.Build at run time.
     */
    private static String getSysInfo() {
        final StringBuilder builder = new StringBuilder();
        builder.append("App version:").append("63").append("\n");
        builder.append("BuildNr:").append(63).append("\n");
        builder.append("Device:").append(android.os.Build.DEVICE).append("\n");
        builder.append("Manufacturer:").append(Build.MANUFACTURER).append("\n");
        builder.append("Model:").append(Build.MODEL).append("\n");
        builder.append("Product:").append(Build.PRODUCT).append("\n");
        builder.append("Build:").append(Build.DISPLAY).append("\n");
        builder.append("SDK:").append(android.os.Build.VERSION.SDK_INT).append("\n");
        return builder.toString();
    }


    // Blurring is not implemented; always returns null.
    public static Bitmap blur(Context context, Bitmap image) {
        return null;
    }
    /**
     * Builds the WebViewActivity intent with action openUrl. A null shop sends an empty Owner
     * string, and title is added only when non-empty, so the receiver must cope with it being
     * absent. The URL is logged under the app tag.
     */
    public static Intent createOpenUrlIntent(Context context,Shop shop,String url,String title){

            Intent intent = new Intent(context, WebViewActivity.class);
        intent.setAction("openUrl");
        intent.putExtra("Owner", shop!=null?shop.name():"");
        intent.putExtra("Owner", shop !=null? shop.name():"");
        intent.putExtra("url", url);
        if(!StringUtil.isEmpty(title))
        {
            intent.putExtra("title", title);
        }

        String tag="DE_PLAZA_COM";
        Log.i(tag,"Opening: " + url);
        return  intent;
    }
    /**
     * Sends raw content rather than a URL under action loadData; title is put even when it is
     * null.
     */
    public static void loadData(Activity activity,String title,String data) {
       Intent intent = new Intent(activity, WebViewActivity.class);
        intent.setAction("loadData");
        intent.putExtra("title", title);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    /**
     * Appends the offer id to the add-to-basket URL, URL-encodes that whole string and inserts it
     * as the single argument of the Bol click-URL format. If encoding throws, the unencoded URL is
     * inserted instead.
     */
    public static String getBolcomProductUrl(ProductModel product, OfferModel offerModel) {
        final BolDao bolDao = BolDao.getInstance();
        final String add2BasketUrl = bolDao.getAdd2BasketUrl();
        String url = (add2BasketUrl +  offerModel.getId());
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("DE_PLAZA_COM",e.getMessage(), e);
        }

        return String.format(bolDao.getClickUrl(),url);
    }

    /**
     * Encodes the product id and inserts it into the Coolblue click-URL template; for example the
     * id "a b" becomes "a+b", because URLEncoder encodes a space as a plus.
     */
    public static String getCoolblueProductUrl(ProductModel model) {
        final CoolblueDao coolblueDao = CoolblueDao.getInstance();
        final String clickUrl = coolblueDao.getClickUrl();
        String encodeUrl = model.getId();
        try {
            encodeUrl = URLEncoder.encode(encodeUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("DE_PLAZA_COM",e.getMessage(), e);
        }
        return String.format(clickUrl, encodeUrl);
    }

    /**
     * Same encode-and-insert scheme as Coolblue, using the Wehkamp template.
     */
    public static String getWehkampProductUrl(ProductModel model) {
        final WehkampDao wehkampDao = WehkampDao.getInstance();
        final String clickUrl = wehkampDao.getClickUrl();
        String encodeUrl = model.getId();
        try {
            encodeUrl = URLEncoder.encode(encodeUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("DE_PLAZA_COM",e.getMessage(), e);
        }
        return String.format(clickUrl, encodeUrl);

    }
    /**
     * Same encode-and-insert scheme, using the Conrad template.
     */
    public static String getConradProductUrl(ProductModel model) {
        final ConradDao conradDao = ConradDao.getInstance();
        final String clickUrl = conradDao.getClickUrl();
        String encodeUrl = model.getId();
        try {
            encodeUrl = URLEncoder.encode(encodeUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("DE_PLAZA_COM",e.getMessage(), e);
        }
        return String.format(clickUrl, encodeUrl);
    }
    /**
     * Same encode-and-insert scheme, using the Zalando template.
     */
    public static String getZalandoProductUrl(ProductModel model) {
        final ZalandoDao zalandoDao = ZalandoDao.getInstance();
        final String clickUrl = zalandoDao.getClickUrl();
        String encodeUrl = model.getId();
        try {
            encodeUrl = URLEncoder.encode(encodeUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("DE_PLAZA_COM",e.getMessage(), e);
        }
        return String.format(clickUrl, encodeUrl);
    }
    public static String toConradDeskTopUrl(String deepLink){
        return deepLink;
    }


    /**
     * Same encode-and-insert scheme, using the EuroFlorist template.
     */
    public static String getEuroFloristProductUrl(ProductModel model) {
        final EuroFloristDao euroFloristDao = EuroFloristDao.getInstance();
        final String clickUrl = euroFloristDao.getClickUrl();
        String encodeUrl = model.getId();
        try {
            encodeUrl = URLEncoder.encode(encodeUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("DE_PLAZA_COM",e.getMessage(), e);
        }
        return String.format(clickUrl, encodeUrl);

    }

    /**
     * Lets ShopHelper choose by the model's own owner; a null model throws NullPointerException
     * here.
     */
    public static String getProductUrl(ProductModel model,OfferModel offerModel) {
        return ShopHelper.getProductUrl(model.getOwner(),model,offerModel);

    }
    /**
     * shop must be non-null, because shop.name() runs before the try. The intent is replaced on
     * both paths: IntentHandlerUtil's product-detail intent when that call succeeds, and
     * otherwise, on any exception, its fallback intent for url.
     */
    public static Intent getProductDetailIntent(Context context, String url, AsyncResult<ProductModel> result, Shop shop) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("Owner", shop.name());
        try {
          intent = IntentHandlerUtil.getProductDetail(context, shop, result.getResult());
        } catch (Exception e) {
            Log.e("DE_PLAZA_COM",e.getMessage(),e);
            intent = IntentHandlerUtil.getFallBackIntent(context, shop, url);
        }
        return intent;
    }

    /**
     * Selects the icon, background and toast duration in showMessage.
     */
    enum MessageType {Error, Confirm, info}

}
