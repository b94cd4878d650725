/*
 * Panel button whose layout holds an icon, with content views inserted beside it. It extends
 * Button without a type argument and adds no bindings of its own, so a view model drives only
 * visibility and command. addContentView detaches a view from any current parent and adds it
 * left-aligned, vertically centred and to the left of the icon, with a medium left margin and a
 * small right margin.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ViewUtils;

/**
 * Multi Controlpanel Button is a wrapper with an icon that hosts
 * content views added via {@link #addContentView(View)}.
 */
public class MultiControlPanelButton extends Button {

    protected ImageView iconView;

    public MultiControlPanelButton(Context context) {
        super(context);
        setup();
    }

    public MultiControlPanelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MultiControlPanelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        setBackgroundColor(resources.getColorInt(R.attr.backgroundColor));
    }

    @Override
    protected void findViews() {
        // Button.findViews is abstract, so there is no super call; only the icon is looked up.
        iconView = findViewById(R.id.widgets_buttons_multicontrolpanelbutton_icon);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widgets_buttons_multicontrolpanel_button;
    }

    public void addContentView(View view) {
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.leftMargin = resources.getDimensionPixels(R.dimen.space_m);
        contentLayoutParams.rightMargin = resources.getDimensionPixels(R.dimen.space_s);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.widgets_buttons_multicontrolpanelbutton_icon);

        // addView rejects a view that still has a parent, so this call must come first.
        ViewUtils.removeFromParent(view);
        addView(view, contentLayoutParams);
    }
}
