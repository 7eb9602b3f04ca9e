package com.github.belvilio.systempanel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExclusionsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String own = context.getPackageName();

    /** Each test, and any test after it, starts like a new app process reading its own files. */
    @Before
    @After
    public void forgetLoadedList() throws Exception {
        // Clearing this static flag makes the next call read exclusions.dat again instead of
        // answering from memory. The field is looked up by its name as a string, so renaming it
        // breaks these tests.
        Field loaded = Exclusions.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
    }

    private File file() {
        return context.getFileStreamPath("exclusions.dat");
    }

    @Test
    public void exclusionsPersistAcrossRestarts() throws Exception {
        // With nothing saved yet, the app's own package counts as excluded.
        assertTrue(Exclusions.isExcluded(context, own));
        assertFalse(Exclusions.isExcluded(context, "com.example.hot"));

        Exclusions.setExcluded(context, "com.example.hot", true);
        Exclusions.setExcluded(context, own, false);

        assertEquals(Arrays.asList("com.example.hot"), Files.readAllLines(file().toPath()));
        forgetLoadedList();
        assertTrue(Exclusions.isExcluded(context, "com.example.hot"));
        assertFalse(Exclusions.isExcluded(context, own));
    }

    @Test
    public void savedListSkipsBlankLinesKeepsOthersAsWrittenAndDropsTheDefault() throws Exception {
        // Once a file exists it replaces the default, so the own package is no longer excluded.
        // Whitespace-only lines are dropped, and other lines keep their spaces.
        Files.write(file().toPath(), "com.a\n\n  \n com.b\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(Exclusions.isExcluded(context, "com.a"));
        assertTrue(Exclusions.isExcluded(context, " com.b"));
        assertFalse(Exclusions.isExcluded(context, "com.b"));
        assertFalse(Exclusions.isExcluded(context, own));

        Exclusions.setExcluded(context, "com.c", true);
        // Compared as sets because the order of the written lines is not pinned.
        assertEquals(new HashSet<>(Arrays.asList("com.a", " com.b", "com.c")),
                new HashSet<>(Files.readAllLines(file().toPath())));
    }
}
