// Stand-in for ButterKnife (butterknife): handle of a generated view binding.
package butterknife;

/**
 * Implemented by the generated {@code <Target>_ViewBinding} classes.
 */
public interface Unbinder {
    /** Releases the bound views from the target. */
    void unbind();
}
