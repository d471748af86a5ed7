/*
 * Counts running activities and tells a ServiceHelper whether the app is in the foreground (a call
 * is active or at least one activity is counted) or in the background. Dropping the last activity
 * is delayed two seconds on the main-thread Handler. If an activity starts within that window, the
 * pending decrement is cancelled instead of counting up, so quick switches between activities
 * never report the background.
 */
package com.solrevik.button;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ActivityCounter {

    private static final int DEC_MSG = 5000;
    private static final int DEC_DELAY = 2000;

    private int activitiesNum;
    private boolean callIsActive;

    private ServiceHelper serviceHelper;

    private final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            doDecActivities();
        }
    };

    public void setServiceHelper(ServiceHelper serviceHelper) {
        this.serviceHelper = serviceHelper;
    }

    public void incActivities(){
        // A pending delayed decrement means the count was never lowered, so cancelling it balances
        // this increment; for example, the count stays at 1.
        if (handler.hasMessages(DEC_MSG)) {
            handler.removeMessages(DEC_MSG);
        } else {
            activitiesNum++;
            checkCurrentState();
        }
    }

    public void decActivities(){
        if (activitiesNum > 1) {
            doDecActivities();
        } else {
            handler.sendEmptyMessageDelayed(DEC_MSG, DEC_DELAY);
        }
    }

    public void doDecActivities(){
        activitiesNum--;
        checkCurrentState();
    }

    public void setCallIsActive(boolean active) {
        callIsActive = active;
        checkCurrentState();
    }

    public int getActivitiesCount() {
        return activitiesNum;
    }

    private void checkCurrentState() {
        if (serviceHelper != null) {
            if (callIsActive || activitiesNum > 0) {
                serviceHelper.onForeground();
            } else {
                serviceHelper.onBackground();
            }
        }
    }
}
