/*
 * Archives installed APKs on the default user storage and reads those archives back. Each package
 * gets AppArchive/<package>/ holding archive.info, icon.png and one r<versionCode> folder per
 * stored version with <package>.apk inside, and a .nomedia file sits in AppArchive. storeArchive
 * resolves the installed package, writes the info and icon through storeArchiveInfo, then copies
 * the APK. getArchiveVersions and getArchiveVersionNames recover versions from folder names, and
 * loadArchiveInfo reads the label. A separate cache maps installed package names to PackageInfo.
 */
package com.github.belvilio.systempanel.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.github.belvilio.af.storage.Storage;
import com.github.belvilio.af.storage.StorageBase;
import com.github.belvilio.af.util.DrawableUtil;
import com.github.belvilio.af.util.FileUtil;
import com.github.belvilio.systempanel.SystemPanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackageHome {
    private static final String APK_SUFFIX = ".apk";

    private static final String ARCHIVE_DIR_NAME = "AppArchive";

    private static final String ARCHIVE_ICON_FILE_NAME = "icon.png";

    private static final String ARCHIVE_INFO_FILE_NAME = "archive.info";

    private static final String KEY_LABEL = "label";

    public static final int LATEST_VERSION = -1;

    private static final String NO_MEDIA = ".nomedia";

    /**
     * Shared empty result returned when a package has no archive folder.
     */
    private static final int[] NO_VERSIONS = new int[0];

    /**
     * Unmodifiable map from package name to PackageInfo, reused until a caller forces a reload.
     */
    private static Map<String, PackageInfo> installedPackageMap;

    /**
     * Filter for accepting only the "r<#>" folders (version archives) in the
     * archive directory.
     */
    private static final FilenameFilter VERSION_DIR_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            // The pattern is anchored at both ends, so find() here requires the whole name to
            // match: r12 and R12 pass, while r12b and r-1 do not.
            return VERSION_DIR_MATCHER.matcher(filename).find();
        }
    };

    /**
     * Pattern matcher that groups the numerical portion of the version folder
     * name.
     * 
     * @see #VERSION_DIR_FILTER
     */
    static final Pattern VERSION_DIR_MATCHER = Pattern.compile("^r(\\d+)$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Label is null when archive.info is missing or has no label line.
     */
    public static class ArchiveInfo {
        private File archiveFolder;
        private String label;
        private String packageName;

        ArchiveInfo(String packageName, String label, File archiveFolder) {
            this.packageName = packageName;
            this.label = label;
            this.archiveFolder = archiveFolder;
        }

        public String getLabel() {
            return label;
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * Returns null when icon.png does not exist or reading it throws IOException.
         */
        public Drawable loadIcon(Context context) {
            try {
                File iconImage = new File(archiveFolder, ARCHIVE_ICON_FILE_NAME);
                return readDrawable(context, iconImage);
            } catch (IOException ioe) {
            }
            return null;
        }
    }

    /**
     * Deletes the whole package folder, taking all versions plus archive.info and icon.png; an
     * IOException is logged and gives false.
     */
    public static boolean eraseAllArchiveVersions(final String packageName) {
        boolean success = false;
        try {
            File archiveFolder = getArchiveFolder(packageName);
            success = FileUtil.remove(archiveFolder);
        } catch (IOException ioe) {
            Log.e(SystemPanel.LOG_TAG, "eraseAllArchiveVersions() failed.", ioe);
        }
        return success;
    }

    /**
     * Removes only the r<versionCode> folder, leaving the package's info and icon behind.
     */
    public static boolean eraseArchiveVersion(final String packageName,
            final int versionCode) {
        boolean success = false;
        try {
            File archiveFolder = getArchiveVersionFolder(packageName,
                    versionCode);
            success = FileUtil.remove(archiveFolder);
        } catch (IOException ioe) {
            Log.e(SystemPanel.LOG_TAG, "eraseArchiveVersion() failed.", ioe);
        }
        return success;
    }

    public static File getArchiveFile(String packageName, int versionCode) {
        File versionFolder = getArchiveVersionFolder(packageName, versionCode);
        // For package com.example.app at versionCode 12 this yields
        // <storage>/AppArchive/com.example.app/r12/com.example.app.apk; the file need not exist.
        return new File(versionFolder, packageName + APK_SUFFIX);
    }

    private static File getArchiveFolder(String packageName) {
        return new File(getArchiveRootFolder(), packageName);
    }

    /**
     * Only the default user storage is used, unlike the developer marker check in Settings, which
     * scans every storage root.
     */
    protected static File getArchiveRootFolder() {
        // Always use the default storage
        StorageBase sdCard = Storage.get().getDefaultUserStorage();
        return new File(sdCard.getPath(), ARCHIVE_DIR_NAME);
    }

    private static File getArchiveVersionFolder(String packageName,
            int versionCode) {
        // A negative code gives a name such as r-1, which VERSION_DIR_FILTER rejects, so that
        // folder never shows up in getArchiveVersions.
        return new File(getArchiveFolder(packageName), "r" + versionCode);
    }

    public static String[] getArchiveVersionNames(Context context,
            String packageName, int versions[]) {
        PackageManager pm = context.getPackageManager();

        String versionNames[] = new String[versions.length];

        for (int i = 0; i < versions.length; ++i) {
            File apkFile = getArchiveFile(packageName, versions[i]);
            // Starts as (R12) and becomes, for example, 2.1 (R12) when PackageManager can parse
            // the archived APK; a missing or unreadable APK keeps the bare form.
            versionNames[i] = "(R" + versions[i] + ")";
            PackageInfo packageInfo = pm.getPackageArchiveInfo(
                    apkFile.getAbsolutePath(), 0);
            if (packageInfo != null)
                versionNames[i] = packageInfo.versionName + " " + versionNames[i];
        }

        return versionNames;
    }

    public static int[] getArchiveVersions(final String packageName) {
        int[] versions;
        File rootFolder = getArchiveRootFolder();
        if (!rootFolder.exists()) {
            versions = NO_VERSIONS;
        } else {
            // Enumerate all versions of the package from oldest to latest
            File folder = new File(rootFolder, packageName);
            if (!folder.exists()) {
                versions = NO_VERSIONS;
            } else {
                // listFiles returns null when the folder cannot be listed, which is treated as no
                // versions.
                File[] versionFolders = folder.listFiles(VERSION_DIR_FILTER);
                if (versionFolders == null) versionFolders = new File[0];
                versions = new int[versionFolders.length];
                for (int i = 0; i < versionFolders.length; ++i) {
                    Matcher matcher = VERSION_DIR_MATCHER
                            .matcher(versionFolders[i].getName());
                    // A fresh matcher must run find() before group(1); the filter already
                    // guaranteed that this name matches.
                    matcher.find();
                    versions[i] = Integer.parseInt(matcher.group(1));
                }
                // Sorted numerically, so folders r10, r9 and r100 give [9, 10, 100], oldest first.
                Arrays.sort(versions);
            }
        }
        return versions;
    }

    public static Map<String, PackageInfo> getInstalledPackages(Context context,
            boolean forceReload) {
        final long t = System.currentTimeMillis();
        synchronized (PackageHome.class) {
            // Only the cache check is locked; a reload runs outside the lock and replaces the
            // cached map when done.
            if (!forceReload && installedPackageMap != null)
                return installedPackageMap;
        }
        PackageManager pm = context.getPackageManager();
        final List<PackageInfo> installedPackages = pm
                .getInstalledPackages(0);
        final Map<String, PackageInfo> map = new HashMap<String, PackageInfo>();
        // If two entries share a package name, the later one wins.
        for (PackageInfo info : installedPackages)
            map.put(info.packageName, info);
        installedPackageMap = Collections.unmodifiableMap(map);
        Log.d(SystemPanel.LOG_TAG, "load time:" + (System.currentTimeMillis() - t));
        return installedPackageMap;
    }

    /**
     * Returns the archived application information.
     * 
     * @param context
     *            a context
     * @param packageName
     *            the application package name
     * @return the archived application information
     * @throws IOException
     */
    public static ArchiveInfo loadArchiveInfo(final Context context,
            final String packageName) throws IOException {
        ArchiveInfo archiveInfo = null;

        // Null is returned only when AppArchive is missing; a package with no folder or no info
        // file still gets an ArchiveInfo with a null label.
        File rootFolder = getArchiveRootFolder();
        if (rootFolder.exists()) {
            File archiveFolder = getArchiveFolder(packageName);

            String label = null;

            File infoIndexFile = new File(archiveFolder, ARCHIVE_INFO_FILE_NAME);
            if (infoIndexFile.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(infoIndexFile),
                            256);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String trimmedLine = line.trim();
                        if (trimmedLine.length() == 0
                                || trimmedLine.startsWith("#"))
                            continue;
                        // Blank and # lines are skipped, the key ends at the first '=', and a
                        // later label line replaces an earlier one. Keys are not trimmed, so label
                        // = x is ignored, while label=A=B gives the label A=B.
                        int splitIndex = trimmedLine.indexOf("=");
                        if (splitIndex == -1) {
                            // No key/value pair
                            continue;
                        }
                        String key = trimmedLine.substring(0, splitIndex);
                        if (KEY_LABEL.equals(key)) {
                            label = trimmedLine.substring(splitIndex + 1);
                        }
                    }
                } finally {
                    if (reader != null)
                        reader.close();
                }
            }

            archiveInfo = new ArchiveInfo(packageName, label, archiveFolder);
        }

        return archiveInfo;
    }

    /**
     * Returns null when the file does not exist; the stream is closed even if decoding throws.
     */
    static Drawable readDrawable(final Context context,
            final File imageFile) throws IOException {
        Drawable drawable = null;
        if (imageFile.exists()) {
            FileInputStream iconIS = null;
            try {
                iconIS = new FileInputStream(imageFile);
                Bitmap bitmap = BitmapFactory.decodeStream(iconIS);
                drawable = DrawableUtil.newBitmapDrawable(context
                        .getResources(), bitmap);
            } finally {
                if (iconIS != null) {
                    iconIS.close();
                }
            }
        }
        return drawable;
    }

    /**
     * Copies the application APK from the installation location to an archive.
     * 
     * @param context
     *            a context
     * @param packageName
     *            the package file source
     * @return -1 once the copy is complete
     * @throws IOException
     *             if an I/O error occurs
     */
    public static int storeArchive(final Context context, String packageName)
            throws IOException {
        // The steps run in order: resolve the installed package, check that its source APK exists,
        // create the version folder, delete any APK already stored for that versionCode, write
        // info and icon, then copy. Archiving the same version twice therefore replaces the first
        // copy.
        PackageManager pm = context.getPackageManager();

        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
            throw new IOException("Package not installed: " + packageName);
        }

        File originalFile = new File(packageInfo.applicationInfo.sourceDir);
        if (!originalFile.exists()) {
            throw new FileNotFoundException(packageName);
        }

        File backupFile = getArchiveFile(packageName, packageInfo.versionCode);
        File backupDirectory = backupFile.getParentFile();

        // mkdirs also creates AppArchive and the package folder on the first archive.
        if (!backupDirectory.exists() && !backupDirectory.mkdirs())
            throw new IOException("Cannot create storage directory: "
                    + backupDirectory.getAbsolutePath());

        if (backupFile.exists()) {
            // An APK already stored under this versionCode is replaced, not kept alongside the new
            // one.
            if (!backupFile.delete())
                throw new IOException("Cannot delete existing archive: "
                        + backupFile.getAbsolutePath());
        }

        // Store archive information
        storeArchiveInfo(context, packageName);

        int exitCode = -1;

        byte[] buffer = new byte[4096];

        InputStream is = null;
        OutputStream os = null;

        try {
            is = new FileInputStream(originalFile);
            os = new FileOutputStream(backupFile);
            int bytesRead;
            // Copies in 4096-byte chunks until read returns -1. Errors while closing either stream
            // are swallowed, so an exception from the copy itself is the one thrown.
            while ((bytesRead = is.read(buffer)) != -1)
                os.write(buffer, 0, bytesRead);
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                }
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                }
        }

        return exitCode;
    }

    /**
     * Stores application information.
     * 
     * @param context
     *            a context
     * @param packageName
     *            the application package name
     * @throws IOException
     */
    private static void storeArchiveInfo(final Context context,
            final String packageName) throws IOException {
        PackageManager pm = context.getPackageManager();

        PackageInfo packageInfo;
        try {
            // Resolved again here; a package that is no longer installed becomes an IOException
            // before anything is written.
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
            throw new IOException("Package not installed: " + packageName);
        }

        File archiveFolder = getArchiveFolder(packageName);
        if (!archiveFolder.exists() && !archiveFolder.mkdirs()) {
            throw new IOException("Cannot create storage directory: "
                    + archiveFolder.getAbsolutePath());
        }

        // Write out application properties
        File infoIndexFile = new File(archiveFolder, ARCHIVE_INFO_FILE_NAME);
        FileWriter writer = null;
        try {
            // archive.info is rewritten on each store with package= and label= lines, the format
            // loadArchiveInfo parses.
            writer = new FileWriter(infoIndexFile);
            writer.write("package=" + packageName + "\n");
            writer.write("label="
                    + packageInfo.applicationInfo.loadLabel(pm) + "\n");
        } finally {
            if (writer != null)
                writer.close();
        }

        // Store nomedia file in the archive root
        File noMedia = new File(getArchiveRootFolder(), NO_MEDIA);
        // createNewFile leaves an existing .nomedia alone; its boolean result is ignored.
        noMedia.createNewFile();

        Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
        // With no icon, icon.png is not written and ArchiveInfo.loadIcon later yields null.
        if (icon != null)
            writeDrawable(icon, new File(archiveFolder, ARCHIVE_ICON_FILE_NAME));
    }

    private static void writeDrawable(final Drawable drawable, final File imageFile)
            throws IOException {
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is saved directly; any other drawable is first drawn at
        // its intrinsic size onto a new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(canvas);
        }
        FileOutputStream iconOS = null;
        try {
            iconOS = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, iconOS);
        } finally {
            if (iconOS != null) {
                iconOS.close();
            }
        }
    }
}
