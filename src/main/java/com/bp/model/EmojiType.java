package com.bp.model;

/** An emoji that can be shared. */
public class EmojiType {
    public String title;
    public String resourcePath;
}
