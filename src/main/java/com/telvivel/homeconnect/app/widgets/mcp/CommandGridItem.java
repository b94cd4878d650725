/*
 * Shows the model's commands as buttons in a vertical stack of horizontal lines, at a fixed width
 * that does not fill the row. Whenever the model emits a new set of rows the stack is cleared and
 * rebuilt; each button takes its theme from its section item's type, and its command and title
 * bindings exist only while the button is attached to a window.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.command.Command;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommandGridItem extends BaseItem<CommandGridModel> {

    /**
     * Buttons per line; a model row longer than this wraps onto extra lines.
     */
    private static final int COLUMN_COUNT = 2;

    public CommandGridItem(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);
    }

    /**
     * Example with 3 rows: row 0 gets top margin space_m and bottom space_s, row 1 bottom space_s,
     * row 2 (lastRow - 1) bottom space_m; every button also gets space_m at start and end, and
     * weight 1 with width 0 splits a line evenly.
     */
    private LinearLayout.LayoutParams createButtonLayoutParams(int lastRow, int row) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, themeResources.getDimensionPixels(R.dimen.control_height), 1);

        if (row <= 0) {
            layoutParams.topMargin = themeResources.getDimensionPixels(R.dimen.space_m);
        }
        if (row <= lastRow) {
            layoutParams.bottomMargin = themeResources.getDimensionPixels(R.dimen.space_s);
        }
        if (row == lastRow - 1) {
            layoutParams.bottomMargin = themeResources.getDimensionPixels(R.dimen.space_m);
        }
        layoutParams.setMarginEnd(themeResources.getDimensionPixels(R.dimen.space_m));
        layoutParams.setMarginStart(themeResources.getDimensionPixels(R.dimen.space_m));
        return layoutParams;
    }

    private void populateButtons(LinearLayout wrapperView, List<List<SectionItem>> items) {
        wrapperView.removeAllViews();

        for (List<SectionItem> row : items) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            wrapperView.addView(line);

            for(int i = 0; i < row.size(); ++i) {
                SectionItem sectionItem = row.get(i);
                int type = sectionItem.getType();
                // The section item's type is used as a theme resource, so the button takes its
                // look from that theme; passing 0 as the default style attribute means no default
                // button style attribute is looked up.
                Context wrappedContext = new ContextThemeWrapper(context, type);
                AppCompatButton item = new AppCompatButton(wrappedContext, null, 0);

                LinearLayout.LayoutParams layoutParams = createButtonLayoutParams(items.size(), items.indexOf(row));

                Command command = sectionItem.getCommand();

                item.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    private CompositeSubscription subscription;

                    @Override
                    public void onViewAttachedToWindow(View view) {
                        // A new composite is made on every attach, so a button detached and
                        // attached again gets fresh bindings.
                        subscription = new CompositeSubscription();
                        subscription.add(subscriptions.bindCommand(command, (View) item));
                        subscription.add(subscriptions.trackOn(sectionItem.getTitle(), item::setText, Schedulers.computation(), AndroidSchedulers.mainThread()));
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        if (subscription != null) {
                            subscription.unsubscribe();
                            subscription.clear();
                        }
                    }
                });

                // Example with 5 items in one model row: items 0 and 1 go on the row's first line,
                // a new line starts at 2 and again at 4, giving lines of 2, 2 and 1.
                if(i > 0 && i % COLUMN_COUNT == 0) {
                    line = new LinearLayout(context);
                    line.setOrientation(LinearLayout.HORIZONTAL);
                    wrapperView.addView(line);
                }

                line.addView(item, layoutParams);
            }
        }
    }

    @Override
    public int getWidth() {
        return themeResources.getDimensionPixels(R.dimen.mcp_command_item_width);
    }

    @Override
    protected View createBaseView() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Each emission rebuilds all buttons, because populateButtons removes every child view
        // first.
        subscriptions.trackOn(observeNonNullFlat(CommandGridModel::getCommandRows),
                row -> populateButtons(linearLayout, row),
                Schedulers.computation(), AndroidSchedulers.mainThread());
        return (linearLayout);
    }

    @Override
    public boolean isFillingWidth() {
        return false;
    }
}
