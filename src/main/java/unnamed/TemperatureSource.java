package unnamed;

import com.github.belvilio.systempanel.device.Cpu;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The recent CPU temperatures in °C, read from the sensor through Cpu.getTemperature.
 */
public class TemperatureSource {
    /**
     * Cap on kept readings; the oldest are dropped past it.
     */
    private static final int MAX_READINGS = 10;
    private static TemperatureSource instance;

    private final LinkedList<Double> readings = new LinkedList<>();

    public static synchronized TemperatureSource getInstance() {
        if (instance == null) {
            instance = new TemperatureSource();
        }
        return instance;
    }

    /**
     * Takes a reading and returns the recent ones, oldest first: none while the sensor gives no
     * data, else at least two, the first reading counting twice.
     */
    public synchronized List<Double> getTemperatures() {
        read();
        return new ArrayList<>(readings);
    }

    /**
     * Takes a reading and returns it, or the last one when the sensor gives none now; 0 when there
     * has never been one.
     */
    public synchronized double getCurrentTemperature() {
        read();
        return readings.isEmpty() ? 0 : readings.getLast();
    }

    private void read() {
        int tenths = Cpu.getTemperature();
        // No data leaves the readings untouched, so the last one stays current.
        if (tenths == Cpu.NO_TEMPERATURE_DATA) {
            return;
        }
        // The sensor gives tenths of a degree; e.g. 375 gives 37.5 °C.
        double celsius = tenths / 10.0;
        // The first reading is stored twice, so a non-empty list always has two points; e.g. a
        // first 375 gives [37.5, 37.5].
        if (readings.isEmpty()) {
            readings.add(celsius);
        }
        readings.add(celsius);
        while (readings.size() > MAX_READINGS) {
            readings.removeFirst();
        }
    }
}
