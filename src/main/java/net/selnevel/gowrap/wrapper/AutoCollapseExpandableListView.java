/*
 * Expandable list that keeps at most one group open: expanding a group collapses the one expanded
 * before it. An optional flag replaces the parent's height constraint with a fixed AT_MOST spec
 * during measuring.
 */
package net.selnevel.gowrap.wrapper;

import android.content.Context;
import android.widget.ExpandableListView;

public class AutoCollapseExpandableListView extends ExpandableListView {

	private final boolean onMeasureHack;

	public AutoCollapseExpandableListView(Context context, boolean onMeasureHack) {
		super(context);
		this.onMeasureHack = onMeasureHack;
		setOnGroupExpandListener(new OnGroupExpandListener() {

			// -1 means nothing has been expanded yet; for example, expanding group 2 and then
			// group 5 collapses 2 and stores 5.
			private int lastExpandedPosition = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				onMeasureHack ? MeasureSpec.makeMeasureSpec(999999,
						MeasureSpec.AT_MOST) : heightMeasureSpec);
	}
}
