/*
 * Walks a first launch against a stub server and saves a PNG of each screen it passes. The splash
 * is built with the server's pay and open-API URLs as the "api" and "openapi" extras. The guide
 * intent that the splash starts for a result is built as its own activity and its next button is
 * clicked. A cancelled result is then fed back to the splash, and the test waits for the
 * register/login choice before the last capture. Native graphics mode and the fixed 360x640dp hdpi
 * qualifiers give the views a real size to draw at.
 */
package net.cyrabex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * 启动命令（README）：mvn -B test -Dtest=StartApp
 * 启动 stubs/stubserver，带 api/openapi 启动 SplashActivity，把经过的每个界面存成
 * target/screens/*.png：启动页、首次启动的新功能引导、注册/登录选择。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    /**
     * Draws the activity's decor view into an ARGB_8888 bitmap of the decor's own width and
     * height. It writes the result as target/screens/<name>.png and prints the path together with
     * the activity's class name.
     */
    static void save(Activity activity, String name) throws Exception {
        // Runs the pending main-looper work first, so posted updates have been applied before the
        // view is measured and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs creates the folder on the first capture and does nothing if the folder already
        // exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png (" + activity.getClass().getSimpleName() + ")");
    }

    @Test
    public void start() throws Exception {
        // The server is stopped in the finally block, so a failing step does not leave it running.
        StubServer server = new StubServer(0).start();
        try {
            Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                    .putExtra("api", server.payUrl()).putExtra("openapi", server.openApiUrl());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            save(splash, "1-splash");
            // Robolectric records the start of the guide but does not launch it, so the guide
            // activity is built here from that recorded intent.
            Intent guide = shadowOf(splash).getNextStartedActivityForResult().intent;
            NewFunctionGuideActivity guideActivity =
                    Robolectric.buildActivity(NewFunctionGuideActivity.class, guide).setup().get();
            save(guideActivity, "2-guide");
            guideActivity.findViewById(R.id.next_layout).performClick();
            // RESULT_CANCELED is delivered as the guide's result, as in StartTest.finishGuide. The
            // splash is then polled until showsChoice holds.
            shadowOf(splash).receiveResult(guide, Activity.RESULT_CANCELED, null);
            LoggedIn.waitFor(() -> StartTest.showsChoice(splash));
            save(splash, "3-choice");
        } finally {
            server.stop();
        }
    }
}
