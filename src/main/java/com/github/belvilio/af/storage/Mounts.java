/*
 * Reads /proc/mounts once, in the constructor, and keeps each line as a Device record holding its
 * first four whitespace-separated fields: device, mount path, filesystem type and option string.
 * The records go into an unmodifiable collection in file order. getDevices returns that collection
 * and getDevice scans it for an exact path match. Nothing re-reads the file, so an instance is a
 * snapshot taken when it was built.
 */
package com.github.belvilio.af.storage;

import android.util.Log;

import com.github.belvilio.appfiles.AF;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class Mounts {
    public static class Device implements Comparable {

        String device;
        String path;
        String fsType;
        String attributes;

        /**
         * Orders by mount path with String.compareTo when the other object is a Device; any other
         * object falls back to the difference of the two hash codes.
         */
        @Override
        public int compareTo(Object another) {
            if (!(another instanceof Device)) {
                return hashCode() - another.hashCode();
            }

            Device o = (Device) another;
            return getPath().compareTo(o.getPath());
        }

        public String getAttributes() {
            return attributes;
        }

        public String getDevice() {
            return device;
        }

        public String getFsType() {
            return fsType;
        }

        public String getPath() {
            return path;
        }

        @Override
        public String toString() {
            return device + "; " + path + "; " + fsType + "; " + attributes;
        }
    }


    private static final File PROC_MOUNTS = new File("/proc/mounts");

    private Collection<Device> devices;

    public Mounts() {
        BufferedReader br = null;
        try {
            List<Device> mounts = new ArrayList<Device>();
            br = new BufferedReader(new FileReader(PROC_MOUNTS));
            // A line such as "/dev/block/sda1 /mnt/media ext4 rw,relatime 0 0" yields four fields;
            // the trailing numbers are ignored.
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                StringTokenizer tokenizer = new StringTokenizer(line);
                Device device = new Device();
                if (tokenizer.hasMoreTokens()) {
                    device.device = tokenizer.nextToken();
                    if (tokenizer.hasMoreTokens()) {
                        device.path = tokenizer.nextToken();
                        if (tokenizer.hasMoreTokens()) {
                            device.fsType = tokenizer.nextToken();
                            // A line is kept only once it has at least three tokens, and
                            // attributes stays null if there is no fourth. Adding the record
                            // before the fourth token is read still works, because the same object
                            // is filled in afterwards.
                            mounts.add(device);
                            if (tokenizer.hasMoreTokens()) {
                                device.attributes = tokenizer.nextToken();
                            }
                        }
                    }
                }
            }
            devices = Collections.unmodifiableCollection(mounts);
        } catch (IOException e) {
            Log.w(AF.LOG_TAG, "Error querying /proc/mounts.", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.w(AF.LOG_TAG, "Error querying /proc/stat.", e);
                }
            }
        }
    }

    /**
     * Compares with equals, so the argument must match the mount point exactly, with no trailing
     * slash; returns the first hit or null.
     */
    public Device getDevice(String path) {
        for (Device device : devices) {
            if (path.equals(device.getPath())) {
                return device;
            }
        }
        return null;
    }

    public Collection<Device> getDevices() {
        return devices;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (Device device : devices) {
            result.append(device.toString());
            result.append("\n");
        }
        return result.toString();
    }
}
