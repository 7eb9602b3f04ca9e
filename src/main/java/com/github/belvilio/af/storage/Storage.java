/*
 * Chooses one storage layout for the device by probing candidate mount folders in a fixed order
 * and keeping the first that passes: /mnt/sdcard-ext, then /mnt/emmc, then
 * /mnt/sdcard/external_sd, then /mnt/sdcard/_ExternalSD, and otherwise the primary external
 * storage folder alone. Each layout fills three lists: the user locations, those same locations
 * followed by the root, and the media indices over them. One shared instance is built lazily by
 * get() and replaced by refresh(), and findMediaIndex maps a location back to the index that
 * covers it.
 */
package com.github.belvilio.af.storage;

import android.os.Environment;

import com.github.belvilio.appfiles.AndroidEnvironment;
import com.github.belvilio.af.device.Device;

import java.io.File;

/**
 * Detects common Android static storage locations.
 */
public class Storage {
    private static Storage storage;
    private static final String MNT_SDCARD_EXT = "/mnt/sdcard-ext";
    private static final String MNT_EMMC = "/mnt/emmc";
    private static final String MNT_SDCARD_EXTERNAL_SD = "/mnt/sdcard/external_sd";
    private static final String MNT_SDCARD__EXTERNALSD = "/mnt/sdcard/_ExternalSD";

    /**
     * Always the first file storage entry, which every layout makes a user location because the
     * root is placed last.
     */
    private final StorageBase DEFAULT;
    private final StorageBase[] FILE_STORAGE;
    private final StorageBase ROOT = new StorageBase(StorageBase.Type.SYSTEM_ROOT, "/");
    private final MediaIndex[] MEDIA_INDICES;
    private final StorageBase[] USER_FILE_STORAGE;

