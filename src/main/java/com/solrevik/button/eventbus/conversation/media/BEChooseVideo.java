package com.solrevik.button.eventbus.conversation.media;

/**
 * Fired by user request to choose video from device gallery
 */
public class BEChooseVideo {

}
