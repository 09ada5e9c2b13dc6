/*
 * Lists the sections of an FAQ category as expandable groups, each labelled with its section name.
 * Each group has exactly one child: a nested expandable list driven by a
 * FaqSectionExpandableListAdapter over that section's articles. Opening a section therefore
 * reveals its article titles. A click on an article title in that nested list launches
 * BrowserActivity with the article's title and body instead of expanding the row.
 */
package net.selnevel.gowrap.wrapper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import net.selnevel.gowrap.R;
import net.selnevel.gowrap.support.DisplayUtils;

public class FaqCategoryExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;

    /**
     * Source of every row; its section list is read again on each call, so group positions index
     * directly into it.
     */
    private final FaqSupport.Category category;

    public FaqCategoryExpandableListAdapter(Context context, FaqSupport.Category category) {
        this.context = context;
        this.category = category;
    }

    public Object getGroup(int groupPosition) {
        return category.getSections().get(groupPosition);
    }

    public int getGroupCount() {
        return category.getSections().size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The single child of a section group is the section itself, the same object getGroup returns;
     * getChildView builds the nested list from it.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition);
    }

    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final FaqSupport.Section section = (FaqSupport.Section) getGroup(groupPosition);
        // Inflates the row layout only when no recycled view is supplied; a recycled row may have
        // shown another section, so every field below is set again on each call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.net_selnevel_gowrap_faq_row_one, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.net_selnevel_gowrap_list_item_text);
        textView.setTypeface(UIHelper.getTypeface(parent.getContext()));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(context.getResources().getColor(R.color.net_selnevel_gowrap_support_question_text_color));
        textView.setPadding(0, 0, DisplayUtils.pxFromDp(context, 3), 0);
        textView.setText(section.getName());

        ImageView arrowImage = (ImageView) convertView.findViewById(R.id.net_selnevel_gowrap_arrow_icon);

        // Expanded sections show the down arrow and collapsed ones the up arrow.
        if (isExpanded) {
            arrowImage.setImageResource(R.drawable.net_selnevel_gowrap_arrow_down_indicator);
        } else {
            arrowImage.setImageResource(R.drawable.net_selnevel_gowrap_arrow_up_indicator);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final FaqSupport.Section section = (FaqSupport.Section) getGroup(groupPosition);
        // A fresh nested list is built on every call and convertView is never reused, so the child
        // never carries expansion state from another section.
        AutoCollapseExpandableListView list = new AutoCollapseExpandableListView(context, true);
        list.setDivider(new ColorDrawable(context.getResources().getColor(R.color.net_selnevel_gowrap_support_divider_color)));
        list.setDividerHeight(DisplayUtils.pxFromDp(context, 1));
        list.setChildDivider(new ColorDrawable(context.getResources().getColor(R.color.net_selnevel_gowrap_support_divider_color)));
        // Removes the default expand indicator, since each row draws its own arrow image.
        list.setGroupIndicator(null);
        list.setAdapter(new FaqSectionExpandableListAdapter(context, section));
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // In the nested list, group positions index the section's articles, in the same
                // order FaqSectionExpandableListAdapter uses for its groups.
                FaqSupport.Article article = section.getArticles().get(groupPosition);

                // Open the clicked article in the browser activity.
                Intent intent = new Intent(parent.getContext(), BrowserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                // BrowserActivity receives a fixed base URL plus the article title and body under
                // the keys baseUrl, title and body.
                Bundle bundle = new Bundle();
                bundle.putString("baseUrl", "http://support.publisher.example/hc/");
                bundle.putString("title", article.getTitle());
                bundle.putString("body", article.getBody());
                intent.putExtras(bundle);
                parent.getContext().startActivity(intent);

                // Returning true consumes the click, so the nested group does not expand to show
                // its body inline.
                return true;
            }

        });

        return list;
    }
}
