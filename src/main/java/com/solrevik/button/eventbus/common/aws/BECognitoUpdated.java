/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.solrevik.button.eventbus.common.aws;

public class BECognitoUpdated {
}
