/*
 * Immutable value pairing a storage Type with a path, both required to be non-null at
 * construction. Instances are equal when type and path both match, and travel through a Parcel as
 * the type's ordinal followed by the path. The Type constants carry the user and removable flags
 * that isUser and isRemovable report.
 */
package com.github.belvilio.af.storage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable class defining a base Storage location.
 */
public class StorageBase implements Parcelable {
    public static final Parcelable.Creator<StorageBase> CREATOR = 
            new Parcelable.Creator<StorageBase>() {
                @Override
                public StorageBase createFromParcel(Parcel source) {
                    // An ordinal matching no constant falls back to USER_EXTERNAL; the int must be
                    // read before the string to mirror writeToParcel.
                    Type type = Type.USER_EXTERNAL;
                    int typeInt = source.readInt();
                    for(Type t : Type.values()) {
                        if (t.ordinal() == typeInt) {
                            type = t;
                            break;
                        }
                    }
                    return new StorageBase(type, source.readString());
                }
                @Override
                public StorageBase[] newArray(int size) {
                    return new StorageBase[size];
                }};

    /**
     * SYSTEM_ROOT is neither user nor removable, USER_INTERNAL is user only, and USER_EXTERNAL is
     * both.
     */
    public enum Type {
        SYSTEM_ROOT(false, false),
        USER_INTERNAL(true, false),
        USER_EXTERNAL(true, true);

        boolean user;
        boolean removable;
        Type(boolean user, boolean removable) {
            this.user = user;
            this.removable = removable;
        }
    }

    private Type type;
    private String path;

    public StorageBase(Type type, String path) {
        if (type == null) {
            throw new IllegalArgumentException("Type cannot be null.");
        }
        if (path == null) {
            throw new IllegalArgumentException("Path cannot be null.");
        }
        this.type = type;
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StorageBase) {
            StorageBase base = (StorageBase)o;
            return type.equals(base.type) && path.equals(base.path);
        }
        return false;
    }
    
    public String getPath() {
        return path;
    }

    public Type getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // XOR of the same two fields that equals compares, so equal instances share a hash.
        return type.hashCode() ^ path.hashCode();
    }
    
    public boolean isRemovable() {
        return type.removable;
    }

    public boolean isUser() {
        return type.user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ordinals are written, so reordering the Type constants changes what already parceled
        // data decodes to.
        dest.writeInt(type.ordinal());
        dest.writeString(path);
    }
}
