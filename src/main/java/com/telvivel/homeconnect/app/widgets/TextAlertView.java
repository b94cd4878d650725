/*
 * A view that inflates text_alert_view as its content. The nested builder creates it through the
 * AlertViewBuilder flow.
 */
package com.telvivel.homeconnect.app.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivel.homeconnect.android.release.na.R;

@Deprecated 
public class TextAlertView extends AlertView
{	    
	@Deprecated 
    public static class TextAlertViewBuilder extends AlertViewBuilder<TextAlertView, TextAlertViewBuilder>
    {
        @Override
        TextAlertView createAlertView()
        {
            return new TextAlertView();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.text_alert_view, container, false);
    }
}
