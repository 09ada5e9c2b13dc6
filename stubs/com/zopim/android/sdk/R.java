package com.zopim.android.sdk;

/**
 * Stand-in for the chat service SDK's generated R class: the names the chat list adapter uses, at the ids of the
 * committed R classes (one resource apk serves them all).
 */
public final class R {
    public static final class drawable {
        public static final int net_selnevel_zopim_agent_profile_placeholder = 2130837631;
        public static final int net_selnevel_zopim_rounded_corner_for_visitor = 2130837638;
        public static final int net_selnevel_zopim_vote_down = 2130837640;
        public static final int net_selnevel_zopim_vote_down_white = 2130837641;
        public static final int net_selnevel_zopim_vote_up = 2130837642;
        public static final int net_selnevel_zopim_vote_up_white = 2130837643;
    }

    public static final class id {
        public static final int agentName = 2131296325;
        public static final int agentTextView = 2131296323;
        public static final int cellImageView = 2131296324;
        public static final int llOptions = 2131296331;
        public static final int optionCellCircleImageView = 2131296332;
        public static final int optionCellTextView = 2131296333;
        public static final int optionsLinearLayout = 2131296326;
        public static final int profileIcon = 2131296322;
        public static final int rateVoteDownImageView = 2131296336;
        public static final int rateVoteUpImageView = 2131296335;
        public static final int textView = 2131296337;
        public static final int visitorImageView = 2131296339;
        public static final int visitorTextView = 2131296338;
    }

    public static final class layout {
        public static final int net_selnevel_zopim_chat_agent_item_layout = 2130903057;
        public static final int net_selnevel_zopim_chat_option_cell_layout = 2130903059;
        public static final int net_selnevel_zopim_chat_rating_layout = 2130903060;
        public static final int net_selnevel_zopim_chat_text_layout = 2130903061;
        public static final int net_selnevel_zopim_chat_visitor_item_layout = 2130903062;
        public static final int net_selnevel_zopim_empty_row = 2130903063;
    }

    public static final class string {
        public static final int net_selnevel_zopim_agent_typing_message = 2130968671;
        public static final int net_selnevel_zopim_chat_already_rated_message = 2130968673;
    }
}
