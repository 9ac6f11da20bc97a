// Replacement of the transport library's TransportException, which no registry serves.
package com.vyom.athena.base.exception;

public class TransportException extends Exception {
    public TransportException(String message, Throwable cause) {
        super(message, cause);
    }
}