    public Storage() {
    	// True while the current candidate passes; each later block runs only if every earlier one
    	// failed, and resets it to true before testing its own folder.
    	boolean _ok=true;
        // Final fields can be assigned only once, so every branch fills these locals and the
        // fields are set together at the end.
        StorageBase[] FILE_STORAGE=null;
        MediaIndex[] MEDIA_INDICES=null;
        StorageBase[] USER_FILE_STORAGE=null;
        Mounts mounts = new Mounts();
        File _dirfile = new File(MNT_SDCARD_EXT);
        
    	// The folder must exist and be readable and writable, and below SDK level 14 it must also
    	// appear in the mount table; for example, on level 10 a present but unmounted folder is
    	// rejected.
    	if(!(_dirfile.exists())||!(_dirfile.canRead())||!(_dirfile.canWrite())||!(AndroidEnvironment.SDK >= 14||mounts.getDevice(MNT_SDCARD_EXT) != null)){
    		_ok=false;
    	}
    	if(_ok){
    		// Here the primary external storage folder is the non-removable user location and the
    		// probed folder is the removable one.
    		StorageBase _SDCARD = new StorageBase(StorageBase.Type.USER_INTERNAL,Environment.getExternalStorageDirectory().getAbsolutePath());
    		StorageBase _EXTERNAL_SDCARD = new StorageBase(StorageBase.Type.USER_EXTERNAL,_dirfile.getAbsolutePath());
    		
    		USER_FILE_STORAGE = new StorageBase[] { _SDCARD, _EXTERNAL_SDCARD };
    		FILE_STORAGE = new StorageBase[] { _SDCARD, _EXTERNAL_SDCARD, ROOT };
    		MEDIA_INDICES = new MediaIndex[] { new MediaIndex(MediaIndex.Type.GLOBAL, null, new StorageBase[] { _SDCARD, _EXTERNAL_SDCARD }, _SDCARD) };
    	}
    	if(!_ok){
    		_ok=true;
    		_dirfile = new File(MNT_EMMC);
    		if(!(_dirfile.exists())||!(_dirfile.canRead())||!(_dirfile.canWrite())){
    			_ok=false;
    		}
    		if(_ok){
    			// Unlike the first candidate, this one needs a mount entry at every SDK level.
    			if(mounts.getDevice(MNT_EMMC) == null){
    				_ok=false;
    			}
    		}
    		if(_ok){
    			// Roles are swapped here: the probed folder is internal and the primary folder is
    			// treated as removable.
    			StorageBase _EMMC = new StorageBase(StorageBase.Type.USER_INTERNAL,_dirfile.getAbsolutePath());
    			StorageBase _SDCARD = new StorageBase(StorageBase.Type.USER_EXTERNAL,Environment.getExternalStorageDirectory().getAbsolutePath());
    			
    			USER_FILE_STORAGE = new StorageBase[] { _EMMC, _SDCARD, };
    			FILE_STORAGE = new StorageBase[] { _EMMC, _SDCARD, ROOT };
    			// Two separate indices, one per location, so findMediaIndex has to search for the
    			// match.
    			MEDIA_INDICES = new MediaIndex[] { 
    					new MediaIndex(MediaIndex.Type.INTERNAL,  "phoneStorage", _EMMC),
    					new MediaIndex(MediaIndex.Type.EXTERNAL,  null, _SDCARD),
    			};
    			
    		}
    	}
    	if(!_ok){
    		_ok=true;
    		_dirfile = new File(MNT_SDCARD_EXTERNAL_SD);
    		// These last two candidates need only to exist and be mounted; readability and
    		// writability are not checked.
    		if(!(_dirfile.exists())||(mounts.getDevice(MNT_SDCARD_EXTERNAL_SD) == null)){
    			_ok=false;
    		}

    		if(_ok){
    			StorageBase _SDCARD = new StorageBase(StorageBase.Type.USER_INTERNAL,Environment.getExternalStorageDirectory().getAbsolutePath());
    			StorageBase _EXTERNAL_SDCARD = new StorageBase(StorageBase.Type.USER_EXTERNAL,_dirfile.getAbsolutePath());
    			
    			USER_FILE_STORAGE = new StorageBase[] { _SDCARD, _EXTERNAL_SDCARD };
    			FILE_STORAGE = new StorageBase[] { _SDCARD, _EXTERNAL_SDCARD, ROOT };
    			MEDIA_INDICES = new MediaIndex[] { new MediaIndex(MediaIndex.Type.GLOBAL, null, new StorageBase[] { _SDCARD, _EXTERNAL_SDCARD }, _SDCARD) };
    			
    			
    		}
    	}
    	
    	if(!_ok){
    		_ok=true;
    		_dirfile = new File(MNT_SDCARD__EXTERNALSD);
    		if(!(_dirfile.exists())||(mounts.getDevice(MNT_SDCARD__EXTERNALSD) == null)){
    			_ok=false;
    		}

    		if(_ok){
    			StorageBase _SDCARD = new StorageBase(StorageBase.Type.USER_INTERNAL,Environment.getExternalStorageDirectory().getAbsolutePath());
    			StorageBase _EXTERNAL_SDCARD = new StorageBase(StorageBase.Type.USER_EXTERNAL,_dirfile.getAbsolutePath());
    			
    			USER_FILE_STORAGE = new StorageBase[] { _SDCARD, _EXTERNAL_SDCARD };
    			FILE_STORAGE = new StorageBase[] { _SDCARD, _EXTERNAL_SDCARD, ROOT };
    			MEDIA_INDICES = new MediaIndex[] { new MediaIndex(MediaIndex.Type.GLOBAL, null, new StorageBase[] { _SDCARD, _EXTERNAL_SDCARD }, _SDCARD) };
    			
    			
    		}
    	}
    	
    	if(!_ok){
    		_ok=true;
    		// Fallback with a single user location whose type follows whether Device reports the
    		// external storage as removable.
    		StorageBase.Type _type = Device.isExternalStorageRemovable()?
    			StorageBase.Type.USER_EXTERNAL:StorageBase.Type.USER_INTERNAL;
    		StorageBase _SDCARD = new StorageBase(_type,Environment.getExternalStorageDirectory().getAbsolutePath());

    		USER_FILE_STORAGE = new StorageBase[] { _SDCARD };
    		FILE_STORAGE = new StorageBase[] { _SDCARD, ROOT };
    		MEDIA_INDICES = new MediaIndex[] { new MediaIndex(MediaIndex.Type.GLOBAL, null,  _SDCARD) };
    	}
    	
    	this.FILE_STORAGE=FILE_STORAGE;
        this.MEDIA_INDICES=MEDIA_INDICES;
        this.USER_FILE_STORAGE=USER_FILE_STORAGE;
        this.DEFAULT=this.FILE_STORAGE[0];
    }

    /**
     * Locks on the class so that concurrent first calls build only one instance.
     */
    public static Storage get() {
        synchronized(Storage.class) {
            if (storage == null) {
                storage = new Storage();
            }
            return storage;
        }
    }

    public static void refresh() {
        synchronized(Storage.class) {
            // Builds a new instance unconditionally; callers that kept the old one still see the
            // old layout.
            storage = new Storage();
        }
    }

    public MediaIndex findMediaIndex(StorageBase base) {
        // With one index it is returned for any base, even ROOT; with several, bases are matched
        // by type and path, and null means none covers it, as for ROOT in the two-index layout.
        if (MEDIA_INDICES.length == 1) {
            return MEDIA_INDICES[0];
        }
        for(MediaIndex index : MEDIA_INDICES) {
            for(StorageBase testbase : index.getStorageBases()) {
                if (base.equals(testbase)) {
                    return index;
                }
            }
        }
        return null;
    }

    public StorageBase getDefaultUserStorage() {
        return DEFAULT;
    }

    public StorageBase[] getFileStorage() {
        return FILE_STORAGE;
    }
    
    public MediaIndex[] getMediaIndices() {
        return MEDIA_INDICES;
    }
    
    public StorageBase getRootFileStorage() {
        return ROOT;
    }
    
    public StorageBase[] getUserFileStorage() {
        return USER_FILE_STORAGE;
    }
}
