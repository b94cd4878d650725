/*
 * Renders one explanation step: a leading number or bullet dot, a description and an optional link
 * button wired to the step's command. The row is filled from a ContextMenuItemViewModel whenever
 * setViewModel is called and again each time the view is attached. Detaching drops the command
 * binding, so a row that is removed and re-added regains its link action.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton;
import com.telvivel.homeconnect.app.widgets.viewmodels.ContextMenuItemViewModel;

import ma.bindings.widget.CommandBinder;

public class ExplanationItemView extends LinearLayout {

    private final CommandBinder bindings = new LoggingBinder();
    private ContextMenuItemViewModel viewModel;

    private TextView numberView;
    private ImageView dotView;
    private TextView descriptionView;
    private TransparentButton linkButton;

    public ExplanationItemView(final Context context) {
        super(context);

        initViews();
    }

    public ExplanationItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public ExplanationItemView(final Context context, final AttributeSet attrs, final int styleId) {
        super(context, attrs, styleId);

        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Rebinding here restores the link command after an earlier detach released it; it does
        // nothing until a view model is set.
        bindViewModel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        bindings.unbindAll();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.help_screen_step_explanation_item, this, true);
        setOrientation(VERTICAL);

        numberView = (TextView) findViewById(R.id.help_screen_step_explanationitem_number_view);
        dotView = (ImageView) findViewById(R.id.help_screen_step_explanationitem_dot_view);
        descriptionView = (TextView) findViewById(R.id.help_screen_step_explanationitem_description);
        linkButton = (TransparentButton) findViewById(R.id.help_screen_step_explanationitem_link);
    }

    @Nullable
    public ContextMenuItemViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@NonNull ContextMenuItemViewModel viewModel) {
        this.viewModel = viewModel;

        bindViewModel();
    }

    private void bindViewModel() {
        // Clears any previous command binding first, so a reused row never keeps the link action
        // of an older view model.
        bindings.unbindAll();

        if (viewModel != null) {
            // The title resource id is used as the step number here, e.g. 3 is shown as "3."; null
            // switches the row to the dot.
            setNumber(viewModel.getTitleResId());
            setDescriptionText(viewModel.getSpannedTitle());
            setLinkText(viewModel.getTitleText());

            // When the command is null the button is neither bound nor touched, so it keeps
            // whatever visibility the layout gives it.
            if (viewModel.getCommand() != null) {
                bindings.bindCommand(viewModel.getCommand(), linkButton);
                linkButton.setVisibility(viewModel.getCommand() != null ? View.VISIBLE : View.GONE);
            }
        }

    }

    private void setDescriptionText(CharSequence text) {
        descriptionView.setText(text);
    }

    private void setLinkText(String text) {
        linkButton.setText(text);
    }

    private void setNumber(@Nullable Integer number) {
        if (number != null) {
            // Formats with the default locale and appends a period, so 12 becomes "12.".
            numberView.setText(String.format("%d.", number));
            numberView.setVisibility(View.VISIBLE);
            dotView.setVisibility(View.GONE);
        } else {
            dotView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the number's space in the layout while the dot is
            // shown.
            numberView.setVisibility(View.INVISIBLE);
        }
    }
}
