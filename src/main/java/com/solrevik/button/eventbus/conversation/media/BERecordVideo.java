package com.solrevik.button.eventbus.conversation.media;

/**
 * Fired by user request to record video using device camera
 */
public class BERecordVideo {

}
