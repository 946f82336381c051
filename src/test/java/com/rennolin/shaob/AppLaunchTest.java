/*
 * Runs the app from its launcher entry against the local CpsServer. The launcher activity is built
 * from the manifest's launch intent, and the activity it starts next is checked to be
 * VestMainActivity and then built by hand. Its window is laid out at a fixed pixel size and its
 * first page must list cards. The visible texts are then printed in tree order, and the screen is
 * drawn into target/launch.png.
 */
package com.rennolin.shaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.VestMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: the launcher intent of the manifest, with the stand-in backend on 127.0.0.1.
 * It prints the texts of the screen it lands on and writes target/launch.png (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLaunchTest {

    @Test
    public void launcherOpensTheTimeCardListWithTheSampleCards() throws Exception {
        // Points BaseAddress.HOST at the local server before any activity sends a request.
        AppTestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Robolectric only records activities a screen starts, so the next screen is taken from
        // the splash's record and built explicitly with that same intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(VestMainActivity.class.getName(), next.getComponent().getClassName());
        VestMainActivity main = Robolectric.buildActivity(VestMainActivity.class, next).setup().get();
        // The condition is always true, so this runs the main looper's queued work once and
        // returns.
        AppTestSupport.idleUntil(() -> true);

        RecyclerView list = main.pag0.findViewById(R.id.recycleView);
        View root = main.getWindow().getDecorView();
        // 720 × 1280 px matches the configured w360dp-h640dp at xhdpi, where one dp is two pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        assertTrue("page 0 shows the sample countdown cards", list.getAdapter().getItemCount() > 0);

        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        // Creates the target directory if needed, so the FileOutputStream can open the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown is skipped together with its whole subtree, so texts of hidden
        // pages are not collected.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; the rest are gathered depth first, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
