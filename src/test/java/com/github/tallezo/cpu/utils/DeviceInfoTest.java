package com.github.tallezo.cpu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.belvilio.systempanel.device.Cpu;
import com.github.belvilio.systempanel.device.FileFetch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void readsCoresAndMaximumFrequencyOfThisMachine() {
        int cores = DeviceInfo.countCpuCores();
        assertTrue(cores >= 1);
        // The count matches the last cpuN directory, numbered from 0.
        assertTrue(new File("/sys/devices/system/cpu/cpu" + (cores - 1)).isDirectory());
        // No cpuN beyond it exists, unless the count stopped at 10.
        assertTrue(cores == 10 || !new File("/sys/devices/system/cpu/cpu" + cores).exists());

        // Machines without cpufreq files give null here and 0 MHz below.
        String khz = FileFetch.firstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        if (khz == null) {
            assertNull(DeviceInfo.getMaxCpuFreq());
        } else {
            // The file holds kHz. For example, 2400000 reads as 2400 MHz, within 0.5.
            assertEquals(Long.parseLong(khz.trim()) / 1000.0, Double.parseDouble(DeviceInfo.getMaxCpuFreq()), 0.5);
        }
        assertEquals(Cpu.clockFrequency.getMaximum() / 1000, DeviceInfo.getMaxCpuFreqMhz());
    }
}
