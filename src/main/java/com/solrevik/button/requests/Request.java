package com.solrevik.button.requests;

/**
 * Basic request
 */
public abstract class Request {
}
