/*
 * Action that forwards each enabled flag it receives to the target's updateTimeLine, together with
 * the timeline and four text views fixed at construction, so the callback can be passed where an
 * Action1 is expected.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.widget.TextView;

import com.telvivel.homeconnect.app.widgets.TimeLine;

import rx.functions.Action1;

public final class TimeLineUpdater implements Action1 {
    public final McpOptionItem target;
    public final TimeLine timeLine;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;

    public TimeLineUpdater(McpOptionItem target, TimeLine timeLine, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
        this.target = target;
        this.timeLine = timeLine;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    public final void call(Object enabled) {
        // The raw Action1 passes the value as Object; anything other than a Boolean makes this
        // cast throw ClassCastException.
        this.target.updateTimeLine(this.timeLine, this.firstText, this.secondText, this.thirdText, this.fourthText, (Boolean) enabled);
    }
}
