package com.github.belvilio.systempanel.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Environment;

import com.github.belvilio.af.storage.Storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes drawing into a bitmap produce real pixels, which the icon test reads
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PackageHomeTest {
    private static final String PKG = "com.example.hot";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void probeThisTestsStorage() {
        // Called before each test so Storage looks at this test's storage rather than what an
        // earlier test saw.
        Storage.refresh();
    }

    /** Installs PKG at versionCode with an APK of the given content; returns the package info. */
    private PackageInfo install(int versionCode, String apk) throws IOException {
        File apkFile = tmp.newFile();
        Files.write(apkFile.toPath(), apk.getBytes(StandardCharsets.UTF_8));
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.sourceDir = apkFile.getPath();
        info.applicationInfo.nonLocalizedLabel = "Hot App";
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }

    private static String archived(int versionCode) throws IOException {
        return new String(Files.readAllBytes(PackageHome.getArchiveFile(PKG, versionCode).toPath()),
                StandardCharsets.UTF_8);
    }

    private File archiveFolder() {
        // Archives live under AppArchive/<package> on external storage, with one folder per
        // package.
        return new File(Environment.getExternalStorageDirectory(), "AppArchive/" + PKG);
    }

    @Test
    public void archivesAnInstalledApkAndErasesIt() throws IOException {
        install(42, "apk 42");

        assertEquals(-1, PackageHome.storeArchive(context, PKG));

        assertEquals("apk 42", archived(42));
        assertArrayEquals(new int[] {42}, PackageHome.getArchiveVersions(PKG));
        // With no version name from the APK, only "(R<versionCode>)" is shown.
        assertArrayEquals(new String[] {"(R42)"},
                PackageHome.getArchiveVersionNames(context, PKG, new int[] {42}));
        assertEquals("Hot App", PackageHome.loadArchiveInfo(context, PKG).getLabel());
        assertTrue(PackageHome.eraseArchiveVersion(PKG, 42));
        assertEquals(0, PackageHome.getArchiveVersions(PKG).length);
        // Erasing the last version leaves the package folder in place; only
        // eraseAllArchiveVersions removes it.
        assertTrue(PackageHome.eraseAllArchiveVersions(PKG));
        assertFalse(archiveFolder().exists());
    }

    @Test
    public void archivingAgainReplacesTheSameVersionAndAddsNewOnes() throws IOException {
        install(42, "old");
        PackageHome.storeArchive(context, PKG);
        // Archiving the same versionCode again overwrites the stored APK instead of adding a
        // second copy.
        install(42, "new");
        PackageHome.storeArchive(context, PKG);
        assertEquals("new", archived(42));

        install(43, "apk 43");
        PackageHome.storeArchive(context, PKG);
        PackageInfo parsed = new PackageInfo();
        parsed.packageName = PKG;
        parsed.versionName = "1.3";
        // Only version 43 gets parsed info, so only it shows a version name before "(R43)".
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(
                PackageHome.getArchiveFile(PKG, 43).getAbsolutePath(), parsed);
        int[] versions = PackageHome.getArchiveVersions(PKG);
        assertArrayEquals(new int[] {42, 43}, versions);
        assertArrayEquals(new String[] {"(R42)", "1.3 (R43)"},
                PackageHome.getArchiveVersionNames(context, PKG, versions));
        // The .nomedia file sits in AppArchive itself, one level above the package folder.
        assertTrue(new File(archiveFolder().getParentFile(), ".nomedia").exists());
    }

    @Test
    public void versionsComeOnlyFromVersionFoldersInNumericOrder() {
        assertEquals(0, PackageHome.getArchiveVersions(PKG).length);
        // Only "r" or "R" followed by digits counts, and the other names are ignored. 10 sorts
        // after 9 as a number, not as text.
        for (String name : new String[] {"r10", "r9", "R7", "rX", "r", "tmp"})
            assertTrue(new File(archiveFolder(), name).mkdirs());
        assertArrayEquals(new int[] {7, 9, 10}, PackageHome.getArchiveVersions(PKG));
        // An unknown package gives an empty array, not null.
        assertEquals(0, PackageHome.getArchiveVersions("com.example.none").length);
        assertFalse(PackageHome.eraseArchiveVersion(PKG, 8));
    }

    @Test
    public void archiveInfoReadsTheLastLabelLine() throws IOException {
        // No folder gives null, while a folder without archive.info gives info whose label is
        // null.
        assertNull(PackageHome.loadArchiveInfo(context, PKG));

        assertTrue(archiveFolder().mkdirs());
        assertNull(PackageHome.loadArchiveInfo(context, PKG).getLabel());
        Files.write(new File(archiveFolder(), "archive.info").toPath(),
                "# label=comment\nlabel=First\n\nno pair\n  label=a=b  \nother=x\n"
                        .getBytes(StandardCharsets.UTF_8));
        // Lines are trimmed, the value is everything after the first '=', and the last label line
        // wins over "First".
        assertEquals("a=b", PackageHome.loadArchiveInfo(context, PKG).getLabel());
    }

    @Test
    public void storeArchiveFailsForMissingPackagesAndApks() throws IOException {
        // A package that is not installed fails with a plain IOException. One whose APK file is
        // gone fails with FileNotFoundException.
        try {
            PackageHome.storeArchive(context, PKG);
            fail();
        } catch (IOException expected) {
            assertFalse(expected instanceof FileNotFoundException);
        }
        PackageInfo info = install(42, "apk");
        assertTrue(new File(info.applicationInfo.sourceDir).delete());
        try {
            PackageHome.storeArchive(context, PKG);
            fail();
        } catch (FileNotFoundException expected) {
        }
        // Neither failure leaves an archive folder behind.
        assertFalse(archiveFolder().exists());
    }

    @Test
    public void aDrawnIconIsStoredAndLoadedBack() throws IOException {
        install(42, "apk");
        // A drawable that is not a bitmap comes back as an 8×8 bitmap of its rendering, and pixel
        // (4, 4) lies inside the red fill.
        ShapeDrawable icon = new ShapeDrawable();
        icon.getPaint().setColor(Color.RED);
        icon.setIntrinsicWidth(8);
        icon.setIntrinsicHeight(8);
        shadowOf(context.getPackageManager()).setUnbadgedApplicationIcon(PKG, icon);
        PackageHome.storeArchive(context, PKG);

        BitmapDrawable loaded = (BitmapDrawable) PackageHome.loadArchiveInfo(context, PKG)
                .loadIcon(context);
        assertEquals(8, loaded.getBitmap().getWidth());
        assertEquals(Color.RED, loaded.getBitmap().getPixel(4, 4));
    }
}
