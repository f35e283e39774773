/*
 * Declares a checked exception with no fields or constructors of its own.
 */
package com.mirario.protoble.central;

public class CentralServiceException extends Exception {
}
