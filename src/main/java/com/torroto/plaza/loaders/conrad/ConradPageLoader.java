package com.torroto.plaza.loaders.conrad;

import android.content.Context;

import com.torroto.conrad.dao.ConradDao;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.PageModel;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.AbstractDataLoader;

/**
 * Loads the page at url through ConradDao in the background and hands back either the parsed
 * model or the error. A top-level class, so a loader that outlives a configuration change holds no
 * hidden reference to an activity.
 */
public class ConradPageLoader extends AbstractDataLoader<PageModel> {

	private String url;
	
	public ConradPageLoader(Context context, String url) {
		super(context);
		this.url = url;
	}

	@Override
	public AsyncResult<PageModel> loadInBackground() {
		AsyncResult<PageModel> result;
		try {
			PageModel page = ConradDao.getInstance().parsePage(url);
			result = new AsyncResult<PageModel>(page);
		} catch (TechnicalException e1) {
			result = new AsyncResult<PageModel>(e1);
		}
		return result;
	}
}
