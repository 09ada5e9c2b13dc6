package net.selnevel.zopim.client;

import net.selnevel.gowrap.R;

public class Constants {
    /** The chat screen's fragment container (layout net_selnevel_zopim_main_activity). */
    public static final int FRAGMENT_CONTAINTER = R.id.fragment;
}
