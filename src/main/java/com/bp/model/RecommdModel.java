package com.bp.model;

/** An app recommended in the exit dialog. */
public class RecommdModel {
    public String pkgName;
    public String title;
    public String iconPath;
    public String recomPath;
    public String desc;
}
