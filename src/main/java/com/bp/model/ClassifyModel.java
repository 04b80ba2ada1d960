package com.bp.model;

/** An item of the classify panel: another wallpaper app. */
public class ClassifyModel {
    public String pkgName;
    public String name;
    public String iconPath;
}
