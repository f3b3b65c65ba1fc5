/*
 * Base activity that runs a navigation drawer holding fixed entries (home, favorites, last seen,
 * settings) plus one menu section per shop, each section fetched by its own background loader.
 * onCreate inflates the layout, wires the toolbar and drawer toggle, sets the click listeners and
 * last calls loadMenu, which starts the loader for every shop or only for the owner shop. Each
 * loader checks its shop's server state, calls loadMTO and returns the shop's menu wrapped in an
 * AsyncResult. The callback rethrows any carried exception and otherwise hands the list to
 * populateMenu, which appends a titled section whose rows route clicks through handleMenuClick.
 * Subclasses supply handleIntent, which reload runs again with the current intent.
 */
package com.torroto.plaza.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;

import com.torroto.bol.dao.BolDao;
import com.torroto.coolblue.dao.CoolblueDao;
import com.torroto.conrad.dao.ConradDao;
import com.torroto.dao.ShopDao;
import com.torroto.euroflorist.dao.EuroFloristDao;
import com.torroto.exceptions.ServerDownException;
import com.torroto.exceptions.ShopClosedException;
import com.torroto.exceptions.TechnicalException;
import com.torroto.exceptions.VersionOutOfDateException;
import com.torroto.model.MenuItemModel;
import com.torroto.model.ServerState;
import com.torroto.model.ServerState.STATE;
import com.torroto.model.Shop;
import com.torroto.plaza.R;
import com.torroto.wehkamp.dao.WehkampDao;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.bol.utils.RequestHandlerUtil;
import com.torroto.plaza.activities.utils.AbstractDataLoader;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.SearchHistoryHelper;
import com.torroto.utils.ShopHelper;

import java.util.List;

public abstract class AbstractDrawerActivity extends BaseActivity
{

	/**
	 * Distinct loader ids, one per shop; each onLoadFinished compares loader.getId() with its own
	 * id, so two shops must never share a value.
	 */
	private static final int COOLBLUE_MENU_LOADER = 0;
	private static final int CONRAD_MENU_LOADER = 1;
	private static final int WEHKAMP_MENU_LOADER = 2;
	private static final int BOL_MENU_LOADER = 3;
	private static final int EUROFLORIST_MENU_LOADER = 4;
	private static final int ZALANDO_MENU_LOADER = 5;
	/*
	 * UI
	 */
	private DrawerLayout mDrawerLayout;
	/**
	 * Created only in setUpNavigationDrawer when the drawer holder view exists, so it stays null
	 * otherwise and onPostCreate checks for that.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * The drawer panel view; closeDrawer, openDrawer and toggleDrawer do nothing while it is null,
	 * which is the case when the layout lacks the given id.
	 */
	private LinearLayout drawerHolder;
	/**
	 * Assigned in onCreate before loadMenu runs, because populateMenu inflates every section and
	 * row with it.
	 */
	private LayoutInflater inflater;
	private View loginView;
	private View logoutView;

	/**
	 * Holds the listener of the most recently opened settings popup; openSettings replaces it on
	 * every call.
	 */
	private OnMenuItemClickListener settingsMenu = null;

	/**
	 * Resolves the section header text shown in the drawer for the shop that owns a menu.
	 */
	private String getTitle(final Shop shop)
	{
		return ShopHelper.getOwnerTitle(this, shop);
	}

	/**
	 * Favorites and last seen share FavoriteActivity; only the intent action string, "Favorite"
	 * here, tells it which list to show.
	 */
	final void gotoFavorites()
	{
		final Intent intent = new Intent(this, FavoriteActivity.class);
		intent.setAction("Favorite");
		startActivity(intent);
	}

	/**
	 * Same target as gotoFavorites; the "LastSeen" action is the only difference between the two
	 * intents.
	 */
	final void gotoLastSeen()
	{
		final Intent intent = new Intent(this, FavoriteActivity.class);
		intent.setAction("LastSeen");
		startActivity(intent);
	}

