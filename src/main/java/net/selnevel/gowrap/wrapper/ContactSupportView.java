/*
 * Category chooser for support requests: a dialog-styled panel with five buttons stacked at its
 * top, one each for billing, connection, gameplay, feedback and lost accounts. Each button gets
 * its own listener from onButtonClickListener, which opens ContactSupportFormActivity with the
 * chosen category's constant name as the "support_category" extra. The form turns that name back
 * into a SupportHelper.Category, so both sides must agree on the constant names.
 */
package net.selnevel.gowrap.wrapper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.selnevel.gowrap.R;
import net.selnevel.gowrap.support.DisplayUtils;

public class ContactSupportView extends RelativeLayout {

	private static final boolean USE_SUPPORT_FORM = true;

	public ContactSupportView(final Context context) {
		super(context);

		// A vertical LinearLayout holds the buttons in order, sized to its content and pinned to
		// the top of this RelativeLayout.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		linearLayout.setLayoutParams(params);

		linearLayout.addView(UIHelper.createButton(context,
				"net_selnevel_gowrap_support_email_billing_button",
				R.string.net_selnevel_gowrap_customer_service_dialog_billing_issue,
				R.drawable.net_selnevel_gowrap_email_billing_icon,
				onButtonClickListener(context, SupportHelper.Category.BILLING), false, false));

		linearLayout.addView(UIHelper.createButton(context,
				"net_selnevel_gowrap_support_email_connection_button",
				R.string.net_selnevel_gowrap_customer_service_dialog_connection_issue,
				R.drawable.net_selnevel_gowrap_email_connection_icon,
				onButtonClickListener(context, SupportHelper.Category.CONNECTION), false,
				false));

		linearLayout
				.addView(UIHelper
						.createButton(
								context,
								"net_selnevel_gowrap_support_email_gameplay_button",
								R.string.net_selnevel_gowrap_customer_service_dialog_gameplay,
								R.drawable.net_selnevel_gowrap_email_gameplay_icon,
								onButtonClickListener(context,
										SupportHelper.Category.GAME_PLAY), false, false));

		linearLayout
				.addView(UIHelper
						.createButton(
								context,
								"net_selnevel_gowrap_support_email_feedback_button",
								R.string.net_selnevel_gowrap_customer_service_dialog_feedback,
								R.drawable.net_selnevel_gowrap_feedback_icon,
								onButtonClickListener(context, SupportHelper.Category.FEEDBACK),
								false, false));

		linearLayout
				.addView(UIHelper
						.createButton(
								context,
								"net_selnevel_gowrap_support_email_account_lost_button",
								R.string.net_selnevel_gowrap_customer_service_dialog_account_lost,
								R.drawable.net_selnevel_gowrap_email_account_lost_icon,
								onButtonClickListener(context,
										SupportHelper.Category.ACCOUNT_LOST), false, false));

		this.addView(linearLayout);

		// The dialog background is applied after the children are added, and the 30dp side and
		// 20dp top and bottom padding keep the buttons away from its edges.
		UIHelper.setDialogBackground(this);
		setPadding(DisplayUtils.pxFromDp(context, 30),
				DisplayUtils.pxFromDp(context, 20),
				DisplayUtils.pxFromDp(context, 30),
				DisplayUtils.pxFromDp(context, 20));
	}

	/**
	 * Each call returns a new listener bound to one category, so the five buttons differ only in
	 * the name they send.
	 */
	public View.OnClickListener onButtonClickListener(final Context context,
			final SupportHelper.Category supportCategory) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent contactSupportFormIntent = new Intent(getContext(),
						ContactSupportFormActivity.class);
				// REORDER_TO_FRONT brings an already running form activity forward instead of
				// starting a second instance.
				contactSupportFormIntent
						.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundle = new Bundle();
				bundle.putString("support_category", supportCategory.name());
				contactSupportFormIntent.putExtras(bundle);
				getContext().startActivity(contactSupportFormIntent);
			}
		};
	}
}
