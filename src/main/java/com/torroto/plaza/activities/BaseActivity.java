/*
 * Base class for the app's activities. onCreate marks the activity active and, when there is no
 * connection, shows a snackbar whose retry restarts the same intent. ownerizeGui reads a shop name
 * from the intent, stores it as owner and applies that shop's theme. It also wraps loader and
 * action bar calls, shows the review request after an order, and keeps threads started by runAsync
 * so onDestroy can interrupt them. Subclasses must provide startSpinner and stopSpinner.
 */
package com.torroto.plaza.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.Loader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.RateThisApp;
import com.torroto.utils.StringUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Intent extra key; its value must be a Shop constant name for ownerizeGui to pick it up.
	 */
	public static final String PARAM_OWNER = "Owner";
    /**
     * Set true in onCreate and false at the start of onDestroy.
     */
    private boolean isActive;
	/**
	 * Threads started by runAsync, kept so onDestroy can interrupt any still alive.
	 */
	private final List<Thread> threads = new ArrayList<>();
    private Handler handler;
    private Shop owner;
    private Toolbar toolbar;

	public BaseActivity() {
		super();
		// The Handler is bound to the looper of the thread that builds the activity, so postDelay
		// and updateGUI run their work on that thread.
		handler = new Handler();
	}

	// Theme style resource per shop
	private int getOwnerTheme(){
		// -1 means no owner, and updateTheme then keeps the current theme.
		int result = -1;
		if(owner != null){
			switch (owner) {
			case BOLCOM:
				result = R.style.BolTheme;
				break;
			case CONRAD:
				result = R.style.ConradTheme;
				break;
			case COOLBLUE:
				result = R.style.CoolblueTheme;
				break;
			case EUROFLORIST:
				result = R.style.EuroFloristTheme;
				break;
			case WEHKAMP:
				result = R.style.WehkampTheme;
				break;
			case ZALANDO:
				result = R.style.ZalandoTheme;
				break;
			default:
				break;
			}
		}
		return result;
	}

    /**
     * A long press on back jumps straight to HomeActivity and consumes the event. HomeActivity
     * itself gets the default handling.
     */
    @Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				        && !(BaseActivity.this instanceof HomeActivity)) {
			gotoHome();
			result = true;
		} else
			result = super.onKeyLongPress(keyCode, event);
		return result;
	}

	@Override
    public void onDestroy() {
        isActive = false;
        // Clears the Picasso image cache for this context, then interrupts every live tracked
        // thread after super.onDestroy. Interrupt failures are ignored so teardown continues.
        PicassoTools.clearCache(Picasso.with(this));
        super.onDestroy();
        for(Thread thread: threads){
			if(thread != null
                    && thread.isAlive()){
                try{
                    thread.interrupt();
                } catch (Exception e){}
            }
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActive(true);
        // Without a connected network the snackbar offers a retry, which finishes this activity
        // and starts it again with the same intent.
        if (!isInternetAvailable()) {
            ActivityUtils.showSnackbar(this,
                    getString(R.string.info_no_internet),
                    getString(R.string.TRY_AGAIN),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            BaseActivity.this.startActivity(getIntent());
                        }
                    }, true);
        }
    }

	/**
	 * setTheme only affects views inflated afterwards, so this must run before setContentView.
	 */
	private void updateTheme(){
		int valOwnerTheme = getOwnerTheme();
		if(valOwnerTheme != -1)
			setTheme(valOwnerTheme);
	}

	public abstract void startSpinner();
	public abstract void stopSpinner();

	public ActionBar getMyActionBar(){
        return getSupportActionBar();
    }

	public Shop getOwner() {
		return owner;
	}

    public Toolbar getToolbar() {
        return toolbar;
    }

	protected void gotoHome(){
        startActivity(new Intent(BaseActivity.this, HomeActivity.class));
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isInternetAvailable() {
        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = con.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The loader is restarted with the new query when restart is true or the existing loader has
     * been reset. Otherwise initLoader runs, which reuses a live loader with the same id and its
     * last result and ignores the new query.
     */
    public <T> void loadAsyncData(int loaderId, Bundle query,
                                  LoaderManager.LoaderCallbacks<AsyncResult<T>> callback,
                                  boolean restart) {
        Loader<Object> loader = getSupportLoaderManager().getLoader(loaderId);
        if ((loader != null && loader.isReset()) || restart) {
            this.restartLoader(loaderId, query, callback);
        } else {
            this.getSupportLoaderManager().initLoader(loaderId, query, callback);
        }
    }

    public void destroyLoader(int loader){
        getSupportLoaderManager().destroyLoader(loader);
    }

    public void exit(){
        super.finish();
    }

    /**
     * An unknown or misspelt shop name makes Shop.valueOf throw; that is swallowed, the owner
     * stays unchanged, and the current owner's theme (if any) is still applied.
     */
    public void ownerizeGui(){
        Intent this_ = getIntent();
        String name = null;
        if(this_ != null)
            name = this_.getStringExtra(PARAM_OWNER);

        if(name != null)
            try {
                setOwner(Shop.valueOf(name));
            } catch (Exception e){
            }

        updateTheme();
    }

	public void postDelay(Runnable runnable) {
		// Runs the runnable on the handler's thread after a fixed 1000 ms delay.
		handler.postDelayed(runnable, 1000);
	}

    /**
     * If the user has not rated yet, a dialog offers three choices. Rating opts out and opens the
     * store. Later only closes the dialog. Never opts out without opening the store. A user who
     * has already rated only sees the thanks message.
     */
    public void requestForReviewAfterOrdered(){
        if(!RateThisApp.alreadyRated()) {
            final Dialog dialog = new Dialog(BaseActivity.this);
            dialog.setTitle("Bedankt voor uw bestelling");
            dialog.setContentView(R.layout.dialog_rate_this);
            //noinspection ConstantConditions
            ((Button)dialog.findViewById(R.id.rating_action)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RateThisApp.setOptOut(BaseActivity.this, true);
                    dialog.dismiss();
                    ActivityUtils.gotoMarket(BaseActivity.this);
                }
            });

            ((Button)dialog.findViewById(R.id.rating_later)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            ((Button)dialog.findViewById(R.id.rating_never)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RateThisApp.setOptOut(BaseActivity.this, true);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else
            ActivityUtils.showConfirm(BaseActivity.this, getResources().getString(R.string.order_thanks_message));
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Drops any data the loader already holds and starts it again with args.
     */
    public <T> void restartLoader(int loaderId, Bundle args, LoaderManager.LoaderCallbacks<AsyncResult<T>> callback){
        getSupportLoaderManager().restartLoader(loaderId, args, callback);
    }

	/**
	 * A null runnable is ignored; each started thread is recorded for interruption in onDestroy.
	 */
	@Deprecated
	public void runAsync(Runnable runnable) {
		if (runnable != null) {
			Thread thread = new Thread(runnable);
			threads.add(thread);
			thread.start();
		}
	}
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * These helpers do nothing when there is no action bar, for example before setToolbar on a
     * theme without one.
     */
    public void setDisplayHomeAsUpEnabled(boolean value){
        if(getMyActionBar() != null)
            getMyActionBar().setDisplayHomeAsUpEnabled(value);
    }

    public void setDisplayShowHomeEnabled(boolean value){
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowHomeEnabled(value);
    }
    public void setDisplayUseLogoEnabled(boolean value){
        if(getMyActionBar() != null)
            getMyActionBar().setDisplayUseLogoEnabled(value);
    }

    public void setLogo(int resId){
        if(getMyActionBar() != null)
            getMyActionBar().setLogo(resId);
    }

	public void setOwner(Shop owner) {
		this.owner = owner;
	}

    public void setSubtitle(Spanned string){
        if(getMyActionBar() != null)
            getMyActionBar().setSubtitle(string);
    }

    public void setSubtitle(String string){
        if(getMyActionBar() != null)
            getMyActionBar().setSubtitle(string);
    }

    /**
     * A non-empty title that differs from the IZIAPP string is shown as text, with the logo
     * hidden. Otherwise, a wide tablet (isTablet true, isTabletTall false) gets the given empty or
     * IZIAPP title as-is. Every other device shows the plaza logo with an empty title.
     */
    public void setTitle(String title) {
        if(getMyActionBar() != null) {
            if (!StringUtil.isEmpty(title)
                    && !getString(R.string.IZIAPP).equals(title)) {
                setLogo(android.R.color.transparent);
                getMyActionBar().setTitle(title);
            } else if (getResources().getBoolean(R.bool.isTablet)
                    && !getResources().getBoolean(R.bool.isTabletTall)) {
                getMyActionBar().setTitle(title);
            } else {
                setLogo(R.drawable.logo_plaza_);
                getMyActionBar().setTitle("");
            }
        }
    }

    /**
     * The toolbar is registered as the support action bar, so getMyActionBar and the title helpers
     * act on it.
     */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        this.toolbar = toolbar;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

	@Deprecated
	public void updateGUI(
			Runnable runnable) {
        // Nothing is posted once the activity is finishing, so the runnable never touches a
        // closing screen.
        if(!isFinishing()) {
            handler.post(runnable);
        }
	}
	
}
