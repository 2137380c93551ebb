package com.fentafen.dilidili;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fentafen.dilidili.db.DBUserRecordHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here, run by the README's start command and not by the tests: launches
 * HomeActivity in Robolectric as Android would, with the stand-in server, and saves a picture of
 * the home screen under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends BrowserTestBase {

    @Test
    public void start() throws Exception {
        startServer();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View firstShortcut = home.findViewById(R.id.home_word_nav_view).findViewWithTag(0);
        // the content server's entries show, and are cached
        waitFor(() -> shortcutName(firstShortcut).equals("嘀哩嘀哩")
                && DBUserRecordHelper.getInstance(home).queryHomeFourIconsTable().size() == 4);
        // Pictures have no completion check, so this waits a further 2000 ms for them to load.
        long picturesLoaded = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > picturesLoaded);

        View screen = home.getWindow().getDecorView();
        // With the configured qualifiers, 360 by 640 dp at xhdpi (2x) gives a bitmap of about 720
        // by 1280 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // target/ must already exist, or FileOutputStream throws.
        File file = new File("target/home-screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Home screen: " + file);
    }
}
