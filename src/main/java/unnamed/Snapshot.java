/*
 * Plain mutable aggregate that ReportSource returns, gathering device info, record arrays, pairs
 * and metrics under one timestamp.
 */
package unnamed;

import com.github.tallezo.cpu.utils.DeviceInfo;

public class Snapshot {
    public long timestamp;
    public DeviceInfo device;
    public Section[] sections;
    public ProcessEntry[] entries;
    public KeyValue[] pairs;
    public CoolingStats metrics;
}
