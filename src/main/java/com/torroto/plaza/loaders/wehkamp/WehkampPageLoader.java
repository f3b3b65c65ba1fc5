/*
 * Loads one parsed page in a loader: loadInBackground passes the stored URL to the shared DAO's
 * parsePage and wraps either the page or the TechnicalException in an AsyncResult, so the caller
 * receives a result object rather than a thrown error.
 */
package com.torroto.plaza.loaders.wehkamp;

import android.content.Context;

import com.torroto.exceptions.TechnicalException;
import com.torroto.model.PageModel;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.AbstractDataLoader;
import com.torroto.wehkamp.dao.WehkampDao;

public class WehkampPageLoader extends AbstractDataLoader<PageModel> {

    String url;

    public WehkampPageLoader(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public AsyncResult<PageModel> loadInBackground() {
        AsyncResult<PageModel> res;
        try {
            PageModel page = WehkampDao.getInstance().parsePage(url);
            res = new AsyncResult<PageModel>(page);
        } catch (TechnicalException e) {
            // Only TechnicalException is caught; any other exception from parsePage propagates out
            // of the loader.
            res = new AsyncResult<PageModel>(e);
        }
        return res;

    }
}
