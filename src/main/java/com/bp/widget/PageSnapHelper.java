package com.bp.widget;

/**
 * The pager snap helper used by the wallpaper banner; all behaviour comes from SnapHelper.
 */
public class PageSnapHelper extends SnapHelper {
}
