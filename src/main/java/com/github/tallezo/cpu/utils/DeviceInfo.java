/*
 * Reads CPU facts from sysfs. The core count comes from consecutive cpuN directories. The maximum
 * clock is either parsed from cpu0's cpuinfo_max_freq file or taken from CpuInfo.getFrequencies.
 */
package com.github.tallezo.cpu.utils;

import com.gilonibasila.cpucooler.CoolerLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class DeviceInfo {
    private final static String CPU_DIR = "/sys/devices/system/cpu/";
    private final static String MAX_CPU_FREQ_FILE ="/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    private static boolean hasCpuFreqFile() {
        File file = new File(MAX_CPU_FREQ_FILE);
        return file.exists();
    }

	public static int countCpuCores() {
		int cpuCores = 0;
		
		
		// Probes cpu0 to cpu9 and stops at the first one missing, so the count is at most 10 and a
		// gap hides any later cores; e.g. cpu0 to cpu3 present gives 4.
		for (int i = 0; i < 10; i++) {
			File cpuFile = new File(CPU_DIR, "cpu" + i);
			if (cpuFile.exists() && cpuFile.isDirectory()) {
				cpuCores++;	
			} else {
				break;
			}
		}
		
		return cpuCores;
	}

    private static String readMaxCpuFreq() {
        String result = "0";
        DecimalFormat df = new DecimalFormat("0");
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(MAX_CPU_FREQ_FILE);
            br = new BufferedReader(fr, 512);

            final StringBuffer stringBuff = new StringBuffer();
            int byteChar;
            while ((byteChar = br.read()) != -1) {
                stringBuff.append((char) byteChar);
            }

            // The file holds kHz, and parseDouble ignores the trailing newline. Dividing by 1000
            // and formatting with pattern "0" rounds to whole MHz, so "1804800" gives "1805". Any
            // read or parse failure leaves "0".
            result = df.format(Double.parseDouble(stringBuff.toString()) / 1000);
        } catch (final Exception e) {

        } finally {

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    CoolerLog.logError("DeviceInfo", e);
                }
            }

            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    CoolerLog.logError("DeviceInfo", e);
                }
            }

        }
        return result;
    }

    public static String getMaxCpuFreq() {
        // Returns null when the file is absent; readMaxCpuFreq instead returns "0" when reading
        // fails.
        if (hasCpuFreqFile()) {
            return readMaxCpuFreq();
        }

        return null;
    }

    public static int getMaxCpuFreqMhz() {
        final int[] freqs = CpuInfo.getFrequencies();
        // Takes the second element of the array, so it needs at least two entries; integer
        // division drops the remainder.
        return freqs[1]/1000;
    }
}
