// Stand-in for Glide (com.bumptech.glide): entry point handing out request managers.
package com.bumptech.glide;

import android.content.Context;

/**
 * Image loading entry point: {@code Glide.with(context).load(...).into(view)}.
 */
public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
