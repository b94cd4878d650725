/*
 * Checks that an appliance list row, once attached to an activity, shows the title and description
 * its view model emits and hides its add button when the view model's visibility stream emits
 * false. The RxJava and RxAndroid hooks are installed before the test and reset after it.
 */
package com.telvivel.homeconnect.app.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.InlineSchedulers;
import com.telvivel.homeconnect.app.widgets.viewmodels.CommandWidgetViewModel;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.android.plugins.RxAndroidPlugins;
import rx.plugins.RxJavaHooks;
import rx.android.schedulers.AndroidSchedulers;

@RunWith(RobolectricTestRunner.class)
public class AppliancesListItemViewTest {

    @Before
    public void runSchedulersInline() {
        InlineSchedulers.install();
    }

    @After
    public void resetSchedulers() {
        // Resetting all three hook sets after each test keeps what install changed from carrying
        // over into other tests in the same process.
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    @Test
    public void attachedRowShowsItsViewModel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppliancesListItemView row = new AppliancesListItemView(activity);
        // The icon stream completes empty and the command emits nothing, so only the title,
        // description and visibility streams feed the assertions.
        row.setViewModel(new CommandWidgetViewModel() {
            public Observable<Drawable> getIcon() { return Observable.empty(); }
            public Command getCommand() { return new FunctionCommand(o -> Observable.empty()); }
            public Observable<String> getDescription() { return Observable.just("In the kitchen"); }
            public Observable<String> getTitle() { return Observable.just("Oven"); }
            public Observable<Boolean> isVisible() { return Observable.just(false); }
        });
        // The values are checked only after the row is attached, and the test expects them to be
        // shown by then.
        activity.setContentView(row);

        assertEquals("Oven", ((TextView) row.findViewById(R.id.appliance_list_item_title)).getText().toString());
        assertEquals("In the kitchen", ((TextView) row.findViewById(R.id.appliance_list_item_description)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.appliance_list_item_add_button).getVisibility());
    }
}
