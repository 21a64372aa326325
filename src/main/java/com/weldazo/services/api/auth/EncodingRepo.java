/*
 * Supplies a letter-substitution table to the encoder through the JumpTableProvider interface;
 * MapmyIndiaVectorKey passes an instance to VectorEncoder.encode when it encodes the map SDK key
 * it sends in the vs header.
 */
package com.weldazo.services.api.auth;

import com.weldazo.vector.api.JumpTableProvider;

import java.util.HashMap;

/**
 * The type Encoding repo.
 */
class EncodingRepo implements JumpTableProvider {
    @Override
    public HashMap<String, String> getJumpTable() {
        // A new map is built on every call, so a caller that changes the returned table does not
        // affect later calls; it holds one entry for each of the 26 lowercase letters a to z and
        // none for digits, uppercase letters or other characters.
        HashMap<String, String> jumpTable = new HashMap<>();
        jumpTable.put("a", "f");
        jumpTable.put("b", "x");
        jumpTable.put("c", "s");
        jumpTable.put("d", "w");
        jumpTable.put("e", "y");
        jumpTable.put("f", "u");
        jumpTable.put("g", "v");
        jumpTable.put("h", "z");
        jumpTable.put("i", "b");
        jumpTable.put("j", "t");
        jumpTable.put("k", "r");
        jumpTable.put("l", "i");
        jumpTable.put("m", "p");
        jumpTable.put("n", "e");
        jumpTable.put("o", "q");
        jumpTable.put("p", "h");
        jumpTable.put("q", "n");
        jumpTable.put("r", "c");
        jumpTable.put("s", "o");
        jumpTable.put("t", "g");
        jumpTable.put("u", "m");
        jumpTable.put("v", "a");
        jumpTable.put("w", "d");
        jumpTable.put("x", "l");
        jumpTable.put("y", "j");
        jumpTable.put("z", "k");

        return jumpTable;
    }
}
