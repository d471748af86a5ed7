package com.solrevik.button.eventbus.conversation.media;

/**
 * Fired by user request to make photo
 */
public class BEMakePhoto {
}