	/**
	 * Dispatches a drawer row by its command: LoadUrl opens the link in the embedded browser with
	 * the owner shop, OpenExternal hands it to an outside app, and Parse turns the link into an
	 * in-app intent. Commands without a case pass through the switch and do nothing.
	 */
	final void handleMenuClick(final MenuItemModel model)
	{
		final Shop shop = model.getOwner();

		switch (model.getCommand())
		{
		case LoadUrl:
			ActivityUtils.openEmbeddedBrowser(this, shop, model.getLink(), null);
			break;
		case OpenExternal:
			ActivityUtils.openExternalUrl(this, model.getLink());
			break;
		case Parse:
			final Intent intent = RequestHandlerUtil.parseUrl(this, model.getLink());
			// parseUrl may yield no intent for a link it cannot map, in which case the click is
			// ignored.
			if (intent != null)
			{
				startActivity(intent);
			}
			break;
		}
	}

	private void loadBolMenu()
	{
		// All six per-shop loads follow this pattern: the callback builds the shop's loader and,
		// on completion, either adds the menu section or drops it on error.
		loadAsyncData(BOL_MENU_LOADER, null, new LoaderManager.LoaderCallbacks<AsyncResult<List<MenuItemModel>>>()
		{
			@Override
			public Loader<AsyncResult<List<MenuItemModel>>> onCreateLoader(final int id, final Bundle args)
			{
				return new BolMenuLoader(AbstractDrawerActivity.this);
			}

			@Override
			public void onLoaderReset(final Loader<AsyncResult<List<MenuItemModel>>> loader)
			{

			}

			@Override
			public void onLoadFinished(final Loader<AsyncResult<List<MenuItemModel>>> loader,
					final AsyncResult<List<MenuItemModel>> data)
			{
				// Acts only on a result delivered for this shop's id, since these callbacks are
				// keyed by loader id.
				if (loader.getId() == BOL_MENU_LOADER)
				{
					final Exception exception = data.getException();
					try
					{
						// Rethrowing the carried exception lets the catch clauses below sort
						// failures by type; only when none is present does the menu reach
						// populateMenu.
						if (exception != null)
						{
							throw exception;
						}
						final List<MenuItemModel> menu = data.getResult();
						populateMenu(menu);
					}
					catch (final TechnicalException e)
					{
						// A technical failure is only logged; no section is added for this shop
						// and the rest of the drawer stays usable.
						e.printStackTrace();
					}
					catch (final VersionOutOfDateException e)
					{
						return;
					}
					catch (final ServerDownException e)
					{
						// Both SERVER_DOWN and CLIENT_OUT_OF_DATE states arrive at this clause,
						// since the loaders wrap each in ServerDownException; the shop's section
						// is left out.
						return;
					}
					catch (final Exception e)
					{
						// ShopClosedException, which the loaders return for a closed shop, lands
						// here, so a closed shop simply gets no section.
						return;
					}

				}
			}
		}, false);
	}

	private void loadConradMenu()
	{
		loadAsyncData(CONRAD_MENU_LOADER, null,
				new LoaderManager.LoaderCallbacks<AsyncResult<List<MenuItemModel>>>()
				{
					@Override
					public Loader<AsyncResult<List<MenuItemModel>>> onCreateLoader(final int id, final Bundle args)
					{
						return new ConradMenuLoader(AbstractDrawerActivity.this);
					}

					@Override
					public void onLoaderReset(final Loader<AsyncResult<List<MenuItemModel>>> loader)
					{

					}

					@Override
					public void onLoadFinished(final Loader<AsyncResult<List<MenuItemModel>>> loader,
							final AsyncResult<List<MenuItemModel>> data)
					{
						if (loader.getId() == CONRAD_MENU_LOADER)
						{
							final Exception exception = data.getException();
							try
							{
								if (exception != null)
								{
									throw exception;
								}
								final List<MenuItemModel> menu = data.getResult();
								populateMenu(menu);
							}
							catch (final TechnicalException e)
							{
								e.printStackTrace();
							}
							catch (final VersionOutOfDateException e)
							{
								return;
							}
							catch (final ServerDownException e)
							{
								return;
							}
							catch (final Exception e)
							{
								return;
							}

						}
					}
				}, false);
	}

