// Stand-in for Glide (com.bumptech.glide.request.transition): the (unused) display transition.
package com.bumptech.glide.request.transition;

/**
 * Transition passed with a resource; the stand-in always passes null.
 */
public interface Transition<R> {
}
