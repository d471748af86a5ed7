// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
// The history is a list of keys; each change goes through the StateChanger, and only when the changer calls back
// does the history take the new state. Changes asked for meanwhile wait in a queue.
package com.zhuinden.simplestack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Backstack {

    public interface CompletionListener {
        void stateChangeCompleted(StateChange stateChange);
    }

    private static final class Pending {
        final List<Object> newHistory;
        final int direction;
        final boolean initialization;

        Pending(List<Object> newHistory, int direction, boolean initialization) {
            this.newHistory = newHistory;
            this.direction = direction;
            this.initialization = initialization;
        }
    }

    private List<Object> history;
    private final LinkedList<Pending> queue = new LinkedList<>();
    private final List<CompletionListener> completionListeners = new ArrayList<>();
    private StateChanger stateChanger;
    private boolean changing;

    public Backstack(List<?> initialKeys) {
        if (initialKeys == null || initialKeys.isEmpty()) {
            throw new IllegalArgumentException("At least one initial key must be defined");
        }
        history = Collections.unmodifiableList(new ArrayList<Object>(initialKeys));
    }

    public void addCompletionListener(CompletionListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Null completion listener cannot be added");
        }
        completionListeners.add(listener);
    }

    /** Used by Navigator when an activity instance installs the backstack again. */
    public void clearCompletionListeners() {
        completionListeners.clear();
    }

    /** Attaching a changer shows the current history again, from an empty previous state. */
    public void setStateChanger(StateChanger stateChanger) {
        if (stateChanger == null) {
            throw new NullPointerException("New state changer cannot be null");
        }
        this.stateChanger = stateChanger;
        if (queue.isEmpty() && !changing) {
            queue.add(new Pending(history, StateChange.REPLACE, true));
        }
        beginStateChangeIfPossible();
    }

    public void removeStateChanger() {
        stateChanger = null;
    }

    public List<Object> getHistory() {
        return new ArrayList<>(history);
    }

    public boolean isStateChangePending() {
        return changing || !queue.isEmpty();
    }

    public void goTo(Object newKey) {
        if (newKey == null) {
            throw new IllegalArgumentException("Key cannot be null");
        }
        List<Object> current = latestHistory();
        List<Object> newHistory = new ArrayList<>();
        int direction = StateChange.FORWARD;
        int index = current.indexOf(newKey);
        if (index >= 0) {
            newHistory.addAll(current.subList(0, index + 1));
            direction = current.size() - 1 == index ? StateChange.REPLACE : StateChange.BACKWARD;
        } else {
            newHistory.addAll(current);
            newHistory.add(newKey);
        }
        enqueue(newHistory, direction);
    }

    public boolean goBack() {
        if (isStateChangePending()) {
            return true;
        }
        if (history.size() <= 1) {
            return false;
        }
        enqueue(new ArrayList<>(history.subList(0, history.size() - 1)), StateChange.BACKWARD);
        return true;
    }

    public void setHistory(List<?> newHistory, int direction) {
        if (newHistory == null || newHistory.isEmpty()) {
            throw new IllegalArgumentException("New history cannot be empty");
        }
        enqueue(new ArrayList<Object>(newHistory), direction);
    }

    private List<Object> latestHistory() {
        return queue.isEmpty() ? history : queue.getLast().newHistory;
    }

    private void enqueue(List<Object> newHistory, int direction) {
        queue.add(new Pending(Collections.unmodifiableList(newHistory), direction, false));
        beginStateChangeIfPossible();
    }

    private void beginStateChangeIfPossible() {
        if (changing || stateChanger == null || queue.isEmpty()) {
            return;
        }
        final Pending pending = queue.removeFirst();
        changing = true;
        List<Object> previous = pending.initialization ? Collections.emptyList() : history;
        final StateChange stateChange = new StateChange(this, previous, pending.newHistory, pending.direction);
        stateChanger.handleStateChange(stateChange, new StateChanger.Callback() {
            private boolean called;

            @Override
            public void stateChangeComplete() {
                if (called) {
                    throw new IllegalStateException("State change completion was called twice");
                }
                called = true;
                history = pending.newHistory;
                changing = false;
                for (CompletionListener listener : new ArrayList<>(completionListeners)) {
                    listener.stateChangeCompleted(stateChange);
                }
                beginStateChangeIfPossible();
            }
        });
    }
}
