/*
 * Adapts FAQ articles to an expandable list in which each article title is a group row, and its
 * body, rendered from HTML, is that group's only child. It is built from one section, as the
 * category adapter does for its nested lists. It can also be built from a whole category, whose
 * articles are flattened into a single synthetic section so every row method works the same way.
 * All rows read from the one section field, indexing its article list by group position.
 */
package net.selnevel.gowrap.wrapper;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.selnevel.gowrap.R;
import net.selnevel.gowrap.support.DisplayUtils;

/**
 * Flat list of FAQ articles, with one group row per article showing its title and the article
 * body as its one child.
 */
public class FaqSectionExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;

    /**
     * Holds either the section passed in or the synthetic one built from a category; it is never
     * reassigned after construction.
     */
    private final FaqSupport.Section section;

    public FaqSectionExpandableListAdapter(Context context, FaqSupport.Section section) {
        this.context = context;
        this.section = section;
    }

    /**
     * Flattens a category into one list, in section order and then article order. A null category,
     * null section or null article is skipped rather than failing, so a null category gives zero
     * groups. For example, sections holding articles [a, null] and [b] give the list [a, b].
     */
    public FaqSectionExpandableListAdapter(Context context, FaqSupport.Category category) {
        this.context = context;
        List<FaqSupport.Article> articles = new ArrayList<FaqSupport.Article>();
        if (category != null) {
            for (FaqSupport.Section section : category.getSections()) {
                if (section != null) {
                    for (FaqSupport.Article article : section.getArticles()) {
                        if (article != null) {
                            articles.add(article);
                        }
                    }
                }
            }
        }
        // The name "FAQ" is only a label for the synthetic section; this adapter never displays
        // section names.
        this.section = new FaqSupport.Section("FAQ", articles);
    }

    public Object getGroup(int groupPosition) {
        return section.getArticles().get(groupPosition);
    }

    public int getGroupCount() {
        return section.getArticles().size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The child is the article's body string, not the article; getChildView reads the article
     * again through getGroup instead of using this value.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return ((FaqSupport.Article) getGroup(groupPosition)).getBody();
    }

    public int getChildrenCount(int groupPosition) {
        // Each group holds one child, its article body, shown when the group opens. In the category
        // adapter's nested lists a group click opens the article in the browser instead.
        return 1;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Body rows are display-only, so clicks on an expanded body are not reported as child clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final FaqSupport.Article article = (FaqSupport.Article) getGroup(groupPosition);
        // Inflates a row only when no recycled view is given; all text styling is reapplied below
        // because a recycled row may have shown another article.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.net_selnevel_gowrap_faq_row_two, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.net_selnevel_gowrap_list_item_text);
        textView.setTypeface(UIHelper.getTypeface(parent.getContext()));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(context.getResources().getColor(R.color.net_selnevel_gowrap_support_question_text_color));
        textView.setPadding(0, 0, DisplayUtils.pxFromDp(context, 3), 0);
        textView.setText(article.getTitle());

        ImageView arrowImage = (ImageView) convertView.findViewById(R.id.net_selnevel_gowrap_arrow_icon);

        // An expanded article shows the down arrow, a collapsed one the up arrow.
        if (isExpanded) {
            arrowImage.setImageResource(R.drawable.net_selnevel_gowrap_arrow_down_indicator);
        } else {
            arrowImage.setImageResource(R.drawable.net_selnevel_gowrap_arrow_up_indicator);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final FaqSupport.Article article = (FaqSupport.Article) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.net_selnevel_gowrap_faq_row_three, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.net_selnevel_gowrap_list_item_text);
        // Unlike the title row, the body uses the typeface named by the default typeface string
        // resource, at a smaller 12dp size with the answer text colour.
        textView.setTypeface(UIHelper.getTypeface(parent.getContext(), context.getResources().getString(R.string.net_selnevel_gowrap_default_typeface)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(context.getResources().getColor(R.color.net_selnevel_gowrap_support_answer_text_color));
        // The body is parsed as HTML, so tags in it become styled text rather than appearing
        // literally.
        textView.setText(Html.fromHtml(article.getBody()));

        return convertView;
    }
}
