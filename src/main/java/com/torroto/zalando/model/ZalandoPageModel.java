/*
 * Adds to the shared page model a list of shop refinements, returned live so callers add to it in
 * place.
 */
package com.torroto.zalando.model;

import com.torroto.model.PageModel;
import com.torroto.model.RefinementModel;

import java.util.ArrayList;
import java.util.List;

public class ZalandoPageModel extends PageModel
{
	
		private final List<RefinementModel> shops = new ArrayList<>();

		public List<RefinementModel> getShops()
		{
			return shops;
		}

}