	private void loadCoolblueMenu()
	{
		loadAsyncData(COOLBLUE_MENU_LOADER, null,
				new LoaderManager.LoaderCallbacks<AsyncResult<List<MenuItemModel>>>()
				{
					@Override
					public Loader<AsyncResult<List<MenuItemModel>>> onCreateLoader(final int id, final Bundle args)
					{
						return new CoolblueMenuLoader(AbstractDrawerActivity.this);
					}

					@Override
					public void onLoaderReset(final Loader<AsyncResult<List<MenuItemModel>>> loader)
					{

					}

					@Override
					public void onLoadFinished(final Loader<AsyncResult<List<MenuItemModel>>> loader,
							final AsyncResult<List<MenuItemModel>> data)
					{
						if (loader.getId() == COOLBLUE_MENU_LOADER)
						{
							final Exception exception = data.getException();
							try
							{
								if (exception != null)
								{
									throw exception;
								}
								final List<MenuItemModel> menu = data.getResult();
								populateMenu(menu);
							}
							catch (final TechnicalException e)
							{
								e.printStackTrace();
							}
							catch (final VersionOutOfDateException e)
							{
								return;
							}
							catch (final ServerDownException e)
							{
								return;
							}
							catch (final Exception e)
							{
								return;
							}

						}
					}
				}, false);
	}

	private void loadEuroFloristMenu()
	{
		// This loader is built before loadAsyncData and onCreateLoader returns that same instance,
		// while the other shops create theirs inside the callback.
		final EuroFloristMenuLoader loader = new EuroFloristMenuLoader(this);
		loadAsyncData(EUROFLORIST_MENU_LOADER, null,
				new LoaderManager.LoaderCallbacks<AsyncResult<List<MenuItemModel>>>()
				{
					@Override
					public Loader<AsyncResult<List<MenuItemModel>>> onCreateLoader(final int id, final Bundle bundle)
					{
						return loader;
					}

					@Override
					public void onLoaderReset(final Loader<AsyncResult<List<MenuItemModel>>> loader)
					{

					}

					@Override
					public void onLoadFinished(final Loader<AsyncResult<List<MenuItemModel>>> loader,
							final AsyncResult<List<MenuItemModel>> data)
					{
						if (loader.getId() == EUROFLORIST_MENU_LOADER)
						{
							final Exception exception = data.getException();
							try
							{
								if (exception != null)
								{
									throw exception;
								}
								final List<MenuItemModel> menu = data.getResult();
								populateMenu(menu);
							}
							catch (final TechnicalException e)
							{
								e.printStackTrace();
							}
							catch (final VersionOutOfDateException e)
							{
								return;
							}
							catch (final ServerDownException e)
							{
								return;
							}
							catch (final Exception e)
							{
								return;
							}

						}
					}
				}, false);

	}

	/**
	 * With no owner shop every loader starts, giving one section per shop; with an owner only that
	 * shop's loader runs. For example, an owner of Shop.CONRAD matches only the third check, so
	 * just CONRAD_MENU_LOADER (1) starts. Sections are appended as each onLoadFinished arrives, so
	 * the drawer order follows callback order, not this call order.
	 */
	private void loadMenu()
	{
		final Shop owner = getOwner();
		if ((owner == null) || (owner == Shop.BOLCOM))
		{
			loadBolMenu();
		}
		if ((owner == null) || (owner == Shop.WEHKAMP))
		{
			loadWehkampMenu();
		}
		if ((owner == null) || (owner == Shop.CONRAD))
		{
			loadConradMenu();
		}
		if ((owner == null) || (owner == Shop.COOLBLUE))
		{
			loadCoolblueMenu();
		}
		if ((owner == null) || (owner == Shop.ZALANDO))
		{
			loadZalandoMenu();
		}
		if ((owner == null) || (owner == Shop.EUROFLORIST))
		{
			loadEuroFloristMenu();
		}
	}

