/*
 * A frame layout holding a take-the-tour button and a skip button. It forwards each click to
 * whichever Callbacks listener was last set, and ignores clicks while no listener is set.
 * WelcomeToastLayout_ViewBinding wires its button fields and click methods.
 */
package com.jaldatro.veon.sdk.selfcare.tour;

import com.jaldatro.veon.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

public class WelcomeToastLayout extends FrameLayout {

    @BindView(R.id.welcome_tour_take_the_tour)
    TextView mTakeTourButton;

    @BindView(R.id.welcome_tour_skip)
    TextView mSkipButton;

    /**
     * Optional listener that stays null until setCallbacks is called. Setting it back to null
     * stops forwarding.
     */
    private Callbacks callbacks;

    protected WelcomeToastLayout() { super(null); }

    public WelcomeToastLayout(Context context) { super(context); }

    public WelcomeToastLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @OnClick(R.id.welcome_tour_take_the_tour)
    void onTakeTourButtonClicked() {
        if (callbacks != null) {
            callbacks.onTakeTourClick();
        }
    }

    @OnClick(R.id.welcome_tour_skip)
    void onSkipTourButtonClicked() {
        if (callbacks != null) {
            callbacks.onSkipTourClick();
        }
    }

    /**
     * Receives the two button choices, so the host decides what taking or skipping the tour leads
     * to.
     */
    public interface Callbacks {
        void onTakeTourClick();
        void onSkipTourClick();
    }
}
