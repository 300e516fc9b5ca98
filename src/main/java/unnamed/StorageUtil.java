/*
 * Returns the external storage root joined with subPath, creating the folders if needed, or an
 * empty string when storage is not mounted. subPath is appended as is, so it needs its leading
 * slash.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

    public static String ensureExternalDir(String subPath){
        File dir;
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getPath() + subPath;
            dir = new File(path);
            if(!dir.exists())
                dir.mkdirs();
        } else
            path = "";
        return path;
    }
}
