/*
 * Maps URLs to files in a cache directory, which is on external storage when it is mounted and
 * otherwise the app's internal cache directory.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
    private File cacheDir;
    public FileCache(Context context){
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    		cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "LazyList");
		else
			cacheDir = context.getCacheDir();
		
        if(!cacheDir.exists())
            cacheDir.mkdirs();
    }
    public File getFile(String url){
        // The name is the URL's hashCode, so two URLs with equal hashes share one file.
        String filename = String.valueOf(url.hashCode());
        return new File(cacheDir, filename);
        
    }
    public void clear(){
    	File[] files = cacheDir.listFiles();
    	// listFiles gives null when the directory cannot be read.
    	if(files == null) return;
    	for(File f: files) f.delete();
    }
}
