/*
 * Posts a ShowActEvent for the act in a response. When the act sets a limit, it keeps a display
 * count for each act_id in ActShowCounter.
 */
package com.garvetor.ULife.net.subscriber;

import android.app.Activity;

import com.garvetor.ULife.data.ActShowCounter;
import com.garvetor.ULife.model.event.ShowActEvent;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.util2.EventBusUtils;

public class ShowActHandler implements ResultHandler<BaseResponse> {
    private Activity activity;

    public ShowActHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(BaseResponse response) {
        return false;
    }

    @Override
    public boolean handle(BaseResponse response) {
        // A non-zero count limits how many times the act is shown; zero always shows it.
        if(response.act.count != 0) {
            int count = ActShowCounter.getInstance(activity).getCount(response.act.act_id);
            // With act.count at 3, the stored counts 0, 1 and 2 each post the event and store the
            // next value; once the count reaches 3, nothing more is posted.
            if(count < response.act.count) {
                EventBusUtils.post(new ShowActEvent(response.act));
                ActShowCounter.getInstance(activity).setCount(response.act.act_id, ++count);
            }
        } else {
            EventBusUtils.post(new ShowActEvent(response.act));
        }
        // Returning false lets any later post-handlers run too.
        return false;
    }
}
