package com.github.belvilio.af.storage;

import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.Artists;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

import java.io.File;

/**
 * A media store volume together with the storage bases it covers. A null volumeName selects the
 * external content URIs.
 */
public class MediaIndex implements Parcelable {
    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static Parcelable.Creator<MediaIndex> CREATOR = new Parcelable.Creator<MediaIndex>() {
        @Override
        public MediaIndex createFromParcel(Parcel in) {
            return new MediaIndex(in);
        }

        @Override
        public MediaIndex[] newArray(int size) {
            return new MediaIndex[size];
        }
    };


    public static enum Type {
        GLOBAL,
        INTERNAL,
        EXTERNAL,
    }

    private final static String EXTERNAL_VOLUME_NAME = "external";

    private Type type;

    private String volumeName;
    private StorageBase[] storageBases;
    private StorageBase cacheStorageBase;

    /**
     * The single base serves both as the only storage base and as the cache base.
     */
    public MediaIndex(Type type, String volumeName, StorageBase base) {
        this(type, volumeName, new StorageBase[]{base}, base);
    }

    public MediaIndex(Type type, String volumeName, StorageBase[] storageBases, StorageBase cacheStorageBase) {
        this.type = type;
        this.volumeName = volumeName;
        this.storageBases = storageBases;
        this.cacheStorageBase = cacheStorageBase;
    }

    /**
     * Fields must be read in the order writeToParcel writes them: type ordinal, volume name, base
     * count, each base, cache base.
     */
    MediaIndex(Parcel in) {
        // Kept as GLOBAL when the stored ordinal matches no constant of this enum.
        type = Type.GLOBAL;
        int ti = in.readInt();
        volumeName = in.readString();
        storageBases = new StorageBase[in.readInt()];
        for (int i = 0; i < storageBases.length; i++) {
            storageBases[i] = in.readParcelable(StorageBase.class.getClassLoader());
        }
        cacheStorageBase = in.readParcelable(StorageBase.class.getClassLoader());
        // The ordinal is read first to keep the stream order, but it is resolved to a constant
        // only after the remaining fields.
        Type[] types = Type.values();
        for (Type t : types) {
            if (t.ordinal() == ti) {
                type = t;
                break;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Retrieve the Uri used to access to all <i>albums</i> in the Music store.
     *
     * @return The Uri.
     */
    public Uri getAudioAlbumsUri() {
        return volumeName == null ? Albums.EXTERNAL_CONTENT_URI : Albums.getContentUri(volumeName);
    }

    /**
     * Retrieve the Uri used to access to all <i>artists</i> in the Music store.
     *
     * @return The Uri.
     */
    public Uri getAudioArtistsUri() {
        return volumeName == null ? Artists.EXTERNAL_CONTENT_URI : Artists.getContentUri(volumeName);
    }

    /**
     * Retrieve the Uri used to access media items in the Music store.
     *
     * @return The Uri.
     */
    public Uri getAudioMediaUri() {
        return volumeName == null ? Audio.Media.EXTERNAL_CONTENT_URI : Audio.Media.getContentUri(volumeName);
    }

    /**
     * Retrieve the Uri used to access a specific playlist's members, in the Music store.
     *
     * @return The Uri.
     */
    public Uri getAudioPlaylistsMembersUri(int playlistId) {
        // This URI needs an explicit volume name, so null falls back to "external".
        return Audio.Playlists.Members.getContentUri(volumeName == null ? EXTERNAL_VOLUME_NAME : volumeName, playlistId);
    }

    /**
     * Retrieve the Uri used to access all playlists, in the Music store.
     *
     * @return The Uri.
     */
    public Uri getAudioPlaylistsUri() {
        return volumeName == null ? Audio.Playlists.EXTERNAL_CONTENT_URI : Audio.Playlists.getContentUri(volumeName);
    }

    /**
     * Return the storage base used for cache.
     *
     * @return The cache storage base.
     */
    public StorageBase getCacheStorageBase() {
        return cacheStorageBase;
    }


    /**
     * Camera storage folders as a path name, appropriate to the storage unit.
     * No guarantee is made that these folders currently exist.
     *
     * @return Folder path names.
     */
    public String[] getCameraRollImageFolders() {
        String[] folders = new String[storageBases.length];
        for (int i = 0; i < folders.length; i++) {
            // One DCIM path per storage base, in the same order as storageBases.
            folders[i] = new File(storageBases[i].getPath(), Environment.DIRECTORY_DCIM).getAbsolutePath();
        }
        return folders;
    }

    /**
     * Retrieve the Uri used to access all <i>image buckets</i> in the Media store.
     *
     * @return The Uri.
     */
    public Uri getImagesBucketsUri() {
        // The same images URI with the query parameter distinct=true added.
        return getImagesMediaUri().buildUpon().appendQueryParameter("distinct", "true").build();
    }

    /**
     * Retrieve the Uri used to access media items in the Media store.
     *
     * @return The Uri.
     */
    public Uri getImagesMediaUri() {
        return volumeName == null ? Images.Media.EXTERNAL_CONTENT_URI : Images.Media.getContentUri(volumeName);
    }


    /**
     * Retrieve the StorageBase unit(s) associated with this index.
     *
     * @return The storage unit(s).
     */
    public StorageBase[] getStorageBases() {
        // Returns the internal array itself, so changes made by the caller affect this index.
        return storageBases;
    }

    public Type getType() {
        return type;
    }

    /**
     * Retrieve the Uri used to access media items in the Media store.
     *
     * @return The Uri.
     */
    public Uri getVideoMediaUri() {
        return volumeName == null ? Video.Media.EXTERNAL_CONTENT_URI : Video.Media.getContentUri(volumeName);
    }

    @Override
    public String toString() {
        // Uses "external" for a null volume name, matching the URI fallbacks.
        return getClass().getName() + ":" + (volumeName == null ? EXTERNAL_VOLUME_NAME : volumeName);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match MediaIndex(Parcel). storageBases must not be null, since its
        // length is written.
        out.writeInt(type.ordinal());
        out.writeString(volumeName);
        out.writeInt(storageBases.length);
        for (StorageBase sb : storageBases) {
            out.writeParcelable(sb, flags);
        }
        out.writeParcelable(cacheStorageBase, flags);
    }
}
