package com.music.hero;

/** Its callers pass strings that they hide as byte arrays; none is decoded here, so nothing is tracked. */
public class Tracker {
    public static void decode(byte[] data, byte[] key) {
    }
}
