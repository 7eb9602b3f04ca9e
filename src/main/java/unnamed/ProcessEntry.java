/*
 * Plain mutable record held in Snapshot.entries, with no logic of its own.
 */
package unnamed;

public class ProcessEntry {
    public long startTime;
    public long endTime;
    public String packageName;
    public String name;
}
