/*
 * Callback that receives a single double value.
 */
package unnamed;

public interface DataCallback {
    void accept(double value);
}
