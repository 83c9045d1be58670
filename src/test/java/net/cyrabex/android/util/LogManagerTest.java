/*
 * Robolectric tests of LogManager's day files in the app's files/log folder, each named by a
 * server date in yyyy-MM-dd form. The helpers build the folder path, compute the date a given
 * number of days before Utils.getServerDate(), and append text to a named file. One test checks
 * the 30-day cutoff and that _uploaded files are skipped when logs are read. The other checks that
 * an upload joins today's file onto an _uploaded file of the same day.
 */
package net.cyrabex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import net.cyrabex.android.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 操作日志：按服务端日期一天一个文件；超过 30 天的删掉；上传后改名 _uploaded 不再读出，同一天再上传时并入 */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    private static File dir() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "log");
    }

    private static String daysAgo(int days) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date today = f.parse(Utils.getServerDate());
        // Days become milliseconds as a long (24L) so the product cannot overflow int: 31 days is
        // 2,678,400,000 ms, which is past Integer.MAX_VALUE.
        return f.format(new Date(today.getTime() - days * 24L * 3600 * 1000));
    }

    private static void write(String name, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(dir(), name), true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void keepsThirtyDaysAndSkipsUploaded() throws Exception {
        write(daysAgo(30), "old-kept\n");
        write(daysAgo(31), "too-old\n");
        write(daysAgo(1) + "_uploaded", "sent\n");
        LogManager.getInstance().writeLog("today\n");
        // writeLog writes in the background, so the test waits for today's file before reading.
        LoggedIn.waitFor(() -> new File(dir(), Utils.getServerDate()).exists());

        ArrayList<String> lines = LogManager.getRecentLogs();
        // The lines are sorted because the order in which files are read is not asserted. A file
        // exactly 30 days old is kept, one 31 days old is dropped, and the _uploaded file
        // contributes nothing.
        assertEquals(Arrays.asList("old-kept", "today"), lines.stream().sorted().collect(java.util.stream.Collectors.toList()));
        // The file past the cutoff is deleted from disk, not just skipped when reading.
        assertFalse(new File(dir(), daysAgo(31)).exists());
    }

    @Test
    public void secondUploadOfTheDayIsAppended() throws Exception {
        String today = Utils.getServerDate();
        write(today + "_uploaded", "first\n");
        write(today, "second\n");
        LogManager.getInstance().uploadLogs();
        // The plain file for today disappearing shows that the upload has finished and its content
        // has moved into the _uploaded file.
        LoggedIn.waitFor(() -> !new File(dir(), today).exists());
        assertTrue(LogManager.getRecentLogs().isEmpty());
        // The earlier upload's text stays first and the new text is appended after it.
        assertEquals("first\nsecond\n", LogManager.readFile(new File(dir(), today + "_uploaded")));
    }
}
