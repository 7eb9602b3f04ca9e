package com.github.belvilio.systempanel.data;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Set;

/**
 * Contains application exclusions.
 */
public class Exclusions {
    private static final String FILE_NAME = "exclusions.dat";

    /**
     * The set is loaded once, on the first isExcluded call. All access happens under the class
     * lock.
     */
    private static boolean loaded = false;

    private static Set<String> packageNames;

    /**
     * Returns whether the package is excluded.
     * @param context  a context
     * @param packageName  the package name
     * @return whether the package is excluded
     */
    public static boolean isExcluded(Context context, String packageName) {
        synchronized (Exclusions.class) {
            if (!loaded)
                load(context);
            return packageNames.contains(packageName);
        }
    }

    /**
     * Loads the exclusion list from disk.
     * @param context  a context
     */
    private static void load(Context context) {
        synchronized (Exclusions.class) {
            packageNames = new HashSet<String>();

            // The file holds one package name per line. Blank lines are skipped, and other lines
            // are kept as read, without trimming. If the file is missing, only this app's own
            // package is excluded. Any other read error keeps whatever lines were read before it.
            // In every case loaded becomes true, so the file is never read again.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                        context.openFileInput(FILE_NAME)), 1024)) {
                String line;
                while ((line = br.readLine()) != null)
                    if (line.trim().length() > 0)
                        packageNames.add(line);
            } catch (FileNotFoundException fnfe) {
                // Exclude this package by default.
                String ourPackage = context.getPackageName();
                if (ourPackage != null)
                    packageNames.add(ourPackage);
            } catch (IOException ioe) {
                Log.e(Exclusions.class.getName(), "Cannot read " + FILE_NAME,
                        ioe);
            }
            loaded = true;
        }
    }

    /**
     * Saves the exclusion list.
     * @param context  a context
     */
    private static void save(Context context) {
        // The file is rewritten in full with one name per line. MODE_PRIVATE replaces the
        // previous contents. Line order follows HashSet iteration, so it is unspecified.
        synchronized (Exclusions.class) {
            try (OutputStreamWriter osw = new OutputStreamWriter(
                        context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE))) {
                try {
                    for (String packageName : packageNames)
                        osw.write(packageName + "\n");
                    osw.flush();
                } catch (IOException ioe2) {
                    Log.e(Exclusions.class.getName(), "Cannot write "
                            + FILE_NAME, ioe2);
                }
            } catch (IOException ioe) {
                Log.e(Exclusions.class.getName(), "Cannot write " + FILE_NAME,
                        ioe);
            }
        }
    }

    /**
     * Sets whether the package is excluded and saves the exclusion list.
     * 
     * @param context  a context
     */
    public static void setExcluded(Context context, String packageName,
            boolean excluded) {
        // This assumes the set already exists, which happens only through an earlier isExcluded
        // call that ran load(). Every change is written to disk right away.
        synchronized (Exclusions.class) {
            if (excluded)
                packageNames.add(packageName);
            else
                packageNames.remove(packageName);
            save(context);
        }
    }
}
