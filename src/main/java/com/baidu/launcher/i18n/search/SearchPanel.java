/*
 * Runs the launcher's search panel as a lazily created singleton: show inflates the panel into a
 * container, makes this object the listener for its buttons, text field and keyboard actions, and
 * fills the suggestions area, while reset tears it down. While the text is empty the area holds
 * the views listed in recentAndHotTypes; once text is typed it is rebuilt with app and contact
 * results produced by AppSearchTask and ContactSearchTask, which write back into the
 * package-visible view fields. Submitting the text opens a web search and tapping an app
 * suggestion launches it, and both record statistics through StatTracker. show must run before the
 * other instance methods, since they use the views, context and launcher it sets.
 */
package com.baidu.launcher.i18n.search;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.baidu.launcher.i18n.AppManager;
import com.baidu.launcher.i18n.Launcher;
import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.api.ApiRequestManager;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.GsonRequest;
import com.baidu.util.DeviceInfo;
import com.baidu.util.ResourceUtils;
import com.baidu.util.StringUtils;
import com.baidu.util.UiUtils;
import com.baidu.util.log.LogUtil;
import com.baidu.util.stat.StatTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SearchPanel implements TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener, TextView.OnEditorActionListener {
	/**
	 * Created on the first getInstance call; the click listeners reach the panel through it.
	 */
	private static SearchPanel instance;
	// Suggestion types: 1 recent apps, 2 hot search, 3 app search, 4 contacts
	private static short[] recentAndHotTypes = { 1 };
	/**
	 * Each array lists, in display order, the suggestion views built for empty text and for typed
	 * text; each show method acts only on the values its own branches test.
	 */
	private static short[] contactAndAppTypes = { 3, 4, };

	/**
	 * Taken from the container in show; used to inflate suggestion views and to start activities.
	 */
	Context context;
	/**
	 * Current text of the search field, kept in step by onTextChanged and read by the search
	 * tasks, performSearch and the statistics calls.
	 */
	String keyword;
	/**
	 * Value of keyword before the latest text change, compared by showSearchSuggestions to skip
	 * repeating a search.
	 */
	private String previousKeyword;
	/**
	 * True while the suggestions area does not hold the app and contact views, so
	 * showSearchSuggestions must rebuild it and search even for an unchanged keyword.
	 */
	private boolean needRefresh = true;
	private boolean shown = false;
	/**
	 * Lets onTextChanged send its input statistic once per show/reset cycle.
	 */
	private boolean inputTracked = false;

	// Views
	private ViewGroup container;
	private Launcher launcher;
	private ImageView searchIcon;
	private ImageView clearButton;
	private ImageView goButton;
	EditText searchEditText;
	private LinearLayout suggestionsContainer;
	SugContacts contactsView;
	SugAppSearch appSearchView;
	SugRecentApp recentAppView;
	SugHotSearch hotSearchView;

	/**
	 * Keyed by two-letter language code. The URL-encoded keyword is appended directly, so each
	 * value must end with its query parameter.
	 */
	private HashMap<String, String> searchUrls = new HashMap<String, String>();

	private SearchPanel() {
		searchUrls.put("en", "http://m.v9.com/web?from=YOUR_PARTNER_ID&q=");
		searchUrls.put("id", "https://id.search.yahoo.com/yhs/search?hspart=YOUR_ID_PARTNER&hsimp=YOUR_ID_HSIMP&type=mspark&param1=1&param2=pa%3Dspark&p=");
		searchUrls.put("th", "http://m.v9.com/web?from=YOUR_PARTNER_ID&q=");
		searchUrls.put("pt", "https://br.search.yahoo.com/yhs/search?hspart=YOUR_BR_PARTNER&hsimp=YOUR_BR_HSIMP&p=");
		searchUrls.put("ar", "http://searchmobileonline.com/?pubid=YOUR_PUBLISHER_ID&q=");
	}

	public static SearchPanel getInstance() {
		if (instance == null) {
			instance = new SearchPanel();
		}
		return instance;
	}

	/**
	 * Clears the suggestions area and rebuilds it with the default views, each left INVISIBLE
	 * until its loader sets it VISIBLE or GONE.
	 */
	private void showDefaultSuggestions() {
		suggestionsContainer.removeAllViews();
		for (short s : recentAndHotTypes) {
			if (s == 1) {
				recentAppView = (SugRecentApp) LayoutInflater.from(context)
						.inflate(R.layout.sug_recent_app, null);
				recentAppView.setVisibility(View.INVISIBLE);
				suggestionsContainer.addView(recentAppView);
			} else if (s == 2) {
				hotSearchView = (SugHotSearch) LayoutInflater.from(context)
						.inflate(R.layout.sug_hot_search, null);
				hotSearchView.setVisibility(View.INVISIBLE);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, ResourceUtils.getDimensionPixelSizeById(R.dimen.global_row_margin), 0, 0);
				hotSearchView.setOnHotKeyClickedListener(new HotKeyClickListener(this));
				suggestionsContainer.addView(hotSearchView, lp);

				// Any earlier request under the "sughotsearch" tag is cancelled before the new
				// one, keyed by the device language in the la parameter, is queued; its callbacks
				// reach the panel through the holder.
				PanelHolder holder = new PanelHolder(this);
				String[] params = new String[1];
				params[0] = DeviceInfo.getLanguage();
				ApiRequestManager.getInstance().cancelRequests("sughotsearch");
				GsonRequest<HotSearchResult> request = new GsonRequest<HotSearchResult>(
						ApiUrls.getInstance().getHotwordUrl() + "?la=" +params[0], 
						HotSearchResult.class,
						new HotSearchCallback(holder),
						new HotSearchErrorListener(holder));
				// Volley's DefaultRetryPolicy arguments: 2000 ms initial timeout, at most 2
				// retries, and the timeout doubled on each retry.
				request.setRetryPolicy(new DefaultRetryPolicy(2000, 2, 2));
				ApiRequestManager.getInstance().addRequest(request, "sughotsearch");
			}
			// Sits inside the loop, so it runs once per entry of recentAndHotTypes; the task fills
			// recentAppView when it finishes.
			new RecentAppsTask(this).execute();
		}
		// Marks the area as holding default views, so the next showSearchSuggestions rebuilds it
		// and searches.
		needRefresh = true;
	}

	/**
	 * Rebuilds the area only when needRefresh is set, so typing further characters reuses the
	 * existing app and contact views. Both searches start when the keyword differs from
	 * previousKeyword or after a rebuild, and each task later fills and shows or hides its own
	 * view.
	 */
	private void showSearchSuggestions() {
		if (needRefresh) {
			suggestionsContainer.removeAllViews();
			for (short s : contactAndAppTypes) {
				if (s == 3) {
					appSearchView = (SugAppSearch) LayoutInflater.from(context)
							.inflate(R.layout.sug_app_search, null);
					appSearchView.setVisibility(View.INVISIBLE);
					suggestionsContainer.addView(appSearchView);
				} else if (s == 4) {
					contactsView = (SugContacts) LayoutInflater.from(context)
							.inflate(R.layout.sug_contacts, null);
					contactsView.setVisibility(View.INVISIBLE);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, ResourceUtils.getDimensionPixelSizeById(R.dimen.global_row_margin), 0, 0);
					suggestionsContainer.addView(contactsView, lp);
				}
			}
		}

		if (!TextUtils.equals(previousKeyword, keyword) || needRefresh) {
			ContactSearchTask task = new ContactSearchTask(this);
			task.execute(new String[] { keyword });
			new AppSearchTask(this).execute(new String[] { keyword });
		}
		// Cleared last, so only the first call after the default suggestions rebuilds the views.
		needRefresh = false;
	}

	/**
	 * Does nothing for a blank or whitespace-only keyword. A language code missing from searchUrls
	 * falls back to the "en" entry.
	 */
	final void performSearch() {
		if (!StringUtils.isBlank(keyword)) {
			String language = DeviceInfo.getLanguage();
			String searchUrl = searchUrls.get(language);
			// The fallback also covers a language mapped to an empty string.
			searchUrl = TextUtils.isEmpty(searchUrl) ? searchUrls.get("en") : searchUrl;
			String url = searchUrl;
			try {
				// URLEncoder turns a space into "+", so "red shoes" is appended as "red+shoes"; if
				// UTF-8 were unsupported the raw keyword would be appended instead.
				url += URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				url += keyword;
			}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// The panel is hidden once this tap is done, whether or not a browser starts.
			launcher.hideSearchPanel();
			// Stays empty unless the preferred browser starts, so the statistic after the fallback
			// launch carries an empty package.
			String browserPackage = "";
			String browserComponent = findBrowserComponent();
			if (!TextUtils.isEmpty(browserComponent)) {
				try {
					// findBrowserComponent returns "package:activity", so index 0 is the package
					// and index 1 the activity class.
					String[] names = browserComponent.split(":");
					String packageName = names[0];
					String className = names[1];
					intent.setClassName(packageName, className);
					context.startActivity(intent);
					browserPackage = packageName;
					// A successful launch with the preferred browser records it and skips the
					// system's choice below.
					StatTracker.getInstance().track("050004", keyword, browserPackage);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached when no preferred browser is installed or its explicit launch threw; the
			// system then resolves the view intent, and a failure there is only printed.
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			StatTracker.getInstance().track("050004", keyword,
					browserPackage);
		}
	}

	/**
	 * Returns "package:activity" for the first package in browserPackages, in list order, that has
	 * a launcher activity, taking that package's first matching entry; returns an empty string
	 * when none is installed or the query throws.
	 */
	private static String findBrowserComponent() {
		String component = "";
		ArrayList<String> browserPackages = new ArrayList<String>();
		browserPackages.add("com.baidu.browser.inter");
		browserPackages.add("com.android.chrome");
		try {
			// Only apps with a main launcher activity are considered, so a browser without one is
			// never chosen.
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			PackageManager pm = LauncherApplication.getInstance().getPackageManager();
			List<ResolveInfo> intentList = pm.queryIntentActivities(intent, 0);

			for (String packageName : browserPackages) {
				boolean found = false;
				for (ResolveInfo info : intentList) {
					String appPName = info.activityInfo.packageName;
					if (TextUtils.equals(appPName, packageName)) {
						found = true;
						component = packageName + ":"
								+ info.activityInfo.name;
						break;
					}
				}
				if (found) {
					break;
				}
			}
		} catch (Throwable t) {
			LogUtil.logThrowable(t);
		}
		return component;
	}

	/**
	 * Records the intent as a recent app, hides the panel and launches the intent before logging.
	 * The intent must name a component, since its package is read for the statistics. Types 3 and
	 * 1 each log two events; any other type logs none.
	 */
	public final void launchSuggestion(View v, Intent intent, Object tag, Short type, String extra) {
		AppManager.getInstance().addRecentApp(intent);
		launcher.hideSearchPanel();
		launcher.launchIntent(null, intent, tag);

		String packageName = intent.getComponent().getPackageName();
		if (type.shortValue() == 3) {
			StatTracker.getInstance().track("050005", keyword, extra, packageName);
			StatTracker.getInstance().track("010003", packageName, "4");
		} else if (type.shortValue() == 1) {
			StatTracker.getInstance().track("050002", packageName);
			StatTracker.getInstance().track("010003", packageName, "3");
		}
	}

	/**
	 * Returns at once for a null container, leaving every other field unchanged. Otherwise it
	 * inflates the panel without attaching it, wires the listeners, schedules keyboard and focus,
	 * fills suggestions for the given keyword, fades the container in and only then adds the panel
	 * view.
	 */
	public final void show(ViewGroup container, Launcher launcher, String keyword) {
		this.container = container;
		if (this.container == null) {
			return; // Ignore
		}
		this.context = this.container.getContext();
		this.launcher = launcher;

		View searchPanel = LayoutInflater.from(LauncherApplication.getInstance()).inflate(
				R.layout.search_panel, this.container, false);
		searchIcon = (ImageView) searchPanel.findViewById(R.id.search_icon);
		searchEditText = (EditText) searchPanel.findViewById(R.id.search_edittext);
		goButton = (ImageView) searchPanel.findViewById(R.id.search_go_button);
		clearButton = (ImageView) searchPanel.findViewById(R.id.search_clear_button);
		suggestionsContainer = (LinearLayout) searchPanel.findViewById(R.id.search_suggestions);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
		searchEditText.setTypeface(typeface);

		searchIcon.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		goButton.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		searchEditText.addTextChangedListener(this);
		searchEditText.setOnFocusChangeListener(this);
		searchEditText.setOnEditorActionListener(this);

		// The Handler binds to the calling thread's looper, so show must run on a thread that has
		// one; the 500 ms delay lets SearchFocusRunnable run after the panel has been added below.
		Handler handler = new Handler();
		handler.postDelayed(new SearchFocusRunnable(this), 500);

		// A blank keyword leaves this.keyword as it was, for example the empty string set by
		// reset.
		if (StringUtils.isBlank(keyword)) {
			showDefaultSuggestions();
		} else {
			this.keyword = keyword;
			showSearchSuggestions();
		}

		// The animation fades the container, not the new panel view, from 0 to 1 alpha over 500
		// ms.
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this.container, "alpha", 0.0f, 1.0f);
		AnimatorSet set = new AnimatorSet();
		set.play(alphaAnim);
		set.setStartDelay(0);
		set.setDuration(500);
		set.start();
		this.container.addView(searchPanel);
		shown = true;
	}

	public final boolean isShown() {
		return shown;
	}

	/**
	 * Returns the panel to its starting state for the next show: needRefresh set so the search
	 * views get rebuilt, both keywords empty, and the input statistic re-armed. It needs an
	 * earlier successful show, because it uses context, searchEditText and container.
	 */
	public final void reset() {
		needRefresh = true;
		shown = false;
		inputTracked = false;
		keyword = "";
		previousKeyword = "";
		UiUtils.hideSoftInput(context, searchEditText);
		// Removes every child of the container, not only the panel view added by show.
		container.removeAllViews();
	}

	/**
	 * Only the clear and go buttons act here; clicks on the search icon and the text field reach
	 * this method but match no case.
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_clear_button:
			// Clearing the text also triggers onTextChanged with an empty value.
			searchEditText.setText("");
			showDefaultSuggestions();
			break;
		case R.id.search_go_button:
			performSearch();
			break;
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	/**
	 * Done, Search, Go and Send all submit the search and consume the action; any other action
	 * returns false so the editor applies its default handling.
	 */
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
		case EditorInfo.IME_ACTION_SEARCH:
		case EditorInfo.IME_ACTION_GO:
		case EditorInfo.IME_ACTION_SEND:
			performSearch();
			result = true;
			break;
		}
		return result;
	}

	/**
	 * Hides the keyboard when the field loses focus; gaining focus changes nothing here.
	 */
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			UiUtils.hideSoftInput(context, searchEditText);
		}
	}

	/**
	 * previousKeyword is saved before keyword is updated, so showSearchSuggestions can tell
	 * whether the text really changed. Empty text hides the clear button and restores the default
	 * suggestions; any other text shows the button and searches.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		previousKeyword = keyword;
		keyword = s.toString();
		if (TextUtils.isEmpty(s)) {
			clearButton.setVisibility(View.GONE);
			showDefaultSuggestions();
		} else {
			clearButton.setVisibility(View.VISIBLE);
			showSearchSuggestions();
		}

		// Fires once, until reset clears inputTracked.
		if (!inputTracked) {
			StatTracker.getInstance().track("050003");
			inputTracked = true;
		}
	}
}
