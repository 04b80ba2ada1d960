package com.bp.launcher.model;

/** An installed app. */
public class App {
    public String _label;
    public String _packageName;
}
