package unnamed;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

    public static String ensureExternalDir(String paramString){
        File dir;
        String str;
        if (Environment.getExternalStorageState().equals("mounted")) {
            str = Environment.getExternalStorageDirectory().getPath() + paramString;
            dir = new File(str);
            if(!dir.exists())
                dir.mkdirs();
        } else
            str = "";
        return str;
    }
}
