package de.evlabex.paymentsdk.helpers;

/**
 * The environment name or host matches no known gateway environment.
 */
public class InvalidEnvironmentException extends Exception {
}
