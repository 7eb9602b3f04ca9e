package com.github.belvilio.af.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static File write(File file, int length) throws IOException {
        byte[] data = new byte[length];
        // A repeating byte pattern, so a shifted or truncated copy changes the content.
        for (int i = 0; i < length; i++) data[i] = (byte) (i * 7);
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void copiesMeasuresAndRemovesATree() throws IOException {
        File dir = tmp.newFolder("tree");
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdir());
        File src = write(new File(dir, "a.bin"), 5000);
        File dst = new File(sub, "b.bin");

        FileUtil.copyFile(src, dst);

        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dst.toPath()));
        // Size adds each folder's own length to the file bytes: two 5000-byte files give 10000.
        assertEquals(dir.length() + sub.length() + 10000, FileUtil.size(dir));
        assertTrue(FileUtil.remove(dir));
        assertFalse(dir.exists());
    }

    @Test
    public void copyReplacesLongerContent() throws IOException {
        File src = write(tmp.newFile("src"), 10);
        File dst = write(tmp.newFile("dst"), 100);
        // The destination starts at 100 bytes; the copy must leave exactly 10, not overwrite in
        // place.
        FileUtil.copyFile(src, dst);
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dst.toPath()));
    }

    @Test
    public void sizeCountsLinkedFilesOnceAndMissingAsZero() throws IOException {
        File dir = tmp.newFolder("dir");
        File file = write(new File(dir, "f"), 300);
        Files.createSymbolicLink(new File(dir, "link").toPath(), file.toPath());
        // The link adds nothing, so a linked file counts once.
        assertEquals(dir.length() + 300, FileUtil.size(dir));
        // A missing file sizes as 0 rather than throwing.
        assertEquals(0, FileUtil.size(new File(dir, "missing")));
    }

    @Test
    public void removeStopsAtLinksLeadingOutside() throws IOException {
        // Removing a missing path reports false.
        assertFalse(FileUtil.remove(new File(tmp.getRoot(), "missing")));

        File outside = tmp.newFolder("outside");
        File kept = write(new File(outside, "kept"), 10);
        File dir = tmp.newFolder("dir");
        Files.createSymbolicLink(new File(dir, "link").toPath(), outside.toPath());
        // A link into another folder makes remove report false and leaves the linked files in
        // place.
        assertFalse(FileUtil.remove(dir));
        assertTrue(kept.exists());

        // A sibling whose name merely starts with the removed folder's name is outside too.
        File box = tmp.newFolder("box");
        File sibling = tmp.newFolder("box2");
        File siblingFile = write(new File(sibling, "kept"), 10);
        Files.createSymbolicLink(new File(box, "link").toPath(), sibling.toPath());
        assertFalse(FileUtil.remove(box));
        assertTrue(siblingFile.exists());
    }

    @Test
    public void firstFileIsTheFirstReadableExistingOne() throws IOException {
        String missing = new File(tmp.getRoot(), "missing").getPath();
        String a = tmp.newFile("a").getPath();
        String b = tmp.newFile("b").getPath();
        // Missing paths are skipped; the first existing, readable one wins.
        assertEquals(a, FileUtil.getFirstFile(missing, a, b));
        assertNull(FileUtil.getFirstFile(missing));
        // No arguments give null.
        assertNull(FileUtil.getFirstFile());
    }
}