	private void loadWehkampMenu()
	{
		loadAsyncData(WEHKAMP_MENU_LOADER, null,
				new LoaderManager.LoaderCallbacks<AsyncResult<List<MenuItemModel>>>()
				{
					@Override
					public Loader<AsyncResult<List<MenuItemModel>>> onCreateLoader(final int id, final Bundle args)
					{
						return new WehkampMenuLoader(AbstractDrawerActivity.this);
					}

					@Override
					public void onLoaderReset(final Loader<AsyncResult<List<MenuItemModel>>> loader)
					{

					}

					@Override
					public void onLoadFinished(final Loader<AsyncResult<List<MenuItemModel>>> loader,
							final AsyncResult<List<MenuItemModel>> data)
					{
						if (loader.getId() == WEHKAMP_MENU_LOADER)
						{

							final Exception exception = data.getException();
							try
							{
								if (exception != null)
								{
									throw exception;
								}
								final List<MenuItemModel> menu = data.getResult();
								populateMenu(menu);
							}
							catch (final TechnicalException e)
							{
								e.printStackTrace();
							}
							catch (final VersionOutOfDateException e)
							{
								return;
							}
							catch (final ServerDownException e)
							{
								return;
							}
							catch (final Exception e)
							{
								return;
							}
						}
					}
				}, false);
	}

	private void loadZalandoMenu()
	{
		loadAsyncData(ZALANDO_MENU_LOADER, null,
				new LoaderManager.LoaderCallbacks<AsyncResult<List<MenuItemModel>>>()
				{
					@Override
					public Loader<AsyncResult<List<MenuItemModel>>> onCreateLoader(final int id, final Bundle args)
					{
						return new ZalandoMenuLoader(AbstractDrawerActivity.this);
					}

					@Override
					public void onLoaderReset(final Loader<AsyncResult<List<MenuItemModel>>> loader)
					{

					}

					@Override
					public void onLoadFinished(final Loader<AsyncResult<List<MenuItemModel>>> loader,
							final AsyncResult<List<MenuItemModel>> data)
					{
						if (loader.getId() == ZALANDO_MENU_LOADER)
						{

							final Exception exception = data.getException();
							try
							{
								if (exception != null)
								{
									throw exception;
								}
								final List<MenuItemModel> menu = data.getResult();
								populateMenu(menu);
							}
							catch (final TechnicalException e)
							{
								e.printStackTrace();
							}
							catch (final VersionOutOfDateException e)
							{
								return;
							}
							catch (final ServerDownException e)
							{
								return;
							}
							catch (final Exception e)
							{
								return;
							}

						}
					}
				}, false);
	}

