/*
 * Adds an image panel to the program item's extension view and shows a help picture for the
 * model's program description. The panel is inflated, given device-dependent margins and placed in
 * descriptionContainer; the image then follows the description holder of the model present when
 * the view is built.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.StringUtils;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoffeeWorldItem extends McpProgramsItem<CoffeeWorldModel> {
    public CoffeeWorldItem(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);
    }

    private void bindProgramImage(ImageView imageView, ProgramDescription programDescription) {
        // A null description, or a key with no matching drawable, leaves the image already shown
        // in place.
        if (programDescription == null) {
            return;
        }
        String programKey = programDescription.getKey();
        // The raw program key is normalized before being used as the lookup key for the help
        // drawable.
        programKey = StringUtils.normalizeKey(programKey);
        final Drawable drawable = themeResources.getHelpViewDrawable(programKey);

        if(drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }


    @Override
    protected View createExtensionView() {
        View baseExtensionView = super.createExtensionView();

        RelativeLayout extensionView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mcp_coffee_world_program_description_extension, null);
        // Params are usually unset after inflating without a parent, so width 0 with weight 1
        // fills the remaining space of a LinearLayout parent.
        LinearLayout.LayoutParams extensionViewLayoutParams = (LinearLayout.LayoutParams)extensionView.getLayoutParams();
        if(extensionViewLayoutParams == null) {
            extensionViewLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if(DeviceUtils.isDisabledByDefault(context)) {
            extensionViewLayoutParams.topMargin = themeResources.getDimensionPixels(R.dimen.space_m);
            extensionViewLayoutParams.leftMargin = themeResources.getDimensionPixels(R.dimen.space_xl);
        } else {
            extensionViewLayoutParams.leftMargin = themeResources.getDimensionPixels(R.dimen.space_m);
        }
        extensionViewLayoutParams.weight = 1;

        descriptionContainer.addView(extensionView, extensionViewLayoutParams);

        ImageView imageView = extensionView.findViewById(R.id.mcp_coffee_world_extension_image);
        // Reads model.get() once, so a model must be set before the extension view is first
        // requested, and a later model does not rebind the image.
        subscriptions.trackOn(model.get().getProgramDescriptionHolder().observe(), programDescriptionOptional -> bindProgramImage(imageView, programDescriptionOptional), Schedulers.computation(), AndroidSchedulers.mainThread());

        return baseExtensionView;
    }

}
