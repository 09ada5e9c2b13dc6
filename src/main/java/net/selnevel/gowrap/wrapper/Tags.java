/*
 * String constants used as view tags, each built as TAG_PREFIX plus a lowercase name so that all
 * tags share one prefix. SupportActivity sets SUPPORT_DIALOG, SUPPORT_HELP_SEARCH_INPUT and
 * SUPPORT_EXPANDABLE_LIST on its views, and passes SUPPORT_EMAIL_BUTTON and SUPPORT_HELP_BUTTON
 * when it creates buttons.
 */
package net.selnevel.gowrap.wrapper;

public final class Tags {

    /**
     * Not instantiable; the class holds only constants.
     */
    private Tags() {
    }

    /**
     * A static final String initialized from a literal makes each concatenation below a
     * compile-time constant, which javac copies into every class that uses it. Changing a value
     * therefore means rebuilding those classes as well.
     */
    public static final String TAG_PREFIX = "net_selnevel_gowrap_";

    /**
     * Values should stay distinct, because View.findViewWithTag returns the first view whose tag
     * equals the one given.
     */
    public static final String MAIN_DIALOG = TAG_PREFIX + "main_dialog";

    public static final String NOAHPASS_OFFERS_BUTTON = TAG_PREFIX + "noahpass_offers_button";

    public static final String STORE_BUTTON = TAG_PREFIX + "store_button";

    public static final String CHAT_BUTTON = TAG_PREFIX + "chat_button";

    public static final String SERVER_STATUS_MORE_ANSWER_BUTTON = TAG_PREFIX + "server_status_more_answer_button";

    public static final String GOGOAME_POWERED_BY_LOGO = TAG_PREFIX + "gogame_powered_by_logo";

    public static final String SNS_YOUTUBE_BUTTON = TAG_PREFIX + "sns_youtube_button";
    public static final String SNS_FACEBOOK_BUTTON = TAG_PREFIX + "sns_facebook_button";
    public static final String SNS_TWITTER_BUTTON = TAG_PREFIX + "sns_twitter_button";
    public static final String SNS_INSTAGRAM_BUTTON = TAG_PREFIX + "sns_instagram_button";

    public static final String SITES_WHATS_NEW_BUTTON = TAG_PREFIX + "sites_whats_new_button";
    public static final String SITES_WIKI_BUTTON = TAG_PREFIX + "sites_wiki_button";
    public static final String SITES_FORUM_BUTTON = TAG_PREFIX + "sites_forum_button";

    public static final String SUPPORT_BUTTON = TAG_PREFIX + "support_button";
    public static final String FAB = TAG_PREFIX + "fab";
    public static final String BROWSER_CLOSE_BUTTON = TAG_PREFIX + "browser_close_button";
    public static final String BROWSER_BACK_BUTTON = TAG_PREFIX + "browser_back_button";

    public static final String LANGUAGE_DROP_DOWN_MENU = TAG_PREFIX + "language_drop_down_menu";
    /**
     * The only value that ends in an underscore.
     */
    public static final String LANGUAGE_DROP_DOWN_ITEM = TAG_PREFIX + "language_drop_down_item_";

    public static final String SUPPORT_DIALOG = TAG_PREFIX + "support_dialog";

    public static final String SUPPORT_HELP_BUTTON = TAG_PREFIX + "support_help_button";

    public static final String SUPPORT_EMAIL_BUTTON = TAG_PREFIX + "support_email_button";

    public static final String SUPPORT_EXPANDABLE_LIST = TAG_PREFIX + "support_expandable_list";

    public static final String SUPPORT_HELP_SEARCH_INPUT = TAG_PREFIX + "support_help_search_input";

    public static final String BROWSER_DIALOG = TAG_PREFIX + "browser_dialog";

    public static final String SUPPORT_EMAIL_DIALOG = TAG_PREFIX + "support_email_dialog";

    /**
     * One constant for each of the five SupportHelper.Category values, though nothing in the code
     * links them to that enum.
     */
    public static final String SUPPORT_EMAIL_CONNECTION_BUTTON = TAG_PREFIX + "support_email_connection_button";
    public static final String SUPPORT_EMAIL_BILLING_BUTTON = TAG_PREFIX + "support_email_billing_button";
    public static final String SUPPORT_EMAIL_GAMEPLAY_BUTTON = TAG_PREFIX + "support_email_gameplay_button";
    public static final String SUPPORT_EMAIL_FEEDBACK_BUTTON = TAG_PREFIX + "support_email_feedback_button";
    public static final String SUPPORT_EMAIL_ACCOUNT_LOST_BUTTON = TAG_PREFIX + "support_email_account_lost_button";

    public static final String COMPOSE_EMAIL_DIALOG = TAG_PREFIX + "compose_email_dialog";

    public static final String COMPOSE_EMAIL_NAME = TAG_PREFIX + "compose_email_name";
    public static final String COMPOSE_EMAIL_EMAIL_ADDRESS = TAG_PREFIX + "compose_email_email_address";
    public static final String COMPOSE_EMAIL_BODY = TAG_PREFIX + "compose_email_body";

    public static final String ATTACHMENT_BUTTON = TAG_PREFIX + "attachment_button";
    public static final String SEND_BUTTON = TAG_PREFIX + "send_button";
    public static final String COMPOSE_EMAIL_ATTACHMENT = TAG_PREFIX + "compose_email_attachment";
}
