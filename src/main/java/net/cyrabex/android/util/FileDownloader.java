/*
 * Downloads one URL over HTTP into a file in a given directory, reporting progress and one final
 * status to an optional ProgressListener. download does blocking network and file I/O on the
 * calling thread. It uses these status codes: 0 for success, 1 for an empty URL or any error, 2
 * when the cancelled flag is seen, and 3 when external storage is not mounted. The reported flag
 * is reset at the start of each run, so the listener receives at most one status per run.
 */
package net.cyrabex.android.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader {
    
    private ProgressListener  listener;
    
    private String  url;
    
    private String  directory;
    
    private String  fileName;
    
    private boolean  cancelled = false;
    
    private boolean  reported = false;
    
    public FileDownloader(ProgressListener listener, String url, String directory, String fileName) {
        this.listener = listener;
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
    }
    
    private void notifyStatus(int status) {
        if(listener != null && !reported) {
            listener.onStatus(status);
            reported = true;
        }
    }
    
    public void download() {
        reported = false;
        
        if(url == null || url.length() == 0) {
            notifyStatus(1);
            return;
        }
        
        // Only the external storage state is checked. The directory argument is used exactly as
        // given.
        if(!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            notifyStatus(3);
            return;
        }
        
        URL myURL = null;
        
        OutputStream os = null;
        InputStream ins = null;
        
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        
        try {
            myURL = new URL(url);
            
            HttpURLConnection hconn = (HttpURLConnection)myURL.openConnection();
            // Allows 10 s to connect and 20 s between reads. A timeout throws and ends in status
            // 1.
            hconn.setConnectTimeout(10*1000);
            hconn.setReadTimeout(20*1000);
            hconn.setUseCaches(true);
            
            // openConnection does not connect yet; getInputStream below does. A cancel seen here
            // therefore stops before any request is sent.
            if (cancelled) {
                notifyStatus(2);
                return;
            }
            
            ins = hconn.getInputStream(); 
            
            bis = new BufferedInputStream(ins);
            
            if(cancelled) {
                notifyStatus(2);
                try {
                    bis.close();
                    ins.close();
                } catch(Exception e) {
                }
                return;
            }
            
            File dir = new File(directory);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            
            File file = new File(directory+File.separator+fileName);
            // FileOutputStream truncates an existing file with the same name.
            os = new FileOutputStream(file);
            bos = new BufferedOutputStream(os);
            
            byte[]  data = new byte[8*1024];
            int  len = 0;
            // getContentLength returns -1 when the server sends no length, so listeners can
            // receive a total of -1.
            int  total = hconn.getContentLength();
            int  count = 0;
            
            // read returns -1 at end of stream. Each chunk of up to 8 KB is written and the
            // running count is reported. Example: if every read fills the buffer, a 20,000-byte
            // body reports counts 8192, 16384 and 20000.
            while(!cancelled && (len=bis.read(data))>=0) {
                count += len;
                bos.write(data, 0, len);
                
                if(listener != null)
                    listener.onProgress(total, count);
            }
            
            // Closing the buffered streams also closes the file and network streams they wrap.
            // Setting them to null keeps the cleanup block below from closing them again if a
            // later step throws.
            bos.flush();
            bos.close();
            bos = null;
            
            bis.close();
            bis = null;
            
            if(cancelled) {
                notifyStatus(2);
                return;
            }
            
            notifyStatus(0);
            return;
        } catch(OutOfMemoryError e) {
            QfLog.logError("OutOfMemoryError");
        } catch(Exception e) {
            QfLog.logError("Exception");
        }
        
        if(bis != null) {
            try {
                bis.close();
                ins.close();
            } catch(Exception e) {
            }
        }
        
        if(bos != null) {
            try {
                bos.flush();
                bos.close();
                os.flush();
                os.close();
            } catch(Exception e) {
            }
        }
        
        notifyStatus(1);
    }
}
