/*
 * An unchecked exception, thrown by MapmyIndiaBuilder.validateAccessToken when a key fails the
 * validity check.
 */
package com.weldazo.vector.runtime;

public class InvalidApiKeyException extends RuntimeException {
  public InvalidApiKeyException(String detailMessage){
    super(detailMessage);
  }
}
