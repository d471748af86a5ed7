/*
 * Holds a queue of selected media ids that is refilled from a set and drained one id at a time.
 * Both methods lock the instance, so a refill and a pop never interleave.
 */
package com.solrevik.button.stories.conversation.media;

import java.util.LinkedList;
import java.util.Set;

public class SelectedMediaHolder {

    private LinkedList<Long> selectedMediaIds;

    public synchronized void setSelectedMediaIds(Set<Long> newSelectedMediaIds) {
        if (newSelectedMediaIds == null) {
            // A null set drops the queue entirely, so every later pop returns null until a new set
            // is given.
            selectedMediaIds = null;
        } else {
            if (selectedMediaIds == null) {
                selectedMediaIds = new LinkedList<>();
            } else {
                selectedMediaIds.clear();
            }
            // Pop order follows the iteration order of the given set.
            for (Long selectedMediaId : newSelectedMediaIds) {
                selectedMediaIds.add(selectedMediaId);
            }
        }
    }

    public synchronized Long popMediaId() {
        if (selectedMediaIds == null || selectedMediaIds.size() == 0) {
            return null;
        } else {
            return selectedMediaIds.poll();
        }
    }

}
