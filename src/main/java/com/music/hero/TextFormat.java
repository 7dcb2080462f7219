package com.music.hero;

public class TextFormat {
    public static String concat(String first, String second) {
        return first + second;
    }
}
