package net.selnevel.gowrap.integrations.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.selnevel.gowrap.support.JSONUtils;
import net.selnevel.gowrap.support.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wrapper's settings. They come from wrapper.json, read with JSONUtils.read: a copy in
 * files/net/selnevel/gowrap/ wins over the asset net/selnevel/gowrap/wrapper.json. Its "urls"
 * object holds one URL block per locale id; "default" serves the locales without their own.
 */
public class Wrapper {

    public static final Wrapper INSTANCE = new Wrapper();

    private static final String SETTINGS_FILE = "wrapper.json";

    private static final String LOCALE_PREFERENCE = "locale";

    private static final String DEFAULT_LOCALE = "default";

    private String variant;
    private String appId;
    private boolean forceEnableChat;
    private boolean disableFab;

    private JSONObject settings;
    private UrlInformation urlInformation = new UrlInformation();

    private Wrapper() {
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isForceEnableChat() {
        return forceEnableChat;
    }

    public void setForceEnableChat(boolean forceEnableChat) {
        this.forceEnableChat = forceEnableChat;
    }

    public boolean isDisableFab() {
        return disableFab;
    }

    public void setDisableFab(boolean disableFab) {
        this.disableFab = disableFab;
    }

    /**
     * Reads the settings and selects the URL block of the current locale.
     */
    public void setup(Activity activity) {
        settings = JSONUtils.read(activity, SETTINGS_FILE);
        setConfigData(activity, getCurrentLocale(activity));
    }

    public String getCurrentLocale(Context context) {
        String locale = PreferenceUtils.getPreference(context, LOCALE_PREFERENCE);
        return locale != null ? locale : DEFAULT_LOCALE;
    }

    public void setCurrentLocale(Context context, String locale) {
        PreferenceUtils.setPreference(context, LOCALE_PREFERENCE, locale);
    }

    /**
     * Selects the URL block of the locale, or the "default" block when the locale has none.
     */
    public void setConfigData(Context context, String locale) {
        if (settings == null) {
            settings = JSONUtils.read(context, SETTINGS_FILE);
        }
        UrlInformation result = new UrlInformation();
        JSONObject urls = settings != null ? settings.optJSONObject("urls") : null;
        if (urls != null) {
            JSONObject block = urls.optJSONObject(locale);
            if (block == null) {
                block = urls.optJSONObject(DEFAULT_LOCALE);
            }
            if (block != null) {
                try {
                    result = new UrlInformation(block);
                } catch (JSONException e) {
                    Log.e("goWrap", "Exception", e);
                }
            }
        }
        urlInformation = result;
    }

    public UrlInformation getUrlInformation() {
        return urlInformation;
    }

    /**
     * @return the locale ids in menu order, or null when the settings name none
     */
    public List<String> getSupportedLocales() {
        JSONArray locales = settings != null ? settings.optJSONArray("supportedLocales") : null;
        if (locales == null) {
            return null;
        }
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < locales.length(); i++) {
            result.add(locales.optString(i));
        }
        return result;
    }

    /**
     * @return a colour for Color.parseColor, or null for the packaged accent colour
     */
    public String getAccentColor() {
        return settings != null ? settings.optString("accentColor", null) : null;
    }

    /**
     * @return the status while the settings report the server down, else null
     */
    public ServerStatus getServerStatus() {
        JSONObject status = settings != null ? settings.optJSONObject("serverStatus") : null;
        return status != null ? new ServerStatus(status) : null;
    }

    public boolean isServerDown() {
        return getServerStatus() != null;
    }

}
