package com.weldazo.vector.codec;

import com.weldazo.vector.api.JumpTableProvider;
import com.weldazo.vector.api.VectorToken;
import com.weldazo.vector.error.EmptyTokenException;
import com.weldazo.vector.error.JumpTableException;
import com.weldazo.vector.impl.VectorTokenImpl;
import com.weldazo.vector.token.util.TokenUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * This class provides the functionality to create and encode the vector token.
 */

public class VectorEncoder {

  private Random random = null;

  public VectorEncoder() {
    random = new Random();
  }

  /**
   * Returns '1' to '9'; nextInt(9) + 1 never yields 0, so padding never contains '0'.
   */
  private char randomDigit() {
    return Character.forDigit(random.nextInt(9) + 1, 10);
  }

  /**
   * Function to modify Token with the defined jumping table
   */
  private VectorToken applyJumpTable(VectorToken vToken, HashMap<String, String> jumpTable) {
    String token = vToken.getToken();
    int len = vToken.getLength();
    char chars[] = token.toCharArray();

    // Only odd indices hold the original token characters, as laid out by createToken; even
    // timestamp positions are left as they are.
    for (int index = 0; index < len; index++) {

      if (index % 2 == 0) {
        // current Index is even, so we skip the current index
        continue;
      }

      // Digits pass through unchanged, including the random padding.
      if(TokenUtils.isNumeric(token.substring(index,index+1))){
        continue;
      }

      // Keys are single-character strings, and only the first character of the mapped value is
      // used.
      chars[index] = jumpTable.get(String.valueOf(token.charAt(index))).charAt(0);
    }
    vToken.setEncoded(new String(chars));

    return vToken;
  }

  /**
   * Function to create a vector token from a string
   * @param token
   * @return
   */
  public VectorToken createToken(String token) throws EmptyTokenException {
    if(token.isEmpty()){
      throw new EmptyTokenException("The Vector Token cannot be Empty");
    }
    // Current time in milliseconds since the epoch, as decimal digits.
    String t2 = String.valueOf((new Date()).getTime());
    int t2Length = t2.length();
    int vTokenLength = token.length();

    int diff = vTokenLength - t2Length;
    boolean notShorter = true;

    if(t2Length > vTokenLength){
      notShorter = false;
      diff = diff * -1;
    }

    // For token "ab" and a 13-digit timestamp, len is 13, the result has 26 characters, diff is 11
    // and notShorter is false.
    int len = Math.max(t2Length, vTokenLength);

    char[] chars = new char[len * 2];

    for (int index = 0; index < len; index++) {
      // Odd positions hold the token characters
      int vTokenIndex = 2 * index + 1;
      if(index < vTokenLength){
        chars[vTokenIndex] = token.charAt(index);
      } else {
        chars[vTokenIndex] = randomDigit();
      }

      // Even positions hold the timestamp characters
      int t2Index = 2 * index;
      if(index < t2Length){
        chars[t2Index] = t2.charAt(index);
      } else {
        chars[t2Index] = randomDigit();
      }
    }

    String tokenString = new String(chars);
    VectorToken vToken = new VectorTokenImpl(tokenString, notShorter, diff);

    return vToken;
  }

  /**
   * Function to encode the provided token and provide encoded string
   * @param token
   * @return encoded String
   */
  public String encode(String token, JumpTableProvider jumpTableProvider) throws EmptyTokenException, JumpTableException {

    // The token is checked before the provider is consulted, so an empty token fails without
    // calling getJumpTable.
    VectorToken vToken = createToken(token);
    HashMap<String, String> jumpTable = validateJumpTable(jumpTableProvider);

    vToken = applyJumpTable(vToken, jumpTable);

    return vToken.getEncoded();
  }

  /**
   * Returns jump table fetched form provider after validating that it's in correct format
   * @param provider
   * @return
   * @throws NullPointerException
   * @throws JumpTableException
   */
  public HashMap<String, String> validateJumpTable(JumpTableProvider provider) throws JumpTableException{

    HashMap<String, String> jumpTable = provider.getJumpTable();

    // A null table raises NullPointerException, not JumpTableException.
    if(jumpTable == null){
      throw new NullPointerException("The jump table generated cannot be null.");
    }

    // With exactly 26 entries and every key from 'a' (97) to 'z' (122) present, no other keys can
    // exist.
    if(jumpTable.size() != 26){
      throw new JumpTableException("The jump table is not complete.");
    }

    for(int i = 97; i <= 122; i++){
      String key = Character.toString((char) i);
      if(jumpTable.containsKey(key)){
        continue;
      } else {
        throw new JumpTableException("Invalid entries in jump table.");
      }
    }

    return jumpTable;
  }

}
