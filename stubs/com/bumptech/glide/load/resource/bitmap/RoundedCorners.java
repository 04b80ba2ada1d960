// Stand-in for Glide (com.bumptech.glide.load.resource.bitmap): the corner radius of a rounded transform.
package com.bumptech.glide.load.resource.bitmap;

/**
 * Rounds the bitmap corners by radius pixels (applied by RequestOptions.transform).
 */
public class RoundedCorners {
    public final int radius;

    public RoundedCorners(int radius) {
        this.radius = radius;
    }
}
