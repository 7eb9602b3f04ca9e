package com.github.belvilio.af.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;

import com.github.belvilio.af.device.Device;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * Fixed bases used to check that type and path come back from a parcel.
     */
    private static final StorageBase CARD =
            new StorageBase(StorageBase.Type.USER_EXTERNAL, "/mnt/card");
    private static final StorageBase PHONE =
            new StorageBase(StorageBase.Type.USER_INTERNAL, "/mnt/phone");

    @Test
    public void withoutExtraCardsThePrimaryStorageIsTheOnlyUserStorage() {
        // This machine has none of the vendor card folders, so the last layout is chosen.
        Storage.refresh();
        Storage storage = Storage.get();

        // Device must agree with the platform on whether primary storage is removable.
        assertEquals(Environment.isExternalStorageRemovable(), Device.isExternalStorageRemovable());
        // Expected primary base: external type when removable, else internal, at the primary
        // storage path.
        StorageBase primary = new StorageBase(Device.isExternalStorageRemovable()
                ? StorageBase.Type.USER_EXTERNAL : StorageBase.Type.USER_INTERNAL,
                Environment.getExternalStorageDirectory().getAbsolutePath());
        StorageBase root = storage.getRootFileStorage();
        assertEquals(primary, storage.getDefaultUserStorage());
        assertArrayEquals(new StorageBase[] {primary}, storage.getUserFileStorage());
        // File storage lists the user storage first, then the root.
        assertArrayEquals(new StorageBase[] {primary, root}, storage.getFileStorage());
        assertEquals(new StorageBase(StorageBase.Type.SYSTEM_ROOT, "/"), root);

        // A single index answers for every base, even the root that it does not list.
        MediaIndex index = storage.findMediaIndex(root);
        assertSame(storage.getMediaIndices()[0], index);
        assertEquals(MediaIndex.Type.GLOBAL, index.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, index.getImagesMediaUri());
        assertArrayEquals(new String[] {new File(primary.getPath(), "DCIM").getAbsolutePath()},
                index.getCameraRollImageFolders());
    }

    private static <T> T unparcel(Parcel parcel, Class<T> type) {
        // Rewinds before reading, since writing leaves the position at the end.
        parcel.setDataPosition(0);
        T value = parcel.readParcelable(type.getClassLoader(), type);
        // Recycled here, so callers must not use the parcel afterwards.
        parcel.recycle();
        return value;
    }

    @Test
    public void mediaIndexAndItsBasesComeBackFromAParcel() {
        MediaIndex index = new MediaIndex(MediaIndex.Type.INTERNAL, "phoneStorage",
                new StorageBase[] {PHONE, CARD}, CARD);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(index, 0);

        MediaIndex copy = unparcel(parcel, MediaIndex.class);

        assertEquals(MediaIndex.Type.INTERNAL, copy.getType());
        assertEquals(index.toString(), copy.toString());
        assertArrayEquals(new StorageBase[] {PHONE, CARD}, copy.getStorageBases());
        assertEquals(CARD, copy.getCacheStorageBase());
        assertEquals(index.getAudioPlaylistsMembersUri(3), copy.getAudioPlaylistsMembersUri(3));
    }

    @Test
    public void unknownTypeOrdinalsReadAsDefaultsAndTheRestStillFollows() {
        Parcel parcel = Parcel.obtain();
        // Written by hand in the order MediaIndex and then StorageBase read them: type ordinal 9,
        // a null name, one base, no cache base, then a base with ordinal 9.
        parcel.writeInt(9);
        parcel.writeString(null);
        parcel.writeInt(1);
        parcel.writeParcelable(CARD, 0);
        parcel.writeParcelable(null, 0);
        parcel.writeInt(9);
        parcel.writeString("/mnt/odd");
        parcel.setDataPosition(0);

        MediaIndex index = MediaIndex.CREATOR.createFromParcel(parcel);
        // Reading a base right after proves the index took exactly its own fields.
        StorageBase base = StorageBase.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Out-of-range ordinal 9 reads as GLOBAL for the index and USER_EXTERNAL for the base.
        assertEquals(MediaIndex.Type.GLOBAL, index.getType());
        assertArrayEquals(new StorageBase[] {CARD}, index.getStorageBases());
        assertNull(index.getCacheStorageBase());
        assertEquals(MediaIndex.class.getName() + ":external", index.toString());
        assertEquals(new StorageBase(StorageBase.Type.USER_EXTERNAL, "/mnt/odd"), base);
    }

    @Test
    public void mountsListEachMountLineInFileOrder() throws IOException {
        List<String[]> expected = new ArrayList<>();
        // Expected values come from this host's /proc/mounts, so the test needs a Linux host.
        for (String line : Files.readAllLines(new File("/proc/mounts").toPath())) {
            StringTokenizer tokenizer = new StringTokenizer(line);
            // Lines with fewer than four fields are skipped; the size check requires Mounts to
            // skip them too.
            if (tokenizer.countTokens() >= 4) {
                expected.add(new String[] {tokenizer.nextToken(), tokenizer.nextToken(),
                        tokenizer.nextToken(), tokenizer.nextToken()});
            }
        }
        Mounts mounts = new Mounts();

        assertEquals(expected.size(), mounts.getDevices().size());
        Iterator<Mounts.Device> devices = mounts.getDevices().iterator();
        for (String[] fields : expected) {
            Mounts.Device device = devices.next();
            assertArrayEquals(fields, new String[] {device.getDevice(), device.getPath(),
                    device.getFsType(), device.getAttributes()});
        }
        // Lookup by mount path returns the same Device object the list holds.
        assertSame(mounts.getDevices().iterator().next(), mounts.getDevice(expected.get(0)[1]));
        assertNull(mounts.getDevice("/no/such/mount"));
    }
}
