package com.afollestad.materialcamera;

/**
 * Stand-in (com.afollestad:material-camera is not served; the camera is a device): the callback
 * that util code calls once a background job ends, with null on success or the failure.
 */
public interface ICallback {
    void done(Exception e);
}
