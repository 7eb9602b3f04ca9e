/*
 * Immutable pair of strings held in Snapshot.pairs; neither string is checked for null.
 */
package unnamed;

public class KeyValue {
    public final String key;
    public final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
