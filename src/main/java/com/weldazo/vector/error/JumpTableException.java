package com.weldazo.vector.error;

/**
 * Exception will be thrown when user defined table is not valid.
 * i.e. does not contain valid set of elements.
 */
public class JumpTableException extends Exception {
  /**
   * Checked, so callers of encode must handle an invalid table explicitly.
   */
  public JumpTableException(String message) {
    super(message);
  }
}
