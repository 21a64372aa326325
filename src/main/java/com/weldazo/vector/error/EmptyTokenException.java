package com.weldazo.vector.error;

/**
 * Exception will be thrown when token is empty
 */
public class EmptyTokenException extends Exception {
  /**
   * Checked; createToken throws it only for a zero-length token.
   */
  public EmptyTokenException(String message) {
    super(message);
  }
}
