/*
 * Adds a search bar with autocomplete suggestions and barcode-scan handling on top of the drawer
 * activity. onCreate hides the bar and calls initSearch, which wires the field and its icons.
 * Typing starts a background thread that merges matching history with server suggestions and posts
 * them back into the shared searchSuggestionResults list that the adapter reads. doSearch stores
 * new terms in history and opens SearchActivity. onActivityResult routes a scan: URLs go through
 * URL parsing, a shop page loader or the browser helper, and plain text starts a scan search, with
 * startSpinner and stopSpinner flipping the content switcher while loaders run.
 */
package com.torroto.plaza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.google.zxing.integration.android.IntentIntegrator;
import com.torroto.conrad.dao.ConradDao;
import com.torroto.bol.dao.SearchSuggestionDao;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.PageModel;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.bol.utils.RequestHandlerUtil;
import com.torroto.plaza.activities.utils.AbstractDataLoader;
import com.torroto.plaza.loaders.conrad.ConradPageLoader;
import com.torroto.plaza.loaders.wehkamp.WehkampPageLoader;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.IntentHandlerUtil;
import com.torroto.plaza.activities.utils.SearchHistoryHelper;
import com.torroto.utils.StringUtil;
import com.torroto.wehkamp.dao.WehkampDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This activity is default with items for each page everybody wants
 */
public abstract class AbsDefaultActivity extends AbstractDrawerActivity {
	
	/**
	 * Last search
	 */
	private static String searchTerm = "";
	
	/**
	 * History cache
	 */
	private List<String> history;
	
	private Handler handler = new Handler();
		
	private ViewFlipper switcher;
	
	/**
	 * The adapter keeps this same instance via setList, so clearing or refilling it and then
	 * calling notifyDataSetChanged is what updates the dropdown.
	 */
	CopyOnWriteArrayList<SearchSuggestionItem> searchSuggestionResults = new CopyOnWriteArrayList<SearchSuggestionItem>();
		
	
	/**
	 * Do the search
	 * @param term search term
	 */
	final void doSearch(String term) {
		// Null, empty or whitespace-only terms do nothing: history is untouched and no activity
		// starts.
		if (term != null && !StringUtil.isEmpty(term.trim())) {
			
			List<String> existingHistory = getSearchHistory();
			
			// contains is case-sensitive; the loop below also catches case-insensitive matches, so
			// "Lego" is not stored again when "lego" is already there.
			if (existingHistory != null && !existingHistory.contains(term)) {				
				boolean found = false;
				for (String item : existingHistory) {
					if (term.equalsIgnoreCase(item)) {
						found = true;
					}
				}
				
				if (!found) {
					// The new term goes to the front and only the first ten entries are saved;
					// with ten stored entries, adding an eleventh keeps the new term plus the
					// first nine, dropping the last one.
					existingHistory.add(0, term);
					List<String> historySubList = existingHistory.subList(0, Math.min(10, existingHistory.size()));
					SearchHistoryHelper.putHistory(this, historySubList);
				}
			}
			
			// searchTerm is static, so every instance of every subclass prefills its search field
			// with the last searched term in initSearch.
			searchTerm = term;
			Intent intent = new Intent(this, SearchActivity.class);
			intent.setAction("Search");
			intent.putExtra("query", term);
			startActivity(intent);
		}		
	}
	
	/**
	 * Returns search history
	 * 
	 * @return stored history, or an empty list if there is none
	 */
	final List<String> getSearchHistory() {
		// History is reread from SearchHistoryHelper on every call and cached in the history
		// field; a null result is returned as an empty list.
		history = SearchHistoryHelper.getHistory(this);	
		return (history != null)?history:Collections.<String>emptyList();
	}
	
	public void doScan() {
		ActivityUtils.doScan(this);
	}

