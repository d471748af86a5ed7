// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack.navigator;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.zhuinden.simplestack.Backstack;
import com.zhuinden.simplestack.KeyParceler;
import com.zhuinden.simplestack.StateChanger;

import java.util.ArrayList;
import java.util.List;

/** Installs a Backstack into an Activity (kept by a retained host fragment) and finds it from any context. */
public final class Navigator {

    private Navigator() {
    }

    public static Installer configure() {
        return new Installer();
    }

    public static final class Installer {
        private StateChanger stateChanger;
        private KeyParceler keyParceler = new KeyParceler() {
            @Override
            public Parcelable toParcelable(Object object) {
                return (Parcelable) object;
            }

            @Override
            public Object fromParcelable(Parcelable parcelable) {
                return parcelable;
            }
        };
        private final List<Backstack.CompletionListener> completionListeners = new ArrayList<>();

        Installer() {
        }

        public Installer setStateChanger(StateChanger stateChanger) {
            this.stateChanger = stateChanger;
            return this;
        }

        public Installer setKeyParceler(KeyParceler keyParceler) {
            if (keyParceler == null) {
                throw new IllegalArgumentException("If set, key parceler cannot be null!");
            }
            this.keyParceler = keyParceler;
            return this;
        }

        public Installer addStateChangeCompletionListener(Backstack.CompletionListener listener) {
            if (listener == null) {
                throw new IllegalArgumentException("If set, completion listener cannot be null!");
            }
            completionListeners.add(listener);
            return this;
        }

        public Backstack install(Activity activity, ViewGroup container, List<?> initialKeys) {
            if (stateChanger == null) {
                throw new IllegalStateException("State changer cannot be null!");
            }
            FragmentManager fragmentManager = activity.getFragmentManager();
            BackstackHost host = (BackstackHost) fragmentManager.findFragmentByTag(BackstackHost.TAG);
            if (host == null) {
                host = new BackstackHost();
                fragmentManager.beginTransaction().add(host, BackstackHost.TAG).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            host.keyParceler = keyParceler;
            if (host.backstack == null) {
                List<Object> restored = host.restoredHistory();
                host.backstack = new Backstack(restored != null ? restored : initialKeys);
            }
            // Listeners of the previous activity instance go with it.
            host.backstack.clearCompletionListeners();
            for (Backstack.CompletionListener listener : completionListeners) {
                host.backstack.addCompletionListener(listener);
            }
            host.stateChanger = stateChanger;
            host.backstack.setStateChanger(stateChanger);
            return host.backstack;
        }
    }

    public static Backstack getBackstack(Context context) {
        Activity activity = findActivity(context);
        BackstackHost host = (BackstackHost) activity.getFragmentManager().findFragmentByTag(BackstackHost.TAG);
        if (host == null || host.backstack == null) {
            throw new IllegalStateException("This Activity has no Backstack installed");
        }
        return host.backstack;
    }

    public static boolean onBackPressed(Context context) {
        return getBackstack(context).goBack();
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        throw new IllegalArgumentException("The context is not an Activity or a wrapper of one");
    }
}
