/*
 * Empty interface; Sdk implements it, and CoreSdkService keeps the singleton through this type.
 */
package ru.brivarix.sdk;

public interface SdkApi {
}
