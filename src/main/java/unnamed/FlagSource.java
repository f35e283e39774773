/*
 * Reports a flag's state as enabled, loading, or failed.
 */
package unnamed;

public interface FlagSource {
    boolean isEnabled();
    boolean isLoading();
    boolean isFailed();
}
