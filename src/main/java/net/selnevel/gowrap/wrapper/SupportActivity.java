/*
 * Builds a support screen entirely in code. A close button sits at the top right. A column holds a
 * title, an optional help search field and a FAQ list, and a row of help and email buttons sits at
 * the bottom. Which optional parts appear depends on whether Wrapper.INSTANCE's URL information
 * has a help search URL, a help URL and a support email. FAQ data for the current locale is read
 * from a gzip file in the app's files directory, and a load failure leaves the list empty.
 * Searches and the email button start other activities, and the screen finishes itself whenever it
 * stops.
 */
package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.selnevel.gowrap.R;
import net.selnevel.gowrap.integrations.core.Wrapper;
import net.selnevel.gowrap.support.DisplayUtils;

/**
 * No view is kept in a field; every view is created in onCreate and reached only through local
 * variables and the listeners attached to it.
 */
public class SupportActivity extends Activity {

    /**
     * Passed as the second constructor argument when the FAQ list view is created in onCreate.
     */
    private static final boolean FLATTEN_FAQS = false;

    /**
     * View id of the bottom button row. The content column is laid out ABOVE this id, so the value
     * set on the row and the value in the rule must match, and no other child of the root may use
     * it.
     */
    private static final int BUTTON_LAYOUT_ID = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView at the end of onCreate, because Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTitle(null);
        // Clears the decor background so the window shows only what the root layout draws.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        // Root container, tagged as the support dialog. Its 16dp bottom padding keeps the button
        // row off the lower edge.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setTag(Tags.SUPPORT_DIALOG);
        relativeLayout.setPadding(0, 0, 0, DisplayUtils.pxFromDp(this, 16f));

        ImageButton closeButton =
                UIHelper.createImageButton(this, 1006, R.drawable.net_selnevel_gowrap_support_close_button);
        closeButton.setFocusable(true);
        closeButton.setClickable(true);
        closeButton.setPadding(0, 0, 0, 0);
        // closeClickListener casts its context to Activity, so passing this activity is what lets
        // a click finish the screen.
        closeButton.setOnClickListener(closeClickListener(this));

