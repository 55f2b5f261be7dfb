/*
 * Checks that each XML file in the app's layout folder inflates under the app theme inside a
 * Robolectric activity, collecting every failure so that one run reports all of them, and that two
 * drawables and three asset fonts decode to non-null objects.
 */
package com.mirorel.bueno.mirorel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app (src/main/res/layout) inflates under the app theme; images and fonts the code decodes load. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The theme is set before any inflation, so attributes that layouts take from the app
        // theme can resolve.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);
        List<String> failed = new ArrayList<>();
        // The relative path resolves against the working directory of the test run, normally the
        // module root; File.list() returns null if the folder is not there.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                // Reflection maps each file name to its generated field, so foo.xml becomes
                // R.layout.foo; a file with no field throws NoSuchFieldException and is recorded
                // like an inflation failure. attachToRoot is false, so the parent only supplies
                // layout params.
                inflater.inflate(R.layout.class.getField(name).getInt(null), parent, false);
            } catch (Exception e) {
                // Walks to the deepest cause, because an inflation error wraps the real problem
                // inside InflateException.
                Throwable c = e;
                while (c.getCause() != null) c = c.getCause();
                failed.add(name + ": " + c);
            }
        }
        // The message has one line per failing layout, in the form name: exception.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    @Test
    public void decodedImagesAndAssetFontsLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertNotNull(BitmapFactory.decodeResource(activity.getResources(), R.drawable.usflag));
        assertNotNull(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_v2));
        // Builds fonts/proximanovasoft_regular.ttf, _medium.ttf and _bold.ttf in turn.
        for (String font : new String[]{"regular", "medium", "bold"}) {
            assertNotNull(Typeface.createFromAsset(activity.getAssets(), "fonts/proximanovasoft_" + font + ".ttf"));
        }
    }
}
