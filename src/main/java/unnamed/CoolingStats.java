/*
 * Plain mutable data holder that Snapshot keeps as its metrics field; it has no logic of its own.
 */
package unnamed;

public class CoolingStats {
    public int cpuLevel;
    public long maxTime;
    public long minTime;
    public long totalTime;
    public long lastTime;
    public int count;
    public int thresholdLevel;
    public boolean enabled;
}