	/**
	 * Builds a fresh popup anchored at the tapped view on every call, inflates the settings menu
	 * resource into it and shows it at once.
	 */
	final void openSettings(final View v)
	{
		final PopupMenu menu = new PopupMenu(this, v);
		final MenuInflater inflater = menu.getMenuInflater();
		inflater.inflate(R.menu.settings_menu, menu.getMenu());

		settingsMenu = new OnMenuItemClickListener()
		{

			@Override
			public boolean onMenuItemClick(final MenuItem item)
			{
				// Stays false for item ids without a case, so PopupMenu treats those clicks as
				// unhandled.
				boolean consumed = false;
				final int id = item.getItemId();
				final AbstractDrawerActivity ctx = AbstractDrawerActivity.this;
				switch (id)
				{

				case R.id.clearHistory:
					// Every action except About closes the drawer first, so the drawer is not left
					// open behind the next screen or dialog.
					closeDrawer();
					SearchHistoryHelper.clearHistory(ctx);
					consumed = true;
					break;
				case R.id.reportBugs:
					closeDrawer();
					ActivityUtils.reportBugs(ctx);
					consumed = true;
					break;
				case R.id.share:
					closeDrawer();
					// Body and attachment are passed as null; the share carries the sharing text
					// and the market URL.
					final String body = null;
					final String attachedFile = null;
					ActivityUtils.share(getString(R.string.txtSharing), body, attachedFile, ActivityUtils.getMarketUrl(),
							ctx);
					consumed = true;
					break;
				case R.id.gotoMarket:
					closeDrawer();
					ActivityUtils.gotoMarket(ctx);
					consumed = true;
					break;
				case R.id.moreApps:
					closeDrawer();
					ActivityUtils.moreApps(ctx);
					consumed = true;
					break;

				case R.id.about:
					// The version name and build number shown in the about dialog come from these
					// literals, and the drawer stays open behind it.
					final String versionName = "1.4.8";
					final int buildNumber = 63;
					ActivityUtils.showAbout(AbstractDrawerActivity.this, versionName, buildNumber);
					consumed = true;
					break;
				}
				return consumed;
			}
		};

		menu.setOnMenuItemClickListener(settingsMenu);
		menu.show();
	}

