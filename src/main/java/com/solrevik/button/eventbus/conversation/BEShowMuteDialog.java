/*
 * Event pairing a conversation id with a boolean mute flag. Both values are set only in the
 * constructor.
 */
package com.solrevik.button.eventbus.conversation;

public class BEShowMuteDialog {
	
	private long conversationId;
	private boolean mute;
	
	public BEShowMuteDialog(long	conversationId, boolean mute) {
		this.conversationId = conversationId;
		this.mute = mute;
	}
	
	public long getConversationId() {
		return conversationId;
	}

	public boolean isMute() {
		return mute;
	}
	
	

}
