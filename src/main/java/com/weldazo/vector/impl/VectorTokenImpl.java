/*
 * Stores the interleaved string built by VectorEncoder.createToken, its length comparison with the
 * timestamp, and the encoded string that applyJumpTable sets later.
 */
package com.weldazo.vector.impl;

import com.weldazo.vector.api.VectorToken;

public class VectorTokenImpl implements VectorToken {

  /**
   * A positive length gap between input and timestamp; for example, a 10-character token against a
   * 13-digit timestamp gives 3, with tokenNotShorter false.
   */
  private int lengthDiff;
  private boolean tokenNotShorter;
  private String token;
  private String encoded;

  public VectorTokenImpl(String token, boolean notShorter, int diff){
    lengthDiff = diff;
    tokenNotShorter = notShorter;
    this.token = token;
  }

  @Override
  public String getEncoded() {
    // This is null until setEncoded runs.
    return encoded;
  }

  @Override
  public void setEncoded(String encodedToken){
    encoded = encodedToken;
  }

  @Override
  public String getToken() {
    return this.token;
  }

  @Override
  public int getLength() {
    // A null token reports length 0 instead of throwing.
    if(token == null){
      return 0;
    }
    return this.token.length();
  }

}
