/*
 * Shows a dialog-styled start menu in a transparent, title-less window, with link, store, offer,
 * support and chat buttons and a language picker. onCreate applies the saved locale, matches the
 * configured locale ids against the resource language arrays, and then calls setContent.
 * setContent inflates the layout, adds a banner when the server is down, and picks the portrait or
 * landscape builder; both builders run the same button, language and footer steps. A GoPay client
 * listener posts VIP changes to the main thread to show or hide the chat button, and onDestroy
 * removes it. Choosing another language stores it, applies it and restarts the activity.
 */
package net.selnevel.gowrap.wrapper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.selnevel.gopay.vip.Client;
import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.R;
import net.selnevel.gowrap.integrations.core.Wrapper;
import net.selnevel.gowrap.integrations.gopay.GoPaySupport;
import net.selnevel.gowrap.integrations.noahpass.NoahSupport;
import net.selnevel.gowrap.integrations.zopim.ZopimSupport;
import net.selnevel.gowrap.support.BuildInfo;
import net.selnevel.gowrap.support.DisplayUtils;
import net.selnevel.gowrap.support.PreferenceUtils;
import net.selnevel.gowrap.support.StringUtils;

public class StartMenuActivity extends Activity {

	/**
	 * When true, onStart gives the content view a long-press listener and a ten-tap listener, and
	 * both open the build info dialog.
	 */
	private static final boolean		SHOW_BUILD_INFO					= true;

	private static final boolean		SHOW_GUID						= false;

	/**
	 * Created in onCreate on the main thread. The VIP listener posts through it so view changes
	 * run on that thread. It is static, so each onCreate replaces the one shared by all instances.
	 */
	private static Handler				handler							= null;

	private RelativeLayout				startMenuView					= null;

	/**
	 * Assigned only when Noah is integrated and a GUID exists. It starts hidden and is shown by
	 * onNoahConnected once offers are available.
	 */
	private Button						noahpassOfferButton				= null;

	/**
	 * Assigned in addChatButton. It stays null until setupMainButtons has run, so the VIP listener
	 * checks it before touching it.
	 */
	private Button						chatSupportButton				= null;

	/**
	 * A spinner reports its initial selection through onItemSelected. This flag swallows that
	 * first call so that only a real pick changes the language.
	 */
	private boolean						initializedView					= false;
	
	/**
	 * Taken once in onCreate from checkVipStatus and passed to UIHelper.setButton for the chat
	 * button. Later preference changes take effect on the next onCreate.
	 */
	private boolean						vipStatusCheck					= true;

	/**
	 * Read in setContent to choose between the portrait and landscape builders.
	 */
	private int							orientation						= Configuration.ORIENTATION_UNDEFINED;

	/**
	 * The languages offered in the spinner, in the order of the configured list. Rebuilt in
	 * onCreate.
	 */
	private List<LocaleDescriptor>		supportedLocaleDescriptors		= new ArrayList<LocaleDescriptor>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, which happens later in
		// setContent; Android throws if the order is reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		handler = new Handler();
		View decorView = getWindow().getDecorView();

		setTitle(null);
		decorView.setBackgroundColor(Color.TRANSPARENT);

		// Applied before any layout is inflated so that every string resource resolves in the
		// saved language.
		setLocale(Wrapper.INSTANCE.getCurrentLocale(this));
		
		vipStatusCheck = checkVipStatus();

		// values holds locale ids and names holds display names at the same index. An id without a
		// name gets a null name. The LinkedHashMap keeps resource order; a repeated id keeps its
		// first position but takes the later name.
		String[] values = getResources().getStringArray(R.array.language_values);
		String[] names = getResources().getStringArray(R.array.language);
		Map<String, LocaleDescriptor> locales = new LinkedHashMap<String, StartMenuActivity.LocaleDescriptor>();
		for (int i = 0; i < values.length; i++) {
			String id = values[i];
			String name = i < names.length ? names[i] : null;
			locales.put(id, new LocaleDescriptor(id, name, -1));
		}
		// A null configured list means every id in the resource array is offered. Configured ids
		// missing from the resources are dropped: ["en","xx","de"] yields only en and de.
		List<String> selectedLocales = Wrapper.INSTANCE.getSupportedLocales();
		if (selectedLocales == null) {
			selectedLocales = Arrays.asList(values);
		}
		supportedLocaleDescriptors = new ArrayList<StartMenuActivity.LocaleDescriptor>();
		if (selectedLocales != null) {
			for (String l : selectedLocales) {
				LocaleDescriptor desc = locales.get(l);
				if (desc != null) {
					supportedLocaleDescriptors.add(desc);
				}
			}
		}
		setContent();

