/*
 * Loads images into ImageView targets by URL, checking a memory cache, then a file cache, then the
 * network. displayImage records the URL each view wants and either shows a cached bitmap or shows
 * a placeholder and queues a BitmapLoader on a five-thread pool. The loader decodes or downloads
 * the image, caches it, and posts a BitmapDisplayer to the handler. At each hand-off,
 * imageViewReused drops results for views that now want another URL.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.renlarel.ilife.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 一个异步图像下载器，下载好后回调给UI线程。
 */
public class ImageLoader {
    MemoryCache memoryCache=new MemoryCache();
    /**
     * Holds the latest URL for each view. The weak keys let views be collected, and the map is
     * synchronized because loader threads read it while the UI thread writes it.
     */
    private Map<ImageView, String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    FileCache fileCache;
    ExecutorService executor;
    /**
     * Bound to the Looper of the constructing thread, so BitmapDisplayer runs on the UI thread
     * only if the loader is built there.
     */
    Handler handler=new Handler();
    
    final int stubImageRes = R.drawable.img_list_start; //默认占位图
 
    public ImageLoader(Context context){
        fileCache=new FileCache(context);
        executor=Executors.newFixedThreadPool(5);
    }
    
    
    /**
     * 展示对应的图片 
     * @param url url任务
     * @param imageView imageView目标
     */
    public void displayImage(String url, ImageView imageView){
         // Recorded before the cache lookup, so a pending task for this view's earlier URL sees a
         // mismatch and discards its result.
         imageViews.put(imageView, url);
        Bitmap bitmap=memoryCache.get(url);
        if(bitmap!=null)
            imageView.setImageBitmap(bitmap);
        else{
            queuePhoto(url, imageView);
            imageView.setImageResource(stubImageRes);
        }
    }

    /**
     * 异步下载对应的图片
     * @param url url任务
     * @param imageView imageView目标
     */
    private void queuePhoto(String url, ImageView imageView){
        ImageTask p=new ImageTask(url, imageView);
        executor.submit(new BitmapLoader(p));
    }

    /**
     * 如果没有缓存，加载对应的图片
     * @return 对应的解码后的图片
     */
    private Bitmap getBitmap(String url) {
        // A file saved by an earlier download of the same URL is decoded here without any network
        // access.
        File f=fileCache.getFile(url);

        //from SD cache
        Bitmap b = decodeFile(f);
        if(b!=null)
            return b;

        //from web
        try {
            Bitmap bitmap=null;
            URL imageUrl = new URL(url);
            HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            try {
                InputStream is=conn.getInputStream();
                OutputStream os = new FileOutputStream(f);
                boolean copied = false;
                try {
                    StreamUtils.copyStream(is, os);
                    copied = true;
                } finally {
                    os.close();
                    // A partial file from a failed copy is deleted so that a later decodeFile
                    // never reads a truncated image.
                    if (!copied)
                        f.delete();
                }
            } finally {
                conn.disconnect();
            }
            bitmap = decodeFile(f);
            return bitmap;
        } catch (Throwable ex){
           ex.printStackTrace();
           if(ex instanceof OutOfMemoryError)
               memoryCache.clear();
           return null;
        }
    }

    /**
     * 解码图像用以显示
     * @param f 需要解码的文件
     */
    private Bitmap decodeFile(File f){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream stream1=new FileInputStream(f);
            BitmapFactory.decodeStream(stream1,null,o);
            stream1.close();
            
            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE=70;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            // Halves the size until one more halving would take either side below 70. For example,
            // 500x300 becomes 250x150 (scale 2), then 125x75 (scale 4); 62 is under 70, so the
            // scale stays 4.
            while(true){
                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            FileInputStream stream2=new FileInputStream(f);
            Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        	e.printStackTrace();
        }
        // A missing cache file, the usual case on first load, ends here silently, and getBitmap
        // treats the null as a miss.
        return null;
    }
    
    //task for the queue
    class ImageTask{
        public String url;
        public ImageView imageView;
        
        public ImageTask(String u, ImageView i){
            url=u; 
            imageView=i;
        }
    }
    
    /**
     * 从任务池中拿取任务执行。下载图像并回调显示。
     */
    class BitmapLoader implements Runnable {
        ImageTask photoToLoad;
        BitmapLoader(ImageTask photoToLoad){
            this.photoToLoad = photoToLoad;
        }
        @Override
        public void run() {
        	try{
	            if(imageViewReused(photoToLoad))
	                return;
	       		 //从线程池中取得一个URL，从缓存中拿，如果没有就下载回调。
	            Bitmap bmp = getBitmap(photoToLoad.url);
	            // The result is cached before the reuse check, so later requests for the URL
	            // benefit even if this view has moved on.
	            memoryCache.put(photoToLoad.url, bmp);
	            if(imageViewReused(photoToLoad)) return;
	            BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
	            handler.post(bd);
        	}catch (Throwable e){
        		e.printStackTrace();
        	}
        }
    }
    /**
     * Returns true when the view has no entry or its latest URL differs from this task's URL.
     */
    boolean imageViewReused(ImageTask photoToLoad){
        String tag=imageViews.get(photoToLoad.imageView);
        if(tag==null || !tag.equals(photoToLoad.url))
            return true;
        return false;
    }
    
    /**
     * 在UI线程中给ImageView指定Bitmap
     */
    class BitmapDisplayer implements Runnable{
        Bitmap bitmap;
        ImageTask photoToLoad;
        public BitmapDisplayer(Bitmap b, ImageTask p){
            bitmap=b;
            photoToLoad=p;
        }
        @Override
        public void run() {
            // Checked again on the UI thread, because the view may have been given a new URL after
            // this was posted.
            if(imageViewReused(photoToLoad)) return;
            if(bitmap!=null)
                photoToLoad.imageView.setImageBitmap(bitmap);
            else
                photoToLoad.imageView.setImageResource(stubImageRes);
        }
    }

    /**
     * Both caches are emptied, but queued or running tasks continue.
     */
    public void clearCache() {
    	memoryCache.clear();
        fileCache.clear();
    }

}
