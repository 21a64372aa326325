/*
 * Holds interleaved token text and the encoded form that VectorEncoder's jump-table step sets.
 */
package com.weldazo.vector.api;

public interface VectorToken {

   public String getEncoded();
   public void setEncoded(String encoded);
   public String getToken();
   public int getLength();

}
