// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack.navigator;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcelable;

import com.zhuinden.simplestack.Backstack;
import com.zhuinden.simplestack.KeyParceler;
import com.zhuinden.simplestack.StateChanger;

import java.util.ArrayList;
import java.util.List;

/**
 * Retained headless fragment that keeps an activity's Backstack across configuration changes, saves its history
 * through the KeyParceler, and detaches the state changer when the activity goes away.
 */
public final class BackstackHost extends Fragment {

    static final String TAG = "NAVIGATOR_BACKSTACK_HOST";
    private static final String HISTORY = "NAVIGATOR_HISTORY";

    Backstack backstack;
    KeyParceler keyParceler;
    StateChanger stateChanger;
    private ArrayList<Parcelable> savedHistory;

    public BackstackHost() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedHistory = savedInstanceState.getParcelableArrayList(HISTORY);
        }
    }

    List<Object> restoredHistory() {
        if (savedHistory == null || keyParceler == null) {
            return null;
        }
        List<Object> history = new ArrayList<>();
        for (Parcelable parcelable : savedHistory) {
            history.add(keyParceler.fromParcelable(parcelable));
        }
        savedHistory = null;
        return history.isEmpty() ? null : history;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (backstack != null && keyParceler != null) {
            ArrayList<Parcelable> history = new ArrayList<>();
            for (Object key : backstack.getHistory()) {
                history.add(keyParceler.toParcelable(key));
            }
            outState.putParcelableArrayList(HISTORY, history);
        }
    }

    @Override
    public void onDetach() {
        if (backstack != null) {
            backstack.removeStateChanger();
        }
        super.onDetach();
    }
}