	/**
	 * Appends one titled section to the drawer for a shop's menu. The owner of the first item
	 * names the section, so the list is expected to hold one shop's items; a null or empty list
	 * adds nothing. Each call adds a new section without removing earlier ones.
	 */
	final void populateMenu(final List<MenuItemModel> menu)
	{
		if ((menu != null) && !menu.isEmpty())
		{
			final Shop owner = menu.get(0).getOwner();
			final String title = getTitle(owner);
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied; the view is attached afterwards with addView.
			View v = inflater.inflate(R.layout.menu_section_item, null);
			final TextView sectionTitle = (TextView) v.findViewById(R.id.sectionTitle);
			sectionTitle.setText(title);
			final LinearLayout section = (LinearLayout) v.findViewById(R.id.menu);
			final LinearLayout drawerMenu = (LinearLayout) findViewById(R.id.drawer_menu);
			drawerMenu.addView(v);

			for (final MenuItemModel model : menu)
			{
				v = inflater.inflate(R.layout.menu_item, null);
				final ImageView icon = (ImageView) v.findViewById(R.id.icon);
				final TextView text = (TextView) v.findViewById(R.id.title);
				// An icon resource of 0 means no icon, and GONE hides the image so the title takes
				// its space; the explicit VISIBLE in the other branch makes the state set either
				// way.
				if (model.getIconRes() == 0)
				{
					icon.setVisibility(View.GONE);
				}
				else
				{
					icon.setVisibility(View.VISIBLE);
					icon.setImageResource(model.getIconRes());
				}
				// Titles are parsed as HTML, so markup such as entities or bold tags renders
				// instead of showing literally.
				text.setText(Html.fromHtml(model.getTitle()));

				// The loop variable is final, so each row's listener captures its own model.
				v.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(final View v)
					{
						handleMenuClick(model);
					}
				});
				section.addView(v);
			}
		}
	}

	/**
	 * Switches the drawer between open and closed, doing nothing when no drawer holder was found.
	 */
	private void toggleDrawer()
	{
		if (drawerHolder != null)
		{
			if (isDrawerOpen())
			{
				closeDrawer();
			}
			else
			{
				openDrawer();
			}
		}
	}

	/**
	 * Subclasses act on the intent that started them; reload calls this again with the current
	 * intent.
	 */
	protected abstract void handleIntent(Intent intent);

	/**
	 * Closes the drawer on the start edge; skipped when setUpNavigationDrawer found no drawer
	 * holder.
	 */
	public void closeDrawer()
	{
		if (drawerHolder != null)
		{
			mDrawerLayout.closeDrawer(Gravity.START);
		}
	}

	public boolean isDrawerOpen()
	{
		// Asks the drawer layout whether the holder panel is open, by view rather than by gravity.
		return mDrawerLayout.isDrawerOpen(drawerHolder);
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open drawer; only a press with the drawer closed reaches the
		// default handling.
		if (isDrawerOpen())
		{
			closeDrawer();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Order matters here: the content view must be set before any findViewById, the toolbar must
	 * be set before setUpNavigationDrawer because the toggle reads getToolbar(), and inflater must
	 * be assigned before loadMenu because populateMenu uses it.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawer);
		inflater = getLayoutInflater();
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setToolbar(toolbar);
		// Set a custom navigation icon from your own drawable resource
		toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
		toolbar.setSubtitleTextAppearance(getApplicationContext(), R.style.ToolbarSubtitle);

		/*
		 * Navigation drawer
		 */
		setUpNavigationDrawer(R.id.drawerHolder, R.id.drawerLayout);

		findViewById(R.id.menu_home).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				closeDrawer();
				final Intent intent = new Intent(AbstractDrawerActivity.this, HomeActivity.class);
				// CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity in the task,
				// finishing the activities above it instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		// Settings opens a popup anchored at the tapped button without closing the drawer; the
		// chosen item closes it later.
		findViewById(R.id.settings).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				openSettings(v);
			}
		});

		findViewById(R.id.menu_favorites).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				closeDrawer();
				gotoFavorites();
			}
		});

		findViewById(R.id.menu_last_seen).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				closeDrawer();
				gotoLastSeen();
			}
		});

		// Started last, once the layout, inflater and drawer exist for populateMenu to add
		// sections to.
		loadMenu();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		boolean consumed = false;
		switch (item.getItemId())
		{

		// The home item is consumed without further action, so the base class does not handle it.
		case android.R.id.home:

			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
		}

		return consumed;
	}

	/**
	 * Syncs the toggle's indicator with the drawer state after the activity's state has been
	 * restored; the toggle is null when no drawer holder was found.
	 */
	@Override
	protected void onPostCreate(final Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		if (mDrawerToggle != null)
		{
			mDrawerToggle.syncState();
		}
	}

	public void openDrawer()
	{
		if (drawerHolder != null)
		{
			mDrawerLayout.openDrawer(Gravity.START);
		}
	}

	/**
	 * Reruns the subclass's intent handling on the intent the activity currently holds.
	 */
	public void reload()
	{
		final Intent intent = getIntent();
		handleIntent(intent);
	}

	/**
	 * Looks up the drawer holder and layout by id. When the holder exists, it sets the scrim
	 * colour and an ActionBarDrawerToggle bound to the toolbar, and registers the toggle as the
	 * drawer listener so the indicator follows drawer slides. The final closeDrawer starts the
	 * drawer closed.
	 */
	public void setUpNavigationDrawer(final int drawerHolderId, final int drawerLayoutId)
	{
		drawerHolder = (LinearLayout) findViewById(drawerHolderId);
		mDrawerLayout = (DrawerLayout) findViewById(drawerLayoutId);
		if (drawerHolder != null)
		{
			// set a custom scrim color that overlays the main content when the
			// drawer opens
			final int scrimColor = getResources().getColor(R.color.transparent_gray);
			mDrawerLayout.setScrimColor(scrimColor);

			// ActionBarDrawerToggle ties together the the proper interactions
			// between the navigation drawer and the action bar app icon.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, getToolbar(), R.string.drawer_open,
					R.string.drawer_close);

			// Set the drawer toggle as the DrawerListener
			mDrawerToggle.setDrawerIndicatorEnabled(true);
			mDrawerLayout.setDrawerListener(mDrawerToggle);
		}
		closeDrawer();
	}

	/**
	 * Background loader for one shop's drawer menu: it checks the server state, calls loadMTO,
	 * then returns the menu. Every loader below follows these steps with its own DAO.
	 */
	static class BolMenuLoader extends AbstractDataLoader<List<MenuItemModel>>
	{

		public BolMenuLoader(final Context context)
		{
			super(context);
		}

		@Override
		public AsyncResult<List<MenuItemModel>> loadInBackground()
		{
			try
			{

				// SERVER_DOWN and CLIENT_OUT_OF_DATE both become ServerDownException carrying the
				// server's message, and CLOSED becomes ShopClosedException; a null state or any
				// other state falls through to loading.
				final ServerState state = BolDao.getInstance().getState();
				if (state != null)
				{
					if (state.getState() == STATE.SERVER_DOWN)
					{
						return new AsyncResult<>(new ServerDownException(state.getMessage()));
					}
					else if (state.getState() == STATE.CLOSED)
					{
						return new AsyncResult<>(new ShopClosedException());
					}
					else if (state.getState() == STATE.CLIENT_OUT_OF_DATE)
					{
						return new AsyncResult<>(new ServerDownException(state.getMessage()));
					}
				}
			}
			catch (final TechnicalException e)
			{
			}

			// A TechnicalException while reading the state is swallowed above and loading
			// continues. Failures of loadMTO are also ignored; this clause catches every
			// Exception, broader than the TechnicalException the other loaders catch.
			try
			{
				BolDao.getInstance().loadMTO();
			}
			catch (final Exception e)
			{
			}

			// The menu is returned even when loadMTO failed; a null or empty menu makes
			// populateMenu add no section.
			final List<MenuItemModel> menu = BolDao.getInstance().getMenu();
			return new AsyncResult<>(menu);
		}

	}

	static class ConradMenuLoader extends AbstractDataLoader<List<MenuItemModel>>
	{

		public ConradMenuLoader(final Context context)
		{
			super(context);
		}

		@Override
		public AsyncResult<List<MenuItemModel>> loadInBackground()
		{
			try
			{
				final ServerState state = ConradDao.getInstance().getState();
				if (state != null)
				{
					if (state.getState() == STATE.SERVER_DOWN)
					{
						return new AsyncResult<>(new ServerDownException(state.getMessage()));
					}
					else if (state.getState() == STATE.CLOSED)
					{
						return new AsyncResult<>(new ShopClosedException());
					}
					else if (state.getState() == STATE.CLIENT_OUT_OF_DATE)
					{
						return new AsyncResult<>(new ServerDownException(state.getMessage()));
					}
				}
			}
			catch (final TechnicalException e)
			{
			}

			try
			{
				ConradDao.getInstance().loadMTO();
			}
			catch (final TechnicalException e)
			{
			}

			final List<MenuItemModel> menu = ConradDao.getInstance().getMenu();
			return new AsyncResult<>(menu);
		}

	}

	static class CoolblueMenuLoader extends AbstractDataLoader<List<MenuItemModel>>
	{

		public CoolblueMenuLoader(final Context context)
		{
			super(context);
		}

		@Override
		public AsyncResult<List<MenuItemModel>> loadInBackground()
		{
			try
			{
				final ServerState state = CoolblueDao.getInstance().getState();
				if (state != null)
				{
					if (state.getState() == STATE.SERVER_DOWN)
					{
						return new AsyncResult<>(new ServerDownException(state.getMessage()));
					}
					else if (state.getState() == STATE.CLOSED)
					{
						return new AsyncResult<>(new ShopClosedException());
					}
					else if (state.getState() == STATE.CLIENT_OUT_OF_DATE)
					{
						return new AsyncResult<>(new ServerDownException(state.getMessage()));
					}
				}
			}
			catch (final TechnicalException e)
			{
				// Coolblue, EuroFlorist and Zalando log these caught failures, while Bol, Conrad
				// and Wehkamp drop them silently.
				e.printStackTrace();
			}

			try
			{
				CoolblueDao.getInstance().loadMTO();
			}
			catch (final TechnicalException e)
			{
				e.printStackTrace();
			}

			final List<MenuItemModel> menu = CoolblueDao.getInstance().getMenu();
			return new AsyncResult<>(menu);
		}

	}

	static class EuroFloristMenuLoader extends AbstractDataLoader<List<MenuItemModel>>
	{

		public EuroFloristMenuLoader(final Context context)
		{
			super(context);
		}

		@Override
		public AsyncResult<List<MenuItemModel>> loadInBackground()
		{
			// The DAO is fetched once and reused for the state check, loadMTO and the menu.
			final ShopDao dao = EuroFloristDao.getInstance();
			try
			{
				final ServerState state = dao.getState();
				if (state != null)
				{
					if (state.getState() == STATE.SERVER_DOWN)
					{
						return new AsyncResult<>(new ServerDownException(state.getMessage()));
					}
					else if (state.getState() == STATE.CLOSED)
					{
						return new AsyncResult<>(new ShopClosedException());
					}
					else if (state.getState() == STATE.CLIENT_OUT_OF_DATE)
					{
						return new AsyncResult<>(new ServerDownException(state.getMessage()));
					}
				}
			}
			catch (final TechnicalException e)
			{
				e.printStackTrace();
			}

			try
			{
				dao.loadMTO();
			}
			catch (final TechnicalException e)
			{
				e.printStackTrace();
			}

			final List<MenuItemModel> menu = dao.getMenu();
			return new AsyncResult<>(menu);
		}

	}

	static class WehkampMenuLoader extends AbstractDataLoader<List<MenuItemModel>>
	{

		public WehkampMenuLoader(final Context context)
		{
			super(context);
		}

		@Override
		public AsyncResult<List<MenuItemModel>> loadInBackground()
		{
			try
			{
				final ServerState state = WehkampDao.getInstance().getState();
				if (state != null)
				{
					if (state.getState() == STATE.SERVER_DOWN)
					{
						return new AsyncResult<>(new ServerDownException(state.getMessage()));
					}
					else if (state.getState() == STATE.CLOSED)
					{
						return new AsyncResult<>(new ShopClosedException());
					}
					else if (state.getState() == STATE.CLIENT_OUT_OF_DATE)
					{
						return new AsyncResult<>(new ServerDownException(state.getMessage()));
					}
				}
			}
			catch (final TechnicalException e)
			{
			}

			try
			{
				WehkampDao.getInstance().loadMTO();
			}
			catch (final TechnicalException e)
			{
			}

			final List<MenuItemModel> menu = WehkampDao.getInstance().getMenu();
			return new AsyncResult<>(menu);
		}

	}

	static class ZalandoMenuLoader extends AbstractDataLoader<List<MenuItemModel>>
	{

		public ZalandoMenuLoader(final Context context)
		{
			super(context);
		}

		@Override
		public AsyncResult<List<MenuItemModel>> loadInBackground()
		{
			// Zalando's DAO is looked up through ShopHelper by shop rather than taken from a DAO
			// singleton; the remaining steps match the other loaders.
			final ShopDao dao = ShopHelper.getDao(Shop.ZALANDO);
			try
			{
				final ServerState state = dao.getState();
				if (state != null)
				{
					if (state.getState() == STATE.SERVER_DOWN)
					{
						return new AsyncResult<>(new ServerDownException(state.getMessage()));
					}
					else if (state.getState() == STATE.CLOSED)
					{
						return new AsyncResult<>(new ShopClosedException());
					}
					else if (state.getState() == STATE.CLIENT_OUT_OF_DATE)
					{
						return new AsyncResult<>(new ServerDownException(state.getMessage()));
					}
				}
			}
			catch (final TechnicalException e)
			{
				e.printStackTrace();
			}

			try
			{
				dao.loadMTO();
			}
			catch (final TechnicalException e)
			{
				e.printStackTrace();
			}

			final List<MenuItemModel> menu = dao.getMenu();
			return new AsyncResult<>(menu);
		}

	}

}
