/*
 * Extends the inherited program item by adding a rename and delete panel into the description
 * container of its extension view. Each action button is wired to its command, text and icon only
 * when the model supplies that command. The whole panel shows or hides with the model's visibility
 * stream. Margins differ between the two device modes, and the panel takes the remaining width by
 * weight.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A custom program item.
 */

public class CustomProgramItem extends McpProgramsItem<CustomProgramModel> {
    public CustomProgramItem(Context context, ResourceHelper resources) {
        super(context, resources);
    }

    @Override
    protected View createExtensionView() {
        // The inherited view is built first; this panel is then added to descriptionContainer.
        View result = super.createExtensionView();
        RelativeLayout extensionView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mcp_custom_program_description_extension, null);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) extensionView.getLayoutParams();
        if (layoutParams == null) {
            // A view inflated without a parent has no layout params, so this fallback is normally
            // used: width 0 with weight 1 takes the leftover horizontal space, and height matches
            // the parent.
            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (DeviceUtils.isDisabledByDefault(context)) {
            // The disabled-by-default mode adds a top margin and a wider left margin; the other
            // mode adds only a smaller left margin.
            layoutParams.topMargin = themeResources.getDimensionPixels(R.dimen.space_m);
            layoutParams.leftMargin = themeResources.getDimensionPixels(R.dimen.space_xl);
        } else {
            layoutParams.leftMargin = themeResources.getDimensionPixels(R.dimen.space_m);

        }

        layoutParams.weight = 1.0f;
        this.descriptionContainer.addView(extensionView, layoutParams);
        final IconTextView rename = (IconTextView) extensionView.findViewById(R.id.mcp_custom_program_extension_rename);
        final IconTextView delete = (IconTextView) extensionView.findViewById(R.id.mcp_custom_program_extension_delete);

        rename.setTextFont(R.style.font_status);
        delete.setTextFont(R.style.font_status);

        // The model is read once here; every binding below is tied to this instance.
        CustomProgramModel programModel = this.model.get();

        // With a null command, the rename button keeps its layout defaults and gets no action,
        // text or icon binding.
        if(programModel.getRenameAction() != null) {
            this.subscriptions.bindCommand(programModel.getRenameAction(), rename);

            this.subscriptions.trackOn(programModel.getRenameText(), renameText -> rename.setText(renameText)
                    , Schedulers.computation(), AndroidSchedulers.mainThread());

            this.subscriptions.trackOn(programModel.getRenameIcon(), renameIcon -> rename.setIcon(renameIcon)
                    , Schedulers.computation(), AndroidSchedulers.mainThread());
        }

        // The delete button follows the same rule: it is wired only when a command exists.
        if(programModel.getDeleteAction() != null) {
            this.subscriptions.bindCommand(programModel.getDeleteAction(), delete);

            this.subscriptions.trackOn(programModel.getDeleteText(), deleteText -> delete.setText(deleteText)
                    , Schedulers.computation(), AndroidSchedulers.mainThread());

            this.subscriptions.trackOn(programModel.getDeleteIcon(), deleteIcon -> delete.setIcon(deleteIcon)
                    , Schedulers.computation(), AndroidSchedulers.mainThread());
        }

        // Hides the whole panel, both buttons included, with GONE, so it frees its space in the
        // container.
        this.subscriptions.trackOn(programModel.isVisible(), visibility -> extensionView.setVisibility(visibility ? View.VISIBLE : View.GONE)
                , Schedulers.computation(), AndroidSchedulers.mainThread());

        return result;
    }
}