		// The listener is registered before the check is started so that the result of the check
		// reaches it.
		Client.addListener(goPayClientListener);
		Client.checkVipStatus();
	}

	/**
	 * Both branches run through handler.post, so the button changes happen on the main thread.
	 * Force-enabled chat or a VIP result rebinds the button through addChatButton, so its click
	 * action reflects the current suspension state, and then shows it. If post returns false, only
	 * a warning is logged and the button keeps its state.
	 */
	private Client.Listener	goPayClientListener	= new Client.Listener() {
													@Override
													public void onVipStatus(final boolean vip, boolean suspended, String message) {
														Log.v("VIP", String.format("onVipStatus(%s, %s, %s)", vip, suspended, message));

														if (!handler.post(new Runnable() {
															public void run() {
																if (chatSupportButton != null) {
																	if (Wrapper.INSTANCE.isForceEnableChat() || vip) {
																		Log.v("goWrap", "VIP enabled");
																		addChatButton();
																		chatSupportButton.setVisibility(Button.VISIBLE);
																	}
																	else {
																		Log.v("goWrap", "VIP disabled");
																		chatSupportButton.setVisibility(Button.GONE);
																	}
																}
																else {
																	Log.v("goWrap", "Could not find VIP button");
																}

															}
														}))
															Log.w("goWrap", "Could not update VIP button");

													}

												};

	@Override
	protected void onStart() {
		super.onStart();

		// The listeners are created anew on each onStart, so the tap counter starts from zero
		// every time the activity starts.
		if (SHOW_BUILD_INFO) {
			View v = findViewById(android.R.id.content);
			// Returning false leaves the long press unconsumed, so the release can still be
			// delivered as a click and counted below.
			v.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					BuildInfo.showBuildInfoDialog(StartMenuActivity.this);
					return false;
				}
			});
			v.setOnClickListener(new View.OnClickListener() {
				private static final int CLICK_THRESHOLD = 10;

				private int count;

				@Override
				public void onClick(View v) {
					// Opens the dialog on the tenth tap and resets, so taps 20, 30 and so on open
					// it again.
					count++;
					if (count >= CLICK_THRESHOLD) {
						count = 0;
						BuildInfo.showBuildInfoDialog(StartMenuActivity.this);
					}
				}
			});
		}
	}

	private void setContent() {
		// The vertical wrapper lets the optional server banner sit above the inflated menu.
		LinearLayout parentLayout = new LinearLayout(this);
		parentLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout innerContentLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.net_selnevel_gowrap_start_menu, null);

		// The banner is added only while the server is flagged down; tapping it opens
		// ServerStatusActivity.
		if (Wrapper.INSTANCE.isServerDown()) {
			LinearLayout serverStatusHeadline = new LinearLayout(this);
			{
				int topPadding = DisplayUtils.pxFromDp(this, 5);
				int bottomPadding = DisplayUtils.pxFromDp(this, 5);
				serverStatusHeadline.setPadding(0, topPadding, 0, bottomPadding);
			}
			serverStatusHeadline.setGravity(Gravity.CENTER);
			serverStatusHeadline.setOnClickListener(showServerDownStatusPopup());
			// setBackground exists from Jelly Bean; older devices use the older
			// setBackgroundDrawable call with the same drawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				serverStatusHeadline.setBackground(getResources().getDrawable(R.drawable.net_selnevel_gowrap_server_status_background));
			else
				serverStatusHeadline.setBackgroundDrawable(getResources().getDrawable(R.drawable.net_selnevel_gowrap_server_status_background));

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			{
				int leftMargin = 0;
				int topMargin = 0;
				int rightMargin = 0;
				// An 8dp bottom margin separates the banner from the menu below it.
				int bottomMargin = DisplayUtils.pxFromDp(this, 8);
				layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
			}
			serverStatusHeadline.setLayoutParams(layoutParams);

			ImageView serverDownIcon = new ImageView(this);
			serverDownIcon.setImageResource(R.drawable.net_selnevel_gowrap_server_down_icon);
			{
				int rightPadding = DisplayUtils.pxFromDp(this, 5);
				int leftPadding = 0;
				int topPadding = 0;
				int bottomPadding = 0;
				serverDownIcon.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
			}
			serverDownIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			serverStatusHeadline.addView(serverDownIcon);

			TextView serverDownText = new TextView(this);
			// With a null status the text stays empty. MAINTENANCE gets its own message, and every
			// other status falls to the generic "down" message.
			if (Wrapper.INSTANCE.getServerStatus() != null && Wrapper.INSTANCE.getServerStatus().getStatus() != null)
				switch (Wrapper.INSTANCE.getServerStatus().getStatus()) {
				case MAINTENANCE:
					serverDownText.setText(R.string.net_selnevel_gowrap_server_status_server_is_under_maintenance);
					break;
				default:
					serverDownText.setText(R.string.net_selnevel_gowrap_server_status_server_is_down);
					break;
				}
			serverDownText.setTextColor(Color.WHITE);
			serverDownText.setGravity(Gravity.CENTER_VERTICAL);
			serverStatusHeadline.addView(serverDownText);

			parentLayout.addView(serverStatusHeadline);
		}
		parentLayout.addView(innerContentLayout);
		setContentView(parentLayout);

		// Any value other than portrait, including undefined, uses the landscape builder.
		orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			createView();
		}
		else {
			createLandscapeView();
		}
	}

	private View.OnClickListener showServerDownStatusPopup() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StartMenuActivity.this, ServerStatusActivity.class);
				startActivity(intent);
			}
		};
	}

	/**
	 * Works only after setContentView, because it looks the menu root up by id. Both builders call
	 * it first because createLandscapeView sizes startMenuView. Padding is 25dp on the sides and
	 * bottom and 10dp on top.
	 */
	private void setCommonValues() {
		startMenuView = (RelativeLayout) findViewById(R.id.net_selnevel_gowrap_start_menu);
		startMenuView.setTag("net_selnevel_gowrap_main_dialog");
		UIHelper.setDialogBackground(startMenuView);
		startMenuView.setPadding(DisplayUtils.pxFromDp(this, 25), DisplayUtils.pxFromDp(this, 10), DisplayUtils.pxFromDp(this, 25),
				DisplayUtils.pxFromDp(this, 25));
	}

	/**
	 * Counts the configured social URLs, giving 0 to 4. setupMainButtons uses the count: exactly 1
	 * gets one large button, more than 1 get small icons through addSocialButtons, and 0 shows
	 * neither.
	 */
	private int getSocialButtonCount() {
		int count = (Wrapper.INSTANCE.getUrlInformation().getFacebookUrl() != null ? 1 : 0);
		count += (Wrapper.INSTANCE.getUrlInformation().getTwitterUrl() != null ? 1 : 0);
		count += (Wrapper.INSTANCE.getUrlInformation().getInstagramUrl() != null ? 1 : 0);
		count += (Wrapper.INSTANCE.getUrlInformation().getYoutubeUrl() != null ? 1 : 0);
		return count;
	}

	/**
	 * Appends icon buttons in a fixed order (Facebook, Twitter, Instagram, YouTube), each opening
	 * its own URL in the browser. Called only when at least two URLs are set.
	 */
	private void addSocialButtons() {
		LinearLayout socialLinksLinearLayout = (LinearLayout) findViewById(R.id.net_selnevel_gowrap_start_menu_social_buttons_layout);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		{
			int leftMargin = 0;
			int topMargin = DisplayUtils.pxFromDp(this, 5);
			int rightMargin = 0;
			int bottomMargin = 0;
			layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		}
		socialLinksLinearLayout.setLayoutParams(layoutParams);

		if (Wrapper.INSTANCE.getUrlInformation().getFacebookUrl() != null) {
			socialLinksLinearLayout.addView(UIHelper.createIconButton(this, "net_selnevel_gowrap_sns_facebook_button",
					R.drawable.net_selnevel_gowrap_facebook, UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getFacebookUrl())));
		}
		if (Wrapper.INSTANCE.getUrlInformation().getTwitterUrl() != null) {
			socialLinksLinearLayout.addView(UIHelper.createIconButton(this, "net_selnevel_gowrap_sns_twitter_button",
					R.drawable.net_selnevel_gowrap_twitter_button_icon, UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getTwitterUrl())));
		}
		if (Wrapper.INSTANCE.getUrlInformation().getInstagramUrl() != null) {
			socialLinksLinearLayout.addView(UIHelper.createIconButton(this, "net_selnevel_gowrap_sns_instagram_button",
					R.drawable.net_selnevel_gowrap_instagram_button_icon, UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getInstagramUrl())));
		}
		if (Wrapper.INSTANCE.getUrlInformation().getYoutubeUrl() != null) {
			socialLinksLinearLayout.addView(UIHelper.createIconButton(this, "net_selnevel_gowrap_sns_youtube_button",
					R.drawable.net_selnevel_gowrap_youtube_button_icon, UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getYoutubeUrl())));
		}
	}

	/**
	 * Stores the choice through setConfigData, then builds a Locale by splitting on underscores.
	 * "pt_BR" gives tokens ["pt","BR"] and Locale("pt","BR"); "en" gives Locale("en"); "a_b_c_d"
	 * uses only the first three tokens. "default" maps to English.
	 */
	public void setLocale(String lang) {
		Wrapper.INSTANCE.setConfigData(this, lang);

		Locale locale = null;
		if (!lang.equals("default")) {
			List<String> tokens = new ArrayList<String>();
			int index = 0;
			while (true) {
				int u = lang.indexOf('_', index);
				if (u == -1)
					break;
				tokens.add(lang.substring(index, u));
				index = u + 1;
			}
			// Adds the text after the last underscore, or the whole string when there is none, so
			// tokens always holds at least one entry.
			tokens.add(lang.substring(index));
			if (tokens.size() >= 3) {
				locale = new Locale(tokens.get(0), tokens.get(1), tokens.get(2));
			}
			else if (tokens.size() == 2) {
				locale = new Locale(tokens.get(0), tokens.get(1));
			}
			else if (tokens.size() == 1) {
				locale = new Locale(tokens.get(0));
			}

			else {
				locale = Locale.ENGLISH;
			}
		}
		else {
			locale = Locale.ENGLISH;
		}

		Log.v("goWrap", String.format("Locale set to %s / %s", lang, locale));

		// Both the JVM default and the resource configuration are updated so that later lookups
		// use the new language. Views that already exist keep their text, which is why a language
		// pick restarts the activity.
		Locale.setDefault(locale);

		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		res.updateConfiguration(conf, dm);
	}

	/**
	 * Finishes this instance and starts a fresh one, so the whole menu is rebuilt with the updated
	 * resources.
	 */
	public void restartActivity() {
		Intent intent = new Intent(this, StartMenuActivity.class);
		finish();
		startActivity(intent);
	}

	/**
	 * Returns true while no "is_vip" preference is stored. openChatSupport stores it on the first
	 * chat, after which this returns false.
	 */
	public boolean checkVipStatus() {
		return PreferenceUtils.getPreference(this, "is_vip") == null;
	}

	/**
	 * Portrait build: sets 20dp top and 5dp bottom margins on the button column, then runs the
	 * same steps as the landscape build.
	 */
	private void createView() {
		setCommonValues();

		LinearLayout startMenuLayout = (LinearLayout) findViewById(R.id.net_selnevel_gowrap_start_menu_layout);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		{
			int leftMargin = 0;
			int topMargin = DisplayUtils.pxFromDp(this, 20);
			int rightMargin = 0;
			int bottomMargin = DisplayUtils.pxFromDp(this, 5);
			layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		}
		startMenuLayout.setLayoutParams(layoutParams);

		setupMainButtons();

		addGuid();

		addLanguageMenu();

		addFooterImage();
	}

	/**
	 * Landscape build: makes the dialog 70% of the screen width. For example, 1920px at density 3
	 * is 640dp, so the width is 448dp, which DisplayUtils converts back to pixels. The cast
	 * truncates fractional dp.
	 */
	private void createLandscapeView() {

		setCommonValues();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float widthDp = (metrics.widthPixels / metrics.density);
		int dialogWidth = (int) (widthDp * 0.7);
		LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.pxFromDp(this, dialogWidth), LayoutParams.WRAP_CONTENT);
		startMenuView.setLayoutParams(lp);

		setupMainButtons();

		addGuid();

		addLanguageMenu();

		addFooterImage();
	}

	private void addGuid() {
	}

	/**
	 * Looks the button up again on each call because the VIP listener also calls this method. A
	 * Boolean isSuspended of null counts as not suspended. When suspended, a click shows the
	 * suspension message captured now instead of opening chat, and the last setButton argument is
	 * true.
	 */
	private void addChatButton() {

		this.chatSupportButton = (Button) findViewById(R.id.net_selnevel_gowrap_start_menu_chat_button);
		if (Client.isSuspended() != null && Client.isSuspended() == true) {
			UIHelper.setButton(this, chatSupportButton, "net_selnevel_gowrap_chat_button", R.string.net_selnevel_gowrap_support_chat_button_caption,
				R.drawable.net_selnevel_gowrap_chat_button_icon, showVipSuspendedMessage(Client.getSuspensionMessage()), vipStatusCheck, true);
		}
		else {
			UIHelper.setButton(this, chatSupportButton, "net_selnevel_gowrap_chat_button", R.string.net_selnevel_gowrap_support_chat_button_caption,
				R.drawable.net_selnevel_gowrap_chat_button_icon, openChatSupport(), vipStatusCheck, false);
		}
	}

	/**
	 * Each optional button is configured and shown only when its URL or integration is present;
	 * the others stay as the layout defines them. The store needs GoPay integrated and enabled
	 * plus a GUID. The Noah button is prepared but hidden until onNoahConnected.
	 */
	private void setupMainButtons() {
		int sns = getSocialButtonCount();

		if (Wrapper.INSTANCE.getUrlInformation().getWhatsNewUrl() != null) {
			Button whatsNewButton = (Button) findViewById(R.id.net_selnevel_gowrap_start_menu_whats_new_button);
			UIHelper.setButton(this, whatsNewButton, "net_selnevel_gowrap_sites_whats_new_button", R.string.net_selnevel_gowrap_whats_new_button_caption,
					R.drawable.net_selnevel_gowrap_whats_new_button_icon, UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getWhatsNewUrl()), false,
					false);
			whatsNewButton.setVisibility(Button.VISIBLE);
		}
		// Because the count is exactly 1, only one of the four checks below matches, so the large
		// button is bound once.
		if (sns == 1) {
			Button snsButton = (Button) findViewById(R.id.net_selnevel_gowrap_start_menu_large_social_button);
			if (Wrapper.INSTANCE.getUrlInformation().getFacebookUrl() != null)
				UIHelper.setButton(this, snsButton, "net_selnevel_gowrap_sns_facebook_button", R.string.net_selnevel_gowrap_facebook_button_caption,
						R.drawable.net_selnevel_gowrap_facebook_button_icon, UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getFacebookUrl()), false,
						false);
			if (Wrapper.INSTANCE.getUrlInformation().getTwitterUrl() != null)
				UIHelper.setButton(this, snsButton, "net_selnevel_gowrap_sns_twitter_button", R.string.net_selnevel_gowrap_twitter_button_caption,
						R.drawable.net_selnevel_gowrap_twitter_main_button_icon, UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getTwitterUrl()),
						false, false);
			if (Wrapper.INSTANCE.getUrlInformation().getInstagramUrl() != null)
				UIHelper.setButton(this, snsButton, "net_selnevel_gowrap_sns_instagram_button", R.string.net_selnevel_gowrap_instagram_button_caption,
						R.drawable.net_selnevel_gowrap_instagram_main_button_icon, UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getInstagramUrl()),
						false, false);
			if (Wrapper.INSTANCE.getUrlInformation().getYoutubeUrl() != null)
				UIHelper.setButton(this, snsButton, "net_selnevel_gowrap_sns_youtube_button", R.string.net_selnevel_gowrap_youtube_button_caption,
						R.drawable.net_selnevel_gowrap_youtube_main_button_icon, UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getYoutubeUrl()),
						false, false);
			snsButton.setVisibility(Button.VISIBLE);
		}
		if (Wrapper.INSTANCE.getUrlInformation().getForumUrl() != null) {
			Button forumButton = (Button) findViewById(R.id.net_selnevel_gowrap_start_menu_forum_button);
			UIHelper.setButton(this, forumButton, "net_selnevel_gowrap_sites_forum_button", R.string.net_selnevel_gowrap_forum_button_caption,
					R.drawable.net_selnevel_gowrap_community_button_icon, UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getForumUrl()), false, false);
			forumButton.setVisibility(Button.VISIBLE);
		}
		if (Wrapper.INSTANCE.getUrlInformation().getWikiUrl() != null) {
			Button wikiButton = (Button) findViewById(R.id.net_selnevel_gowrap_start_menu_wiki_button);
			UIHelper.setButton(this, wikiButton, "net_selnevel_gowrap_sites_wiki_button", R.string.net_selnevel_gowrap_wiki_button_caption,
					R.drawable.net_selnevel_gowrap_wiki_button_icon, UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getWikiUrl()), false, false);
			wikiButton.setVisibility(Button.VISIBLE);
		}

		if (GoPaySupport.INSTANCE.isIntegrated() && GoPaySupport.INSTANCE.isEnabled()) {
			if (GoWrapImpl.INSTANCE.getGuid() != null) {
				Button goPayStoreButton = (Button) findViewById(R.id.net_selnevel_gowrap_start_menu_gopay_store_button);
				UIHelper.setButton(this, goPayStoreButton, "net_selnevel_gowrap_store_button", R.string.net_selnevel_gowrap_gopay_store_button_caption,
						R.drawable.net_selnevel_gowrap_store_button_icon, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								GoPaySupport.INSTANCE.showStore(StartMenuActivity.this);
							}
						}, false, false);
				goPayStoreButton.setVisibility(Button.VISIBLE);
			}
		}

		if (NoahSupport.INSTANCE.isIntegrated()) {
			// prepare Noah integration
			if (GoWrapImpl.INSTANCE.getGuid() != null) {
				this.noahpassOfferButton = (Button) findViewById(R.id.net_selnevel_gowrap_start_menu_noahpass_offer_button);
				UIHelper.setButton(this, this.noahpassOfferButton, "net_selnevel_gowrap_noahpass_offers_button",
						R.string.net_selnevel_gowrap_noahpass_offers_button_caption, R.drawable.net_selnevel_gowrap_offers_button_icon, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								NoahSupport.INSTANCE.showOffers();
							}
						}, false, false);
				this.noahpassOfferButton.setVisibility(Button.GONE);
			}
		}

		Button supportButton = (Button) findViewById(R.id.net_selnevel_gowrap_start_menu_support_button);
		UIHelper.setButton(this, supportButton, "net_selnevel_gowrap_support_button", R.string.net_selnevel_gowrap_support_button_caption,
				R.drawable.net_selnevel_gowrap_support_button_icon, openSupport(), false, false);
		supportButton.setVisibility(Button.VISIBLE);

		addChatButton();
		// A null isVip counts as not VIP, so the button stays hidden until forced or until the
		// listener reports VIP.
		if (Wrapper.INSTANCE.isForceEnableChat() || (ZopimSupport.INSTANCE.isIntegrated() && Client.isVip() != null && Client.isVip() == true)) {
			chatSupportButton.setVisibility(Button.VISIBLE);
		}
		else {
			chatSupportButton.setVisibility(Button.GONE);
		}

		if (sns > 1) {
			addSocialButtons();
		}
	}

	/**
	 * The spinner appears only when more than one language is offered. Views are built per row by
	 * LocaleAdapter.
	 */
	private void addLanguageMenu() {
		if (supportedLocaleDescriptors != null && supportedLocaleDescriptors.size() > 1) {
			LinearLayout languageLinearLayout = (LinearLayout) findViewById(R.id.net_selnevel_gowrap_start_menu_language_spinner_layout);
			Spinner drop_down_list = new Spinner(this);
			drop_down_list.setTag("net_selnevel_gowrap_language_drop_down_menu");
			drop_down_list.setBackgroundColor(Color.TRANSPARENT);
			drop_down_list.setBackgroundResource(R.drawable.net_selnevel_gowrap_border);

			LocaleAdapter adapter = new LocaleAdapter(this, R.layout.net_selnevel_gowrap_language_spinner, supportedLocaleDescriptors);
			adapter.setDropDownViewResource(R.layout.net_selnevel_gowrap_language_spinner_drop_down_row);
			drop_down_list.setAdapter(adapter);

			// Preselects the row whose id equals the current locale. With no match the spinner
			// stays on its first row.
			String locale = Wrapper.INSTANCE.getCurrentLocale(this);
			if (locale != null && supportedLocaleDescriptors != null) {
				for (int i = 0; i < supportedLocaleDescriptors.size(); i++) {
					if (supportedLocaleDescriptors.get(i).getId().equals(locale)) {
						drop_down_list.setSelection(i);
						break;
					}
				}
			}
			drop_down_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (!initializedView) {
						initializedView = true;
					}
					else {
						// A real pick is saved, applied to the resources, and the activity
						// restarted. The new instance starts with initializedView false again.
						LocaleDescriptor selected = (LocaleDescriptor) parent.getSelectedItem();
						Wrapper.INSTANCE.setCurrentLocale(StartMenuActivity.this, selected.getId());
						setLocale(selected.getId());
						restartActivity();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			LinearLayout.LayoutParams layoutParamsLangMenu = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			drop_down_list.setLayoutParams(layoutParamsLangMenu);

			LinearLayout.LayoutParams layoutParamsLinearLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			{
				int leftMargin = 0;
				int topMargin = DisplayUtils.pxFromDp(this, 6);
				int rightMargin = 0;
				int bottomMargin = 0;
				layoutParamsLinearLayout.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
			}
			languageLinearLayout.setLayoutParams(layoutParamsLinearLayout);
			languageLinearLayout.addView(drop_down_list);
		}
	}

	private void addFooterImage() {
		// Shown only when the boolean resource enables it. The image gets a click action only when
		// trimToNull yields a non-null home URL.
		if (getResources().getBoolean(R.bool.net_selnevel_gowrap_show_footer_icon)) {
			ImageView footerImage = (ImageView) findViewById(R.id.net_selnevel_gowrap_start_menu_footer);
			footerImage.setTag("net_selnevel_gowrap_gogame_powered_by_logo");

			footerImage.setBackgroundResource(R.drawable.net_selnevel_gowrap_footer_icon);
			String link = StringUtils.trimToNull(getResources().getString(R.string.net_selnevel_gowrap_home_url));
			if (link != null)
				footerImage.setOnClickListener(UIHelper.openBrowser(this, link));
			footerImage.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			{
				int leftMargin = 0;
				int topMargin = DisplayUtils.pxFromDp(this, 20);
				int rightMargin = 0;
				int bottomMargin = 0;
				layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
			}
			footerImage.setLayoutParams(layoutParams);
		}
	}

	/*
	 * Dynamic listener methods
	 */
	private View.OnClickListener openSupport() {
		// REORDER_TO_FRONT brings an existing SupportActivity back to the front instead of
		// stacking a second copy.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StartMenuActivity.this, SupportActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		};
	}

	/**
	 * The message is captured when the button is bound, not when it is clicked. The single neutral
	 * OK button dismisses the dialog.
	 */
	private View.OnClickListener showVipSuspendedMessage(final String message) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(StartMenuActivity.this).create();
				alertDialog.setTitle(R.string.net_selnevel_gowrap_alert_dialog_title);
				alertDialog.setMessage(message);
				alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.net_selnevel_gowrap_ok_button_caption),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alertDialog.show();
			}
		};
	}

	private View.OnClickListener openChatSupport() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first chat records "is_vip" so that checkVipStatus returns false from then
				// on. The vipStatusCheck field changes only on the next onCreate.
				if(checkVipStatus()){
					PreferenceUtils.setPreference(StartMenuActivity.this, "is_vip", "checked");
				}
				ZopimSupport.INSTANCE.startChat(StartMenuActivity.this);				
			}
		};
	}

	private View.OnClickListener copyGuid() {
		return new View.OnClickListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(View v) {
				// ClipData and this ClipboardManager need Honeycomb; on older devices the click
				// does nothing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ClipData clip = ClipData.newPlainText("GUID", GoWrapImpl.INSTANCE.getGuid()); //$NON-NLS-1$
					// Set the clipboard's primary clip.
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(clip);

					Toast.makeText(StartMenuActivity.this, "GUID copied to clipboard", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * Shows the offers button only if setupMainButtons created it and Noah reports offers. It
	 * never hides the button again.
	 */
	public void onNoahConnected() {
		if (this.noahpassOfferButton != null && NoahSupport.INSTANCE.hasOffers()) {
			this.noahpassOfferButton.setVisibility(Button.VISIBLE);
		}
	}

	/**
	 * Shrinks the window to wrap its content, so together with the transparent decor view the menu
	 * looks like a floating dialog.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View v = getWindow().getDecorView();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
		if (lp == null)
			lp = new WindowManager.LayoutParams();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		getWindowManager().updateViewLayout(v, lp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The orientation is locked through DisplayUtils on every resume. Noah is resumed with a
		// callback that reveals the offers button.
		DisplayUtils.lockOrientation(this);
		if (NoahSupport.INSTANCE.isIntegrated())
			NoahSupport.INSTANCE.onResume(this, new NoahSupport.CustomOnConnectedListener() {

				@Override
				public void onConnected() {
					// startMenuView is set in setCommonValues, so this check ensures the menu has
					// been built before onNoahConnected runs.
					if (startMenuView != null)
						onNoahConnected();
				}

			});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors the resume call so Noah is paused whenever the menu leaves the foreground.
		if (NoahSupport.INSTANCE.isIntegrated())
			NoahSupport.INSTANCE.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// end activity if Start Menu becomes invisible
		finish();
	}
	
	@Override
	public void onDestroy() {
	  super.onDestroy();
	  // Pairs with the addListener call in onCreate, so the client stops calling into a destroyed
	  // activity.
	  Client.removeListener(goPayClientListener);
	}

	/**
	 * An inner class so that it can call the activity's getLayoutInflater. The closed spinner
	 * shows the name at 10dp and the open list at 20dp. Drop-down rows are tagged with their
	 * 1-based position, so position 0 becomes "..._drop_down_item_1".
	 */
	public class  LocaleAdapter extends ArrayAdapter<LocaleDescriptor>{

		private Context context;

		public LocaleAdapter(Context context, int textViewResourceId,
				List<LocaleDescriptor> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;

		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomDropDownView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.net_selnevel_gowrap_language_spinner, parent, false);
			row.setPadding(DisplayUtils.pxFromDp(context, 10), DisplayUtils.pxFromDp(context, 5), DisplayUtils.pxFromDp(context, 10), DisplayUtils.pxFromDp(context, 5));
			TextView label=(TextView)row.findViewById(R.id.net_selnevel_gowrap_list_item_text);
			LocaleDescriptor item = getItem(position);
			label.setTypeface(UIHelper.getTypeface(parent.getContext()));
			label.setText(item.getName());
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			return row;
		}

		public View getCustomDropDownView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.net_selnevel_gowrap_language_spinner_drop_down_row, parent, false);
			row.setTag("net_selnevel_gowrap_language_drop_down_item_"+(position+1));
			row.setPadding(DisplayUtils.pxFromDp(context, 10), DisplayUtils.pxFromDp(context, 5), DisplayUtils.pxFromDp(context, 10), DisplayUtils.pxFromDp(context, 5));
			LocaleDescriptor item = getItem(position);

			TextView label=(TextView)row.findViewById(R.id.net_selnevel_gowrap_list_item_text);
			label.setText(item.getName());
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			label.setTypeface(UIHelper.getTypeface(parent.getContext()));
			return row;
		}

	}
	
	/**
	 * Pairs a locale id from the configuration with its display name. The name may be null when
	 * the names array is shorter than the ids array, and onCreate always passes -1 as the icon id.
	 */
	public static class LocaleDescriptor {

		private final String	id;

		private final String	name;

		private final int		iconResourceId;

		public LocaleDescriptor(String id, String name, int iconResourceId) {
			this.id = id;
			this.name = name;
			this.iconResourceId = iconResourceId;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public int getIconResourceId() {
			return iconResourceId;
		}
	}
}
