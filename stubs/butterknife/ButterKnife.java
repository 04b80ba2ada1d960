// Stand-in for ButterKnife (butterknife): runs the generated _ViewBinding of a target.
package butterknife;

import android.view.View;

import java.lang.reflect.InvocationTargetException;

/**
 * Binds the views of target found in source.
 */
public class ButterKnife {

    /**
     * Constructs {@code <TargetClass>_ViewBinding(target, source)}, looking up the superclasses when
     * a class has none; a target without any binding gets an empty Unbinder.
     */
    public static Unbinder bind(Object target, View source) {
        for (Class<?> cls = target.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
            try {
                Class<?> binding = Class.forName(cls.getName() + "_ViewBinding", true, cls.getClassLoader());
                return (Unbinder) binding.getConstructor(cls, View.class).newInstance(target, source);
            } catch (ClassNotFoundException e) {
                // no binding at this level
            } catch (ReflectiveOperationException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException("Unable to bind views for " + cls.getName(), cause);
            }
        }
        return () -> { };
    }
}
