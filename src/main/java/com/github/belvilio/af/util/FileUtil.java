/*
 * Helpers for copying, resolving, locating, deleting and measuring files. remove and size walk
 * folder trees through getCanonicalFile, so each visited path is resolved before it is tested.
 * remove refuses to step outside the canonical folder it started from, and size skips paths it has
 * already counted.
 */
package com.github.belvilio.af.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;

public class FileUtil {
    public static void copyFile(File src, File dst) throws IOException {
        try (FileChannel inChannel = new FileInputStream(src).getChannel();
             FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }
    }
    
    public static File getCanonicalFile(File file) throws IOException {
    	synchronized(FileUtil.class) {
	        // Up to three attempts swallow NoSuchElementException; a fourth call lets any
	        // exception reach the caller. The class lock serialises all callers.
	        for(int ii = 0; ii < 3; ++ii) {
	            try {
	                return file.getCanonicalFile();
	            } catch(NoSuchElementException nsee) {}
	        }
	        return file.getCanonicalFile();
    	}
    }
    
    public static String getFirstFile(String... files) {
    	for(String file : files) {
    		File f = new File(file);
    		// Null when no path both exists and can be read, including when none are given.
    		if (f.exists() && f.canRead()) return file;
    	}
    	return null;
    }
    
    public static boolean remove(File file) throws IOException {
        file = getCanonicalFile(file);
        if (!file.exists()) return false;
        if (!file.canWrite()) return false;
        return removeRecurse(file.getAbsolutePath(), file);
    }
    
    private static boolean removeRecurse(String path, File file) throws IOException {
        file = getCanonicalFile(file);
        // Appending the separator keeps /a/bc from counting as inside /a/b; a link resolving
        // outside the start folder fails here and stops the whole removal.
        if (!(file.getPath() + File.separator).startsWith(path + File.separator)) return false;
        if (file.isDirectory()) {
        	// A folder that cannot be listed is left to delete(), which fails unless it is empty.
        	File[] children = file.listFiles();
        	if (children != null) {
        		for(File child : children) {
        			// Stops at the first failure; children deleted before it stay deleted.
        			if (!removeRecurse(path, child)) return false;
        		}
        	}
        }
        if (!file.canWrite()) return false;
        return file.delete();
    }
    
    public static long size(File file) {
    	return size(file, new HashSet<String>());
    }
    
    private static long size(File file, Set<String> files) {
    	long size = 0;
        try {
        	file = getCanonicalFile(file);
            // Canonical paths already counted contribute nothing, which prevents loops and double
            // counting through links.
            if (files.contains(file.getAbsolutePath())) return 0;
            if (!file.exists()) return 0;
        	size = file.length();
        	files.add(file.getAbsolutePath());
        	if (file.isDirectory() &&
        			file.canRead()) {
        		File[] children = file.listFiles();
        		if (children != null) {
	        		for(File child : children) {
	                    size += size(child, files);
	        		}
        		}
        	}
        } catch(IOException ioe) {
        	// Only this file's own resolution can land here, since each child catches its own
        	// failures, so an unresolvable entry counts as zero while its siblings still count.
        	size = 0;
        }
        return size;
    }
}
