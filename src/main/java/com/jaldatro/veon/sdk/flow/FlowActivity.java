/*
 * Base activity that hosts a simple-stack navigator in a single FrameLayout, returns itself
 * through getSystemService, and routes activity results to screens. Subclasses supply the first
 * key. onCreate installs the navigator and then creates or restores the store of pending results,
 * which onSaveInstanceState saves along with the result handler's state. A result goes to the view
 * recorded for its request code when that view is found. Otherwise it is stored for
 * getActivityResult and offered to each ActivityResultReceiver in the container.
 */
package com.jaldatro.veon.sdk.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvarel.common.Nullables;
import com.solvarel.di.VeonDagger;
import com.solvarel.results.ActivityResultHandler;
import com.solvarel.results.ActivityResultListener;
import com.solvarel.results.ActivityResultReceiver;
import com.solvarel.results.permissions.PermissionsRequest;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.utils.simplestack.ParcelableConverter;
import com.jaldatro.veon.sdk.utils.simplestack.ScopeCleanUpListener;
import com.zhuinden.simplestack.navigator.DefaultStateChanger;
import com.zhuinden.simplestack.navigator.Navigator;
import com.zhuinden.simplestack.HistoryBuilder;
import com.zhuinden.simplestack.KeyParceler;

import java.util.HashSet;
import java.util.Set;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class FlowActivity extends android.support.v7.app.AppCompatActivity implements ActivityResultListener {
    /**
     * Private service name that getSystemService answers with the activity itself. This lets
     * from() reach the activity from any context whose service lookup delegates to it.
     */
    private static final String FLOW_SERVICE_NAME = FlowActivity.class.getCanonicalName();
    private static final String STATE_ACTIVITY_RESULT_ARRAY = "state_activity_result_array";
    private final Set<Integer> pendingRequestCodes;
    /**
     * Null until onCreate assigns it, so getActivityResult needs onCreate to have run.
     */
    private ActivityResultSparseArray activityResults;

    private final KeyParceler stateChanger = new ParcelableConverter();
    private final ActivityResultHandler resultHandler = new ActivityResultHandler();

    public FlowActivity() {
        pendingRequestCodes = new HashSet<>();
    }

    /**
     * Takes and removes the stored result, so a second call for the same code returns null. It
     * also returns null when the context does not lead to a FlowActivity.
     */
    public static ActivityResult getActivityResult(Context context, int requestCode) {
        ActivityResult result = null;

        final FlowActivity activity = FlowActivity.from(context);
        if (activity != null) {
            result = activity.activityResults.takeResult(requestCode);
        }

        return result;
    }

    public static FlowActivity from(Context context) {
        return (FlowActivity) context.getSystemService(FLOW_SERVICE_NAME);
    }

    @Override
    public Object getSystemService(String name) {
        Object service = this;

        if (!FLOW_SERVICE_NAME.equals(name)) {
            service = super.getSystemService(name);
        }

        return service;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated from it get its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before any view is inflated.
        setTheme(R.style.VeonAppTheme);
        super.onCreate(savedInstanceState);

        final FrameLayout container = new FrameLayout(this);
        setContentView(container);
        setupFlow(container);

        if (savedInstanceState == null) {
            this.activityResults = new ActivityResultSparseArray(new SparseArray<ActivityResult>());
        } else {
            // On restore the store is read from the bundle, so results received before recreation
            // stay available.
            this.activityResults = savedInstanceState.getParcelable(STATE_ACTIVITY_RESULT_ARRAY);
            resultHandler.restoreState(savedInstanceState);
        }
    }

    private void setupFlow(ViewGroup container) {
        // ActivityKeyChanger runs screen tracking on each navigation, and ScopeCleanUpListener is
        // notified as each state change completes. The starting history holds only the initial
        // key.
        Navigator.configure()
                .setKeyParceler(stateChanger)
                .addStateChangeCompletionListener(new ScopeCleanUpListener(this))
                .setStateChanger(DefaultStateChanger.configure().setExternalStateChanger(new ActivityKeyChanger(this)).create(this, container))
                .install(this, container, HistoryBuilder.single(createInitialKey()));
    }

    /**
     * Called from onCreate through setupFlow each time the activity is created.
     */
    protected abstract LayoutKey createInitialKey();

    @Override
    public void onBackPressed() {
        // get current view to check if it handles the back press itself
        final ViewGroup content = (ViewGroup) Nullables.cast(findViewById(android.R.id.content));
        // The first child of the content view is the FrameLayout from onCreate. Its first child is
        // taken as the current screen.
        final ViewGroup container = (ViewGroup) Nullables.cast(content.getChildAt(0));
        final View view = container.getChildAt(0);
        // The current view gets first refusal, then the back stack, and only then the default
        // behaviour.
        if ((view instanceof BackHandler) && ((BackHandler) view).onBack()) {
            Logger.log("onBackPressed: view implements OnHardwareBackListener");
        } else if (Navigator.onBackPressed(this)) {
            Logger.log("onBackPressed: go back with Flow");
        } else {
            Logger.log("onBackPressed: super.onBackPressed()");
            super.onBackPressed();
        }

        // remove scope on back press if there is only root screen and the activity closes
        if (isFinishing() && Navigator.getBackstack(this).getHistory().size() == 1) {
            // The root key must be a LayoutKey for this cast. Its scope group selects the class
            // whose scope is removed.
            LayoutKey layoutKey = (LayoutKey) Navigator.getBackstack(this).getHistory().get(0);
            VeonDagger.getInstance(this).remove((Class) Nullables.cast(ScopeGroup.getClassFromValue(layoutKey.getScopeGroup())));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pending results that have not been taken are saved so they survive recreation.
        outState.putParcelable(STATE_ACTIVITY_RESULT_ARRAY, activityResults);
        resultHandler.saveState(outState);
    }

    @Override
    public boolean requestActivityResult(int requestCode, int resultCode, Intent data, Bundle result) {
        return resultHandler.requestActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onPermissionsResult(int requestCode, int resultCode, PermissionsRequest request) {
        return resultHandler.requestPermissions(this, requestCode, resultCode, request);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Looks up the id of the view recorded for this request code.
        final int targetView = resultHandler.consumeTarget(requestCode);
        final View findViewById = findViewById(targetView);
        if (findViewById != null) {
            ((ActivityResultReceiver) findViewById).onActivityResultReceived(requestCode, resultCode, data);
        } else {
            // The result is stored before the broadcast, so a screen that appears later can still
            // collect it through getActivityResult.
            activityResults.addResult(requestCode, new ActivityResult(data, resultCode));
            final ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            final ViewGroup cast = (ViewGroup) Nullables.cast(viewGroup.getChildAt(0));
            // Every ActivityResultReceiver child gets the result, not only the top one. Other
            // children are skipped.
            for (int index = 0; index < cast.getChildCount(); index++) {
                View view = cast.getChildAt(index);

                if (view instanceof ActivityResultReceiver) {
                    ((ActivityResultReceiver) view).onActivityResultReceived(requestCode, resultCode, data);
                }
            }
        }
    }

}
