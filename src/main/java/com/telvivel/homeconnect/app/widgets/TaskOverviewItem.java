/*
 * A titled section that stacks TaskItem rows in a container below a separator label and line.
 * setTaskItems hides the connecting top line of the first row and the lower line of the last row,
 * so a single row loses both.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;

import java.util.List;

public class TaskOverviewItem extends RelativeLayout {
    private final Context context;
    private LinearLayout itemContainer;
    private TextView separatorText;
    private View separatorLine;

    public TaskOverviewItem(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public TaskOverviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public TaskOverviewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(context, R.layout.widgets_task_overview_item, this);
        findViews();
    }

    /**
     * Appends to what is already in the container, so calling it twice adds the rows again after
     * the first set.
     */
    public void setTaskItems(List<TaskItem> items) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (i == 0) {
                    items.get(i).setTopLineGone();
                }
                if (i == items.size() - 1) {
                    items.get(i).setSubLineGone();
                }
                items.get(i).requestLayout();
                itemContainer.addView(items.get(i));
            }
        }
    }

    public void setLabel(String label) {
        separatorText.setText(label);
    }

    public void setSeparatorVisible(boolean visible) {
        separatorText.setVisibility(visible ? VISIBLE : GONE);
        separatorLine.setVisibility(visible ? VISIBLE : GONE);
    }

    private void findViews() {
        separatorText = (TextView) findViewById(R.id.widgets_task_overview_item_separator_text);
        separatorLine = findViewById(R.id.widgets_task_overview_item_separator_line);
        itemContainer = (LinearLayout) findViewById(R.id.widgets_task_overview_item_container);
    }
}
