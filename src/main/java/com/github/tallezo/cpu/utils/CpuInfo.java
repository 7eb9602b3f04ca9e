package com.github.tallezo.cpu.utils;

import com.github.belvilio.systempanel.device.Cpu;

/**
 * CPU frequency settings of core 0, as read by systempanel's CpuClockFrequency.
 */
public class CpuInfo {

    /**
     * Returns {minimum, maximum} in kHz; each is 0 when its file is missing or unreadable.
     */
    public static int[] getFrequencies() {
        return new int[] { Cpu.clockFrequency.getMinimum(), Cpu.clockFrequency.getMaximum() };
    }
}
