/*
 * Declares a checked exception that adds nothing to Exception.
 */
package org.eldanex.common.exceptions;

public class EwaybillException extends Exception {
}
