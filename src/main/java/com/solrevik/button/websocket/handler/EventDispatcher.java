/*
 * Routes each incoming server event to an EventProcessor chosen by the message's integer type.
 * dispatchEvent checks a static cache first and calls createProcessor only on a miss. Each known
 * type therefore gets one processor instance, reused for every later event of that type.
 * Processors receive the application context and no extra params. A type with no case is logged,
 * and because null is never cached, createProcessor runs again for each such event.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.websocket.core.Message2;
import com.jaldatro.common.log.Logger;

public class EventDispatcher {

	// processors are created lazily and cached per event type
	private static android.support.v4.util.ArrayMap<Integer, EventProcessor> processors = new android.support.v4.util.ArrayMap<>();

	public static void dispatchEvent(Context ctx, Message2 eventMessage, JsonNode node) {
		Logger.debug("processEventUsingServerData: %s, %s", eventMessage, node);
		if (eventMessage == null || node == null || ctx == null) return;

		int eventType = eventMessage.getType();
		EventProcessor eventProcessor = processors.get(eventType);
		if (eventProcessor == null) {
			eventProcessor = createProcessor(eventType);
			if (eventProcessor != null) {
				processors.put(eventType, eventProcessor);
			}
		}

		Logger.debug("processEventUsingServerData: %s, %s", eventMessage, eventProcessor);
		if (eventProcessor != null) {
			// Passing the application context means a processor that posts work to another thread
			// captures it rather than the caller's context.
			eventProcessor.process(ctx.getApplicationContext(), eventMessage, node);
		}
	}

	private static EventProcessor createProcessor(int eventType) {
		EventProcessor eventProcessor;
		switch (eventType) {
			case 25:
				eventProcessor = new MarkReadHandler();
				break;
			case 30:
				eventProcessor = new ChatEventProcessor();
				break;
			case 23:
				eventProcessor = new InviteFriendHandler();
				break;
			case 24:
				eventProcessor = new AcceptFriendHandler();
				break;
			// Types 22 and 69 use the same handler class, but the cache is keyed by type, so each
			// type gets its own instance.
			case 22:
			case 69:
				eventProcessor = new ProcessNodeHandler();
				break;
			case 6:
				eventProcessor = new ChatProcessor();
				break;
			case 8:
				eventProcessor = new MemberChangeHandler();
				break;
			case 5:
				eventProcessor = new MessageHandler();
				break;
			case 4:
				eventProcessor = new ResultProcessor();
				break;
			case 7:
				eventProcessor = new ChatUpdateHandler();
				break;
			case 49:
				eventProcessor = new DeleteMessagesHandler();
				break;
			case 9:
				eventProcessor = new MessageStatusProcessor();
				break;
			case 50:
				eventProcessor = new NoOpHandler();
				break;
			case 26:
				eventProcessor = new SeqReadProcessor();
				break;
			case 53:
				eventProcessor = new CancelInviteHandler();
				break;
			case 60:
				eventProcessor = new StatusCodeHandler();
				break;
			case 61:
				eventProcessor = new MsisdnProcessor();
				break;
			case 15:
				// This is the only processor built with a constructor argument.
				eventProcessor = new UserProcessor(1);
				break;
			default:
				eventProcessor = null;
				Logger.debug("No processor for event %d", eventType);
		}

		return eventProcessor;
	}
}
