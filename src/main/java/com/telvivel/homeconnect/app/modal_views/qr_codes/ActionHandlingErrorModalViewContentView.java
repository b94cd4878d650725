/*
 * Builds the error modal's body in code: a vertical column holding an icon image, a headline with
 * a hint icon, a description and an internal link button. The view model's streams fill these
 * children. Icon, headline and description are subscribed on the computation scheduler and applied
 * on the main thread, button visibility and text are tracked directly, and the button command is
 * bound only when the model supplies one. All subscriptions are created while the content is
 * built, through the subscriptions helper of the base class.
 */
package com.telvivel.homeconnect.app.modal_views.qr_codes;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.buttons.InternalLinkButton;

import ma.bindings.command.Command;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ActionHandlingErrorModalViewContentView extends ModalViewContentView<ActionHandlingErrorModel> {

    public ActionHandlingErrorModalViewContentView(Context context, ResourceHelper resourceHelper, ActionHandlingErrorModel viewModel) {
        super(context, resourceHelper, viewModel);
    }

    @NonNull
    @Override
    protected View getContentView() {
        
        Context _context = getContext();
        LinearLayout _layout = new LinearLayout(_context);
        _layout.setOrientation(LinearLayout.VERTICAL);
        // Full width, height wrapping the children, so the modal sizes to its content.
        _layout.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        
        ImageView _imageView = new ImageView(_context);

        LinearLayout.LayoutParams _imageParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // The same margin goes above and below the image: space_l when
        // DeviceUtils.isDisabledByDefault returns true, otherwise space_m.
        int _imageBottomMargin = DeviceUtils.isDisabledByDefault(_context) ? resourceHelper.getDimensionPixels(R.dimen.space_l) : resourceHelper.getDimensionPixels(R.dimen.space_m);
        _imageParams.setMargins(0, _imageBottomMargin, 0, _imageBottomMargin);
        _imageParams.gravity = Gravity.CENTER;
        
        _imageView.setLayoutParams(_imageParams);

        IconTextView _headlineView = new IconTextView(_context);
        _headlineView.setTextColor(resourceHelper.getColorInt(R.attr.onBackgroundColor1));
        _headlineView.setIcon(resourceHelper.getDrawableById(R.drawable.hint_icon));
        _headlineView.setTextFont(R.style.font_title3);

        IconTextView _descriptionView = new IconTextView(_context);
        _descriptionView.setTextColor(resourceHelper.getColorInt(R.attr.onBackgroundColor2));
        _descriptionView.setTextMargins(0, resourceHelper.getDimensionPixels(R.dimen.space_m), 0, 0);

        InternalLinkButton _internalLinkButton = new InternalLinkButton(_context);

        // GONE rather than INVISIBLE, so a hidden button takes no space and the column shrinks.
        subscriptions.track(viewModel.getButtonVisibility(), visible -> {
            _internalLinkButton.setVisibility(visible ? VISIBLE : GONE);
        });
        
        subscriptions.track(viewModel.getButtonText(), _internalLinkButton::setText);
        
        Command _buttonAction = viewModel.getButtonAction();
        
        // getButtonAction is nullable; with no command the button is still added but has no
        // command bound to it.
        if (_buttonAction != null) {
            subscriptions.bindCommand(_buttonAction, _internalLinkButton);
        }

        LinearLayout.LayoutParams _linkParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        _linkParams.setMargins(0, resourceHelper.getDimensionPixels(R.dimen.space_m), 0, 0);
        // END places the link at the trailing edge of the column; the space_m top margin separates
        // it from the description.
        _linkParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        
        // The addView order sets the top-to-bottom order: image, headline, description, link.
        _layout.addView(_imageView);
        _layout.addView(_headlineView);
        _layout.addView(_descriptionView);
        _layout.addView(_internalLinkButton, _linkParams);
        
        // Delivery on the main thread keeps these view setters on the UI thread; each new emission
        // replaces what the view currently shows.
        subscriptions.trackOn(viewModel.getIcon(), _imageView::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(viewModel.getHeadline(), _headlineView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(viewModel.getDescription(), _descriptionView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        
        return (_layout);
    }
}
