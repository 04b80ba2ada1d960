// Stand-in for ButterKnife (butterknife): marker for a generated view binding.
package butterknife;

/**
 * Implemented by the generated {@code <Target>_ViewBinding} classes.
 */
public interface Unbinder {
}
