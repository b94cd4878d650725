/*
 * Builds a server response whose one optimization carries, Base64-encoded, an action list holding
 * a mini-notification asset, passes it to a NotificationDispatcher for the same path, waits for
 * the notification view to appear on the activity, then taps it. The delegate lambda keeps only
 * the response code it receives, so the test checks that exactly the tapped response's code is
 * reported once and that the view is gone after the tap.
 */
package com.quatato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.quatato.android.infrastructure.server.responses.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Job 6: an optimization in the server's answer is shown as a mini notification on the resumed
 * activity, and the user's tap is reported to the notification delegate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationDispatcherTest {

    @Test
    public void miniNotificationOfAResponseIsShownAndItsAnswerReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so the callbacks hear that activity's lifecycle
        // from its creation on.
        ServiceLocator.setContext(app);
        app.registerActivityLifecycleCallbacks(ServiceLocator.getActivityLifecycleCallbacks());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty content view; the lookups by id below search this activity's views for the
        // notification.
        activity.setContentView(new FrameLayout(activity));

        // The asset content is itself a JSON document, with one response whose code is the value
        // expected in the answers at the end.
        String content = "{\"type\":\"MINI_NOTIFICATION_BOTTOM\",\"message\":\"Time to descale\","
                + "\"displayDuration\":60000,\"responses\":[{\"label\":\"Open\",\"target\":\"in_app\","
                + "\"sentiment\":\"positive\",\"code\":\"descale-open\",\"targetUrl\":\"http://localhost/descale\"}]}";
        // Gson's toJson of a String gives a quoted, escaped JSON string, so the content is nested
        // as a string value, not as an object.
        String actions = "{\"actions\":[{\"asset\":{\"type\":1,\"content\":"
                + ServiceLocator.getGson().toJson(content) + "}}]}";
        // Base64 output uses no quotes or backslashes, so it can be placed inside the JSON string
        // below without escaping.
        String data = Base64.getEncoder().encodeToString(actions.getBytes(StandardCharsets.UTF_8));
        // This path must match the one passed to processResponse.
        BaseResponse response = ServiceLocator.getGson().fromJson("{\"statusCode\":200,\"optimizations\":[{\"path\":"
                + "\"/Main/dashboard\",\"dataMimeType\":\"application/json\",\"data\":\"" + data + "\"}]}", BaseResponse.class);

        List<String> answers = new ArrayList<>();
        // Accepted flag, notification data and error are ignored; only the code is recorded.
        NotificationDispatcher dispatcher = new NotificationDispatcher(
                (accepted, code, notificationData, error) -> answers.add(code), ServiceLocator.getConfigStore());
        dispatcher.processResponse("/Main/dashboard", response, false);

        View mini = null;
        // Polls at most 100 times with 20 ms sleeps, about two seconds, idling the main looper
        // each round so posted UI work runs, and stops once the view exists.
        for (int i = 0; i < 100 && mini == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            mini = activity.findViewById(R.id.miniNotification);
        }
        assertNotNull(mini);

        // One idle after the click runs the main-looper work the click posted before the checks.
        mini.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("descale-open"), answers);
        // Null here means the tap took the notification view off the activity.
        assertNull(activity.findViewById(R.id.miniNotification));
    }
}
