/*
 * Stores text in files under external storage. An instance keeps one key=value file: setKey
 * appends entries and getKey looks a key up by scanning every line. The static ReadFile and
 * WriteFile pair moves exactly two lines into and out of any given file. Each call opens and
 * closes its own stream, so nothing stays open between calls.
 */
package gardazo.voicemodem;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class Config {
    private File configFile;

    public Config(String f) {
        // The name is resolved against the external storage root, and a missing file is created
        // empty so that getKey can read it without a not-found error; a creation failure is only
        // printed.
        configFile = new File(Environment.getExternalStorageDirectory(), f);
        try {
            if (!configFile.exists()) {
                configFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件前两行
     * @param f
     * @return 前两行内容，不足两行或出错时为 null
     */
    public static String[] ReadFile(File f) {
        String[] cache = null;
        if (f != null) {
            try {
                InputStream inputStream = new FileInputStream(f);
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream));
                String dataLen = reader.readLine();
                String data = reader.readLine();
                if (dataLen != null && data != null)
                    cache = new String[]{dataLen, data};
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cache;
    }

    /**
     * 将前两个元素分行写入文件
     * @param f
     * @param lines
     */
    public static void WriteFile(File f, String[] lines) {
        if (f != null && lines != null) {
            PrintWriter fout;
            try {
                // A PrintWriter on a File truncates it first, so afterwards the file holds just
                // these two lines, which is the shape ReadFile expects to read back.
                fout = new PrintWriter(f);
                fout.println(lines[0]);
                fout.println(lines[1]);
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getKey(String key) {
        String result = "";
        try {
            InputStream inputStream = new FileInputStream(configFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            try {
                String line;
                // Every line is checked and the last match wins, so after setKey("a","1") then
                // setKey("a","2") the result is "2"; an absent key leaves the empty string, and
                // for a line like a=b=c only "b" is returned.
                while ((line = reader.readLine()) != null) {
                    String line_temp[] = line.split("=");
                    if (line_temp[0].equals(key))
                        result = line_temp[1];
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setKey(String key, String value) {
        try {
            // Append mode keeps earlier entries, so repeated keys pile up and depend on getKey's
            // last-match rule.
            PrintWriter fos = new PrintWriter(new FileOutputStream(configFile, true));
            fos.println(key + "=" + value);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