        // Pinned to the top right of the root, independent of the column. The double-brace block
        // is an anonymous LayoutParams subclass whose initializer adds the rules.
        relativeLayout.addView(closeButton,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT) {{
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }});

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(DisplayUtils.pxFromDp(this, 20f), DisplayUtils.pxFromDp(this, 16f),
                DisplayUtils.pxFromDp(this, 20f), 0);
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);

        RelativeLayout.LayoutParams linearLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The column's top is pinned to the parent and its bottom sits ABOVE the button row, so
        // its height is bounded by the space the buttons leave.
        linearLayoutParams.addRule(RelativeLayout.ABOVE, BUTTON_LAYOUT_ID);
        linearLayout.setLayoutParams(linearLayoutParams);

        TextView titleView = new TextView(this);
        titleView.setText(R.string.net_selnevel_gowrap_support_dialog_title);
        titleView.setTypeface(UIHelper.getTypeface(this));
        titleView.setTextColor(getResources().getColor(R.color.net_selnevel_gowrap_support_dialog_text_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        linearLayout.addView(titleView);

        // The search field exists only when a help search URL is configured. The same getter is
        // read again each time a search runs.
        if (Wrapper.INSTANCE.getUrlInformation().getHelpSearchUrl() != null) {
            EditText searchInput = new EditText(this);
            searchInput.setTag(Tags.SUPPORT_HELP_SEARCH_INPUT);
            searchInput.setSingleLine();
            UIHelper.setBackground(searchInput,
                    getResources().getColor(R.color.net_selnevel_gowrap_support_edit_text_box_background_color),
                    getResources().getColor(R.color.net_selnevel_gowrap_support_edit_text_box_background_color),
                    getResources().getColor(R.color.net_selnevel_gowrap_support_edit_text_box_border_color));
            searchInput.setTextColor(getResources().getColor(R.color.net_selnevel_gowrap_support_edit_text_box_text_color));
            searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
            // The keyboard shows a search action, which the listener below handles.
            searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchInput.setPadding(DisplayUtils.pxFromDp(this, 5.0f),
                    DisplayUtils.pxFromDp(this, 8.0f),
                    DisplayUtils.pxFromDp(this, 5.0f),
                    DisplayUtils.pxFromDp(this, 8.0f));

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DisplayUtils.pxFromDp(this, 7.0f), 0, DisplayUtils.pxFromDp(this, 6.0f));
            searchInput.setLayoutParams(layoutParams);
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Runs for every editor action, since actionId and event are not checked. It
                    // hides the keyboard, then appends the URL-encoded query to the help search
                    // URL, so the text "lost item" is appended as "lost+item". The field is
                    // cleared even when encoding fails, and returning true consumes the action.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    try {
                        performSearch(Wrapper.INSTANCE.getUrlInformation().getHelpSearchUrl() +
                                URLEncoder.encode(v.getText().toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("goWrap", "Error launching help search URL", e);
                    }
                    v.setText("");
                    return true;
                }
            });
            linearLayout.addView(searchInput);
        }

        AutoCollapseExpandableListView expListView = new AutoCollapseExpandableListView(this, FLATTEN_FAQS);
        expListView.setTag(Tags.SUPPORT_EXPANDABLE_LIST);
        expListView.setDivider(new ColorDrawable(getResources().getColor(R.color.net_selnevel_gowrap_support_divider_color)));
        expListView.setDividerHeight(DisplayUtils.pxFromDp(this, 1.0f));
        expListView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.net_selnevel_gowrap_support_divider_color)));
        // Null removes the default expand and collapse indicator from group rows.
        expListView.setGroupIndicator(null);

        String locale = Wrapper.INSTANCE.getCurrentLocale(this);
        FaqSupport.Category category = prepareListData(locale);
        if (category != null) {
            // A category with zero or one section uses the section adapter, and two or more use
            // the category adapter; for example, 3 sections gives
            // FaqCategoryExpandableListAdapter. When prepareListData returns null, no adapter is
            // set and the list stays empty.
            ExpandableListAdapter adapter =
                    category.getSections().size() <= 1 ?
                            new FaqSectionExpandableListAdapter(this, category) :
                            new FaqCategoryExpandableListAdapter(this, category);
            expListView.setAdapter(adapter);
        }
        // MATCH_PARENT height with weight 1 inside the vertical column lets the list take the
        // vertical space left after the title and the search field.
        expListView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        linearLayout.addView(expListView);

        LinearLayout buttonLayout = new LinearLayout(this);
        // Sets the id that the column's ABOVE rule refers to.
        buttonLayout.setId(BUTTON_LAYOUT_ID);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setPadding(0, DisplayUtils.pxFromDp(this, 8.0f), 0, 0);
        // Bottom-centred in the root. The 8dp top padding separates the row from the list above
        // it.
        buttonLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {{
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addRule(RelativeLayout.CENTER_HORIZONTAL);
        }});

        relativeLayout.addView(buttonLayout);

        // With both a help URL and a support email, the email button is icon-only beside a
        // captioned help button. With only one of them, that one gets a captioned button. With
        // neither, the row stays empty.
        if (Wrapper.INSTANCE.getUrlInformation().getHelpUrl() != null &&
                Wrapper.INSTANCE.getUrlInformation().getSupportEmail() != null) {
            buttonLayout.addView(UIHelper.createButtonOnlyWithIcon(this, Tags.SUPPORT_EMAIL_BUTTON,
                    R.drawable.net_selnevel_gowrap_email_support_button_icon, openCustomerSupport()));
            buttonLayout.addView(UIHelper.createButton(this, Tags.SUPPORT_HELP_BUTTON,
                    R.string.net_selnevel_gowrap_help_button_caption,
                    R.drawable.net_selnevel_gowrap_help_button_icon,
                    UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getHelpUrl()), false, false));
        } else {
            if (Wrapper.INSTANCE.getUrlInformation().getHelpUrl() != null) {
                buttonLayout.addView(UIHelper.createButton(this, Tags.SUPPORT_HELP_BUTTON,
                        R.string.net_selnevel_gowrap_help_button_caption,
                        R.drawable.net_selnevel_gowrap_help_button_icon,
                        UIHelper.openBrowser(this, Wrapper.INSTANCE.getUrlInformation().getHelpUrl()), false, false));
            }
            if (Wrapper.INSTANCE.getUrlInformation().getSupportEmail() != null) {
                buttonLayout.addView(UIHelper.createButton(this, Tags.SUPPORT_EMAIL_BUTTON,
                        R.string.net_selnevel_gowrap_support_email_button_caption,
                        R.drawable.net_selnevel_gowrap_email_support_button_icon, openCustomerSupport(), false, false));
            }
        }

        // Added after the button row. RelativeLayout resolves the ABOVE rule by id, not by the
        // order in which children are added.
        relativeLayout.addView(linearLayout);

        UIHelper.setBackgroundGradient(relativeLayout,
                getResources().getColor(R.color.net_selnevel_gowrap_support_dialog_background_gradient_start_color),
                getResources().getColor(R.color.net_selnevel_gowrap_support_dialog_background_gradient_end_color),
                getResources().getColor(R.color.net_selnevel_gowrap_dialog_border_color));

        setContentView(relativeLayout);
    }

    /**
     * Sends the full search URL under the "url" extra. REORDER_TO_FRONT brings an existing
     * BrowserActivity in the task to the front instead of creating another, and delivers this
     * intent to it.
     */
    private void performSearch(String url) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Each call returns a new listener that opens ContactSupportActivity, reusing an existing
     * instance through REORDER_TO_FRONT.
     */
    private View.OnClickListener openCustomerSupport() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SupportActivity.this, ContactSupportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        };
    }

    /**
     * The context must be an Activity; any other Context makes the click throw ClassCastException.
     * A click finishes that activity.
     */
    public static View.OnClickListener closeClickListener(final Context context) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only on creation.
        DisplayUtils.lockOrientation(this);
    }

    /**
     * Reads a fixed relative path under getFilesDir(). A missing file, a parse error or any other
     * exception is logged under "goWrap" and becomes null, which onCreate treats as no FAQ data.
     */
    private FaqSupport.Category prepareListData(String locale) {
        FaqSupport.Category category;
        try {
            File file = new File(getFilesDir(), "net/selnevel/gowrap/faq.json.gz");
            category = FaqSupport.parse(file, locale);
        } catch (Exception e) {
            Log.e("goWrap", "Error loading FAQ", e);
            category = null;
        }
        return category;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on every stop means the screen never survives going to the background,
        // including when an activity it starts fully covers it. It must be launched again to
        // reappear.
        finish();
    }
}
