/*
 * Routes each server event to a Processor picked by the event's integer type and keeps one
 * instance per type in a static map, so a processor's own fields persist across events. Processors
 * are created on first use and always receive the application context. A null event, node or
 * context, or a type with no processor, ends the call without processing.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.websocket.events.ButtonEvent;

public class ProcessorsHolder {
    private static ArrayMap<Integer, Processor> processors = new ArrayMap<>();

    public static void processEventUsingServerData(Context context, @Nullable ButtonEvent
            currentEvent, JsonNode node) {
        if (currentEvent == null || node == null || context == null) {
            return;
        }

        Context appContext = context.getApplicationContext();

        int eventId = currentEvent.getType();
        Processor processor = processors.get(eventId);
        // A null from createProcessor is not stored, so each event with an unmapped type reaches
        // the switch again and is logged again.
        if (processor == null) {
            processor = createProcessor(appContext, eventId);
            if (processor != null) {
                processors.put(eventId, processor);
            }
        }

        if (processor != null) {
            // No additional objects are passed, so processors get an empty varargs array.
            processor.process(appContext, currentEvent, node);
        }
    }

    private static Processor createProcessor(Context context, int eventId) {
        Processor processor;

        switch (eventId) {
            case 37:
                processor = new AccAuthenticationProcessor();
                break;
            case 6:
                processor = new SetChatProcessor();
                break;
            case 7:
                processor = new AddUsersToChatProcessor();
                break;
            case 8:
                processor = new LeaveChatProcessor();
                break;
            case 9:
                processor = new UpdateMessageStatusProcessor();
                break;
            // Types 22 and 69 map to the same class but, as separate keys, each gets its own
            // instance.
            case 22:
            case 69:
                processor = new AnnounceFriendProcessor();
                break;
            case 23:
                processor = new InviteFriendProcessor();
                break;
            case 24:
                processor = new AcceptFriendProcessor();
                break;
            case 25:
                processor = new DeleteFriendProcessor();
                break;
            case 26:
                processor = new UndeleteFriendProcessor();
                break;
            case 4:
                processor = new ReplyProcessor();
                break;
            case 49:
                processor = new DeleteMessageProcessor();
                break;
            case 50:
                processor = new DeleteChatProcessor();
                break;
            case 30:
                processor = new TypingProcessor();
                break;
            case 53:
                processor = new CancelInviteProcessor();
                break;
            case 61:
                processor = new MsisdnProcessor();
                break;
            // MessageProcessor is the only processor built with a dependency: the LRU cache
            // obtained for the application context.
            case 5:
                processor = new MessageProcessor(LruCacheImpl.getInstance(context));
                break;
            case 15:
                processor = new UserItemProcessor(1);
                break;
            default:
                ButtonLogger.debug("No processor for event " + eventId);
                processor = null;
                break;

        }

        return processor;
    }
}