	/**
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		// A visible search bar is collapsed first, and only a call made while the bar is already
		// gone actually finishes the activity.
		View searchForm = findViewById(R.id.search_bar);
		
		if (searchForm.getVisibility() ==  View.GONE ) {
			super.finish();
		} else {
			searchForm.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each call appends the stored history to searchSuggestionResults and adds another TextWatcher
	 * to the field, so it is meant to run once per field, as onCreate does.
	 */
	public void initSearch(final AutoCompleteTextView searchField, final View closeIcon, final View searchIcon) {
		String text = searchField.getText().toString();
		if (!StringUtil.isEmpty(text) ){
			closeIcon.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.VISIBLE);
		} else {
			closeIcon.setVisibility(View.GONE);
		}
		
		// With an empty field the search icon focuses the field and shows the keyboard instead of
		// starting a search.
		searchIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String string = searchField.getText().toString();
				if(StringUtil.isEmpty(string)) {
					searchField.requestFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
					
				} else {
					doSearch(string);
				}
				
			}
		});
		
		// setText("") also fires the text watcher, which hides the close icon for the now empty
		// text while the activity is active.
		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				searchField.setText("");
				searchSuggestionResults.clear();
				((SearchSuggestionAdapter)searchField.getAdapter()).notifyDataSetChanged();
			}
		});
		
		
		searchField.setThreshold(0);
		searchField.setText("");
		
		// Before any typing, the suggestions are the full stored history, all marked as History.
		for (String item : getSearchHistory()) {
			searchSuggestionResults.add(new SearchSuggestionItem(item, SearchSuggestionItem.Type.History));
		}
		
		final SearchSuggestionAdapter adapter = new SearchSuggestionAdapter(this, R.layout.search_suggestion_item);
		adapter.setList(searchSuggestionResults);
		
		searchField.setAdapter(adapter);
		
		// The text watcher is only added further down, so this prefill does not start a suggestion
		// request.
		searchField.setText(searchTerm!=null?searchTerm:"");
		
		// getView attaches this listener to every row; it reads the clicked row's text, hides the
		// dropdown and keyboard, moves the cursor to the end and searches that text.
		adapter.setListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				searchField.dismissDropDown();
				searchField.clearFocus();
				InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
				
				String string = ((TextView) view.findViewById(R.id.search_suggest_text)).getText().toString();
				if (string ==null) {
					string = "";
				}
				
				searchField.setText(string);
				
				searchField.setSelection(searchField.getText().length());
				
				doSearch(string);
			}
		});
		
		searchField.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				boolean handled = false;
				
				// Only key-down of Enter searches and is consumed; all other keys and actions are
				// passed on by returning false.
				if (event.getAction() == KeyEvent.ACTION_DOWN){
					switch (keyCode){
						case KeyEvent.KEYCODE_ENTER :
							doSearch(searchField.getText().toString());
							handled = true;
						break;
					}
				}
				
				return handled;
			}
		});
		
		searchField.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Changes made while the field fills in a picked completion are ignored, so
				// choosing a suggestion does not start another request; changes while finishing or
				// inactive are ignored too.
				if (!isFinishing() && isActive() 
						&& !searchField.isPerformingCompletion() ) {
					
					final String term = searchField.getText().toString().trim();
					
					if (StringUtil.isEmpty(term)) {
						closeIcon.setVisibility(View.GONE);
					} else {
						closeIcon.setVisibility(View.VISIBLE);
						searchIcon.setVisibility(View.VISIBLE);
						
						// onTextChanged runs on the UI thread, so this Handler posts the result
						// back there; every qualifying keystroke starts its own thread.
						final Handler handler = new Handler();
						new Thread(new Runnable() {
							@Override
							public void run() {								
								final List<SearchSuggestionItem> list = new ArrayList<SearchSuggestionItem>();
								try {
									// The result lists history entries whose lowercase form starts
									// with the term first, then the server suggestions; e.g. term
									// "le" with history ["lego", "Lamp"] gives "lego" (History)
									// followed by the server results. Any exception leaves the
									// list empty, so the posted update clears the dropdown.
									List<String> newResults = SearchSuggestionDao.getInstance().getSuggestions(term, SearchSuggestionDao.TYPE.media_all);
									List<String> existingHistory = getSearchHistory();
									List<SearchSuggestionItem> filteredHistory = new ArrayList<SearchSuggestionItem>();
									for (String historyItem : existingHistory) {
										if (historyItem != null && historyItem.toLowerCase().startsWith(term.toLowerCase())){
											filteredHistory.add(new SearchSuggestionItem(historyItem, SearchSuggestionItem.Type.History));
										}
									}
									for (String newItem : newResults) {
										filteredHistory.add(new SearchSuggestionItem(newItem, SearchSuggestionItem.Type.Result));
									}									
									list.addAll(filteredHistory);
								} catch(Exception e) { //if there is no result catch that
								}
								
								// Requests are not cancelled; a result posted after the field's
								// text has changed to another term is dropped.
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										if (!term.equals(searchField.getText().toString().trim())) {
											return;
										}
										searchSuggestionResults.clear();
										searchSuggestionResults.addAll(list);
										adapter.notifyDataSetChanged();
									}
								});
							}
						}).start();
					}
					
				}
			} 
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// not implemented
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// not implemented
			}
		});
		
		// Resetting an empty field to empty text fires the text watcher again, which hides the
		// close icon.
		searchField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchField.getText().toString().length() == 0) {
					searchField.setText("");
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only successful results for IntentIntegrator's request code are handled; any other
		// result is ignored.
		if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == RESULT_OK) { 
			final String query = intent.getStringExtra("SCAN_RESULT");
			if (query.startsWith("http://") || query.startsWith("https://")) {
				// URLs containing this host are first passed to RequestHandlerUtil.parseUrl; when
				// it yields no intent, control falls through to the shop checks below.
				if (query.contains("evsazo.com")){
					final Intent parsedIntent = RequestHandlerUtil.parseUrl(this, query);
					if (parsedIntent != null) {
						startActivity(parsedIntent);
						finish();
						return;
					}
				} 
				
				// Conrad URLs load the page in a loader while the spinner shows; each shop branch
				// uses its own loader id.
				if (query.contains(ConradDao.getInstance().getRootUrl())) {
					startSpinner();
					loadAsyncData(1502050817, null, new LoaderManager.LoaderCallbacks<AsyncResult<PageModel>>() {
						@Override
						public Loader<AsyncResult<PageModel>> onCreateLoader(int arg0, Bundle arg1) {
							return new ConradPageLoader(AbsDefaultActivity.this, query);
						}

						@Override
						public void onLoadFinished(Loader<AsyncResult<PageModel>> arg0, AsyncResult<PageModel> result) {
							
							try {
								// Rethrows any error the loader captured, so it reaches the catch
								// blocks below.
								result.throwException();
								// A parsed intent opens the matching screen and finishes this
								// activity; an UnableToParseException opens the URL for the Conrad
								// shop and finishes; any other error stops the spinner and shows
								// an error while this activity stays open.
								Intent conradIntent = IntentHandlerUtil.getConradIntent(AbsDefaultActivity.this, result, query);
								if (conradIntent != null) {
									stopSpinner();
									startActivity(conradIntent);
									finish();
								} 
							} catch (IntentHandlerUtil.UnableToParseException e) {
								stopSpinner();
								ActivityUtils.openUrl(AbsDefaultActivity.this, Shop.CONRAD, query, null);
								finish();
							} catch(Exception e) {
								stopSpinner();
								ActivityUtils.showError(AbsDefaultActivity.this, getString(R.string.dp_error_message));
							}
							
						}

						@Override
						public void onLoaderReset(Loader<AsyncResult<PageModel>> arg0) {
						}
					}, true);
					
				} else if (query.contains("https://www.wehkamp.nl")) {
						startSpinner();
						loadAsyncData(1502050818, null, new LoaderManager.LoaderCallbacks<AsyncResult<PageModel>>() {
							@Override
							public Loader<AsyncResult<PageModel>> onCreateLoader(int arg0, Bundle arg1) {
								return new WehkampPageLoader(AbsDefaultActivity.this, query);
							}

							@Override
							public void onLoadFinished(Loader<AsyncResult<PageModel>> arg0, AsyncResult<PageModel> result) {
								try {
									result.throwException();
									Intent wehkampIntent = IntentHandlerUtil.getWehkampIntent(AbsDefaultActivity.this, result, query);
									if (wehkampIntent != null) {
										stopSpinner();
										startActivity(wehkampIntent);
										finish();
									} 
								} catch (IntentHandlerUtil.UnableToParseException e) {
									stopSpinner();
									ActivityUtils.openUrl(AbsDefaultActivity.this, Shop.WEHKAMP, query, null);
									finish();
								} catch(Exception e) {
									stopSpinner();
									ActivityUtils.showError(AbsDefaultActivity.this, getString(R.string.dp_error_message));
								}
								
							}
							
							@Override
							public void onLoaderReset(Loader<AsyncResult<PageModel>> arg0) {
							}
						}, true);
										
				} else {
					// Any other URL is opened with no shop and the activity finishes.
					ActivityUtils.openUrl(this, null, query, null);
					finish();
				}
			} else {
				// Non-URL text, such as barcode digits, starts SearchActivity with action "Scan";
				// unlike the URL branches, this activity stays open.
				final Intent searchIntent = new Intent(this, SearchActivity.class);
				searchIntent.setAction("Scan");
				searchIntent.putExtra("query", query);
				
				startActivity(searchIntent);
			}
		} 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS); // This must happen before onCreate()
		super.onCreate(savedInstanceState);
		
		// switcher may be null when the layout has no such view; startSpinner and stopSpinner
		// check for that.
		switcher = (ViewFlipper) findViewById(R.id.contentSwitcher);
		
		// The bar starts hidden, and toggleSearch shows it.
		findViewById(R.id.search_bar).setVisibility(View.GONE);
		
		initSearch((AutoCompleteTextView) findViewById(R.id.search_field), findViewById(R.id.search_close_icon),
				findViewById(R.id.search_action_icon));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.default_menu, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	
	 @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         boolean result = false;
         // The search and scan items return false after running; any other item is left to the
         // superclass.
         switch (item.getItemId()) {
         case R.id.menu_search:
         	toggleSearch();
             break;
         case R.id.menu_scan:
        	 doScan();
             break;
         default:
             result = super.onOptionsItemSelected(item);
             break;
         }
         return result;
     }
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Each resume hides the close icon and the search bar, and hides the keyboard when the
		// field is visible while the activity is active.
		final View closeButton = findViewById(R.id.search_close_icon);
		findViewById(R.id.search_action_icon);
		closeButton.setVisibility(View.GONE);
		
		View searchBar = findViewById(R.id.search_bar);
		if (searchBar != null) {
			searchBar.setVisibility(View.GONE);
		}
		
		View searchField = findViewById(R.id.search_field);
		if(searchField != null && isActive() && searchField.getVisibility() == View.VISIBLE) {
			searchField.clearFocus();
			
			InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		}
		
	}
	
	@Override
	public void startSpinner() {
		if (switcher != null) {
			// Child index 1 is shown while loading and index 0 brings the content back.
			switcher.setDisplayedChild(1);
		}
	} 

	@Override
	public void stopSpinner() {
		if (switcher != null) {
			switcher.setDisplayedChild(0);
		}
	}
	
	/**
	 * A visible bar is hidden with the disappear animation; a hidden bar gets its close icon set
	 * from the current text, slides in, closes the drawer, takes focus with the cursor at the end
	 * and opens the keyboard.
	 */
	protected void toggleSearch() {
		View searchBar = findViewById(R.id.search_bar);
		AutoCompleteTextView searchField = (AutoCompleteTextView) findViewById(R.id.search_field);
		
		if(searchBar.getVisibility() == View.VISIBLE) {
			searchBar.setVisibility(View.GONE);
			searchBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dissappear));
			searchField.clearFocus();
			
		} else {
			View closeIcon = findViewById(R.id.search_close_icon);
			String text = searchField.getText().toString();
			if (!StringUtil.isEmpty(text) ){
				closeIcon.setVisibility(View.VISIBLE);
			} else {
				closeIcon.setVisibility(View.GONE);
			}
			searchBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.appear));
			searchBar.setVisibility(View.VISIBLE);
			closeDrawer();
			searchField.requestFocus();
			if (!StringUtil.isEmpty(searchField.getText().toString()) ){
				searchField.setSelection(searchField.getText().length());
			}
			
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
			
		}
	}

	/**
	 * Search suggestions adapter
	 */
	static class SearchSuggestionAdapter extends ArrayAdapter<SearchSuggestionItem> {

		private final LayoutInflater inflater;
		/**
		 * Rows come from this external list, not from ArrayAdapter's own storage, because getCount
		 * and getItem read only this list.
		 */
		private List<SearchSuggestionItem> list;
		private View.OnClickListener listener;
		
		public SearchSuggestionAdapter(Context context, int resource) {
			super(context, resource);
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return list == null?0:list.size();
		}
		
		@Override
		public SearchSuggestionItem getItem(int position) {
			// Out-of-range positions or a null list return null, and getView then returns an
			// unfilled row.
			return list != null && position<list.size()?list.get(position):null;
		}
		
		public List<SearchSuggestionItem> getList() {
			return list;
		}
		
		public View.OnClickListener getListener() {
			return listener;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row instead of reusing convertView, and each filled row
			// gets the shared click listener.
			View view = inflater.inflate(R.layout.search_suggestion_item, null);
			
			SearchSuggestionItem item = getItem(position);
			if (item != null) {
				TextView title = (TextView) view.findViewById(R.id.search_suggest_text);
				ImageView typeIcon = (ImageView) view.findViewById(R.id.search_suggest_type);
				// History items get the history icon; Result items and any other type get the
				// result icon.
				switch(item.getType()) {
				case History:
					typeIcon.setImageResource(R.drawable.search_history_icon);
					break;
				case Result:
				default:
					typeIcon.setImageResource(R.drawable.search_result_icon);
					break;
				}
				
				title.setText(item.getTerm());
				view.setOnClickListener(listener);
			}	
			
			return view;
		}
		
		public void setList(List<SearchSuggestionItem> list) {
			this.list = list;
		}
		
		public void setListener(View.OnClickListener listener) {
			this.listener = listener;
		}	

	}

	/**
	 * common Item object shared by search all resources such as bol suggestions or search history
	 */
	static class SearchSuggestionItem {

		/**
		 * Different types for each search suggestion item available
		 */
		public enum Type {
			/**
			 * when item is from search history
			 */
			History,
			/**
			 * when item is from SearchSuggestion service
			 */
			Result
		}

		/**
		 * search term clicked.
		 */
		private String term;
		/**
		 * type of search term like history or from server
		 */
		private Type type;
		
		SearchSuggestionItem(String term, Type type) {
			this.term = term;
			this.type = type;
		}
		
		public String getTerm() {
			return term;
		}
		
		public Type getType() {
			return type;
		}
		
		public void setTerm(String term) {
			this.term = term;
		}
		
		public void setType(Type type) {
			this.type = type;
		}
		
		@Override
		public String toString() {
			// Filter converts a chosen item to text through toString by default, so the term is
			// what gets inserted into the field.
			return getTerm();
		}
	}
}
