package com.torroto.plaza.loaders.coolblue;

import android.content.Context;

import com.torroto.exceptions.TechnicalException;
import com.torroto.model.PageModel;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.AbstractDataLoader;
import com.torroto.coolblue.dao.CoolblueDao;

/**
 * Loads the page at url through CoolblueDao in the background and hands back either the parsed
 * model or the error.
 */
public class CoolbluePageLoader extends AbstractDataLoader<PageModel> {

    String url;

    public CoolbluePageLoader(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public AsyncResult<PageModel> loadInBackground() {
        AsyncResult<PageModel> res;
        try {
            PageModel page = CoolblueDao.getInstance().parsePage(url);
            res = new AsyncResult<PageModel>(page);
        } catch (TechnicalException e) {
            res = new AsyncResult<PageModel>(e);
        }
        return res;

    }
}
