/*
 * Supplies the letter map that VectorEncoder requires to hold exactly keys "a" to "z".
 */
package com.weldazo.vector.api;

import java.util.HashMap;

public interface JumpTableProvider {

  public HashMap<String, String> getJumpTable();

}
