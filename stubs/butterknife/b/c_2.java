// Stand-in for ButterKnife (butterknife.internal.Utils): view lookup used by generated bindings.
package butterknife.b;

import android.view.View;

/**
 * Helpers for the generated _ViewBinding classes.
 */
public final class c_2 {

    /** findRequiredViewAsType: the view with id under source, as cls. */
    public static <T> T c(View source, int id, String who, Class<T> cls) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        return cls.cast(view);
    }
}
