/*
 * Synchronized FIFO of conversation ids. setIds replaces the contents with the given set in its
 * iteration order, or unsets the queue on null; poll removes the head and returns null when the
 * queue is empty or unset.
 */
package com.solrevik.button.stories.conversation.queue;

import java.util.LinkedList;
import java.util.Set;

/**
 * Conversation id internal queue
 */
public class ConversationIdQueue {

    private LinkedList<Long> ids;

    public synchronized void setIds(Set<Long> ids){
        if(ids == null){
            this.ids = null;
            return;
        }

        if(this.ids == null){
            this.ids = new LinkedList<>();
        }else{
            this.ids.clear();
        }

        for (Long id : ids){
            this.ids.add(id);
        }
    }

    public synchronized Long poll(){
        if(ids == null || ids.size() ==0) return null;
        return ids.poll();
    }
}
