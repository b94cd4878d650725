/*
 * Runs as a JUnit test that starts the Application, resolves the launcher activity through the
 * package manager, starts it, and renders its decor view into a 1080x1920 bitmap. Each status line
 * goes through say to both texts.txt and standard output, and collect then appends the text of
 * every visible TextView, depth-first. When no launcher activity resolves to a class, it writes a
 * note and returns without a screen.
 */
package com.telvivel.homeconnect.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app under Robolectric (the host): builds the Application and the manifest's
 * launcher activity, hands it an optional deep link (-Dstart.uri=homeconnect://...), and writes
 * what the screen shows to target/start/ (screen.png and texts.txt). Run with
 * {@code mvn -q test -Dtest=AppStart [-Dstart.uri=...]}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    // start.dir overrides the output folder; the result of mkdirs is not checked, so an existing
    // folder is fine.
    File out = new File(System.getProperty("start.dir", "target/start"));
    out.mkdirs();
    try (PrintWriter texts = new PrintWriter(new File(out, "texts.txt"), "UTF-8")) {
      Application app = RuntimeEnvironment.getApplication();
      TypedValue color = new TypedValue();
      // With resolveRefs true, references are followed so color.data holds the final ARGB value;
      // the call returns false when the theme defines no colorPrimary.
      boolean themed = app.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, color, true);
      say(texts, "application: " + app.getClass().getName() + ", theme "
          + (themed ? "AppThemeMaterial set (colorPrimary #" + Integer.toHexString(color.data) + ")" : "not set"));

      // setPackage limits the query to this app's own activities.
      Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
      List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
      // The first match is used; with none, name stays null and Class.forName throws
      // NullPointerException, which is caught with the not-found case.
      String name = found.isEmpty() ? null : found.get(0).activityInfo.name;
      Class<? extends Activity> launcher;
      try {
        launcher = Class.forName(name).asSubclass(Activity.class);
      } catch (ClassNotFoundException | NullPointerException e) {
        say(texts, "launcher activity " + name + " is not in the build yet; stopped after the Application started");
        return;
      }
      String uri = System.getProperty("start.uri", "");
      // An empty start.uri gives a plain MAIN intent; otherwise a VIEW intent carries the parsed
      // URI as its data.
      Intent intent = uri.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
      intent.setClassName(app, name);
      Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
      // Runs the work posted to the main looper during setup, so the drawn screen includes it.
      shadowOf(Looper.getMainLooper()).idle();

      View root = activity.getWindow().getDecorView();
      // EXACTLY specs force the decor view to 1080x1920 whatever its layout params; layout and
      // bitmap use the same bounds, so the drawing fills the bitmap.
      root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 1080, 1920);
      Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
      }
      say(texts, "screen: " + activity.getClass().getName() + (uri.isEmpty() ? "" : " with " + uri));
      collect(root, texts);
    }
  }

  private static void collect(View view, PrintWriter texts) {
    // A view that is invisible or gone is skipped together with its whole subtree.
    if (view.getVisibility() != View.VISIBLE) return;
    // Empty texts are left out; container views fall through to the child loop.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      say(texts, ((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
  }

  private static void say(PrintWriter texts, String line) {
    texts.println(line);
    System.out.println(line);
  }
}
