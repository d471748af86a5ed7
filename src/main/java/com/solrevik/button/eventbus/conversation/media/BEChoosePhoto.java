package com.solrevik.button.eventbus.conversation.media;

/**
 * Fired by user request to choose photo from device gallery
 */
public class BEChoosePhoto {
}
