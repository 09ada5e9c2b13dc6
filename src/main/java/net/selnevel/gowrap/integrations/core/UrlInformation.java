/*
 * Holds support and community links for the app, either set one by one or read from a JSON object.
 * The JSON constructor reads each known key with optString, trims it, and keeps a link only if
 * java.net.URL accepts it, so malformed entries end up null instead of failing the whole object.
 * The support email is only trimmed, with no format check. The setters store values as given, so
 * only the JSON path applies this cleanup.
 */
package net.selnevel.gowrap.integrations.core;

import java.net.MalformedURLException;
import java.net.URL;

import net.selnevel.gowrap.support.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlInformation {
    private String  helpUrl;
    private String  helpSearchUrl;
    private String  whatsNewUrl;
    private String  facebookUrl;
    private String  twitterUrl;
    private String  instagramUrl;
    private String  youtubeUrl;
    private String  forumUrl;
    private String  wikiUrl;
    private String  supportEmail;

    public UrlInformation() {

    }

    public UrlInformation(JSONObject json) throws JSONException {
        setWhatsNewUrl(sanitizeUrl(json.optString("whatsNewUrl")));
        setFacebookUrl(sanitizeUrl(json.optString("facebookUrl")));
        setTwitterUrl(sanitizeUrl(json.optString("twitterUrl")));
        setInstagramUrl(sanitizeUrl(json.optString("instagramUrl")));
        setYoutubeUrl(sanitizeUrl(json.optString("youtubeUrl")));
        setForumUrl(sanitizeUrl(json.optString("forumUrl")));
        setWikiUrl(sanitizeUrl(json.optString("wikiUrl")));
        setSupportEmail(sanitizeEmail(json.optString("supportEmail")));
        setHelpSearchUrl(sanitizeUrl(json.optString("helpSearchUrl")));
        setHelpUrl(sanitizeUrl(json.optString("helpUrl")));
    }

    /**
     * Parsing with java.net.URL only checks that the trimmed text is well formed, for example that
     * it has a known scheme; the URL object is discarded and the trimmed string is returned.
     */
    private String sanitizeUrl(String url) {
        String result = null;
        if (url != null) {
            String trimmed = StringUtils.trimToNull(url);
            try {
                new URL(trimmed);
                // Reached only when parsing succeeded, so a rejected value leaves result at its
                // initial null.
                result = trimmed;
            } catch (MalformedURLException e) {
                // invalid URLs are dropped
            }
        }
        return result;
    }

    private String sanitizeEmail(String email) {
        // Unlike the links, the email is never validated, so any non-blank text survives trimming.
        return email == null ? null : StringUtils.trimToNull(email);
    }

    public String getHelpSearchUrl() {
        return helpSearchUrl;
    }

    public void setHelpSearchUrl(String helpSearchUrl) {
        this.helpSearchUrl = helpSearchUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getWhatsNewUrl() {
        return whatsNewUrl;
    }

    public void setWhatsNewUrl(String whatsNewUrl) {
        this.whatsNewUrl = whatsNewUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    public void setForumUrl(String forumUrl) {
        this.forumUrl = forumUrl;
    }

    public String getWikiUrl() {
        return wikiUrl;
    }

    public void setWikiUrl(String wikiUrl) {
        this.wikiUrl = wikiUrl;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }
}
