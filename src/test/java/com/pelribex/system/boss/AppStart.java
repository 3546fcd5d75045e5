package com.pelribex.system.boss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app in its host, Robolectric, the way Android does: the stand-in server on a free
 * port with the address setting pointed at it, the manifest's application, then the launcher
 * activity of the MAIN/LAUNCHER intent. It runs the main looper until the launch flow settles,
 * prints each screen it reaches with its texts and saves a PNG of it under target/screens/.
 * Given -Daccount=... -Dpassword=..., it logs in on the login screen and ends on the main screen.
 * Run it with: mvn -q test -Dtest=AppStart [-Daccount=boss -Dpassword=123456]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + TestSupport.server().getAddressUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity current = settle(open(launcher));

        String account = System.getProperty("account");
        if (account != null && current.findViewById(R.id.login_view) != null) {
            if (current.findViewById(R.id.rl_pager_tag).isShown()) {
                ViewPager guide = current.findViewById(R.id.vp_login_guide);
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                idle();
                current.findViewById(R.id.btn_login_welcome).performClick();
            }
            ((EditText) current.findViewById(R.id.edit_login_account)).setText(account);
            ((EditText) current.findViewById(R.id.edit_password)).setText(System.getProperty("password", ""));
            show(current);
            current.findViewById(R.id.btn_login).performClick();
            current = settle(current);
            Dialog notice = openDialog(current);
            if (notice != null) {
                notice.findViewById(android.R.id.button1).performClick();
                current = settle(current);
            }
        }
        show(current);
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper (and lets requests finish) until no new screen starts for 10 s. */
    private Activity settle(Activity current) throws Exception {
        for (int quiet = 0; quiet < 100; quiet++) {
            idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                show(current);
                current = open(next);
                quiet = 0;
            }
        }
        return current;
    }

    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(30);
    }

    private Dialog openDialog(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return null;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return ((DialogFragment) fragment).getDialog();
            }
        }
        return null;
    }

    /** Prints the screen's activity and texts, and saves a PNG of it (and of an open dialog). */
    private void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root, "   ");
        save(activity.getClass().getSimpleName(), root);
        Dialog dialog = openDialog(activity);
        if (dialog != null) {
            System.out.println("   [dialog]");
            print(dialog.getWindow().getDecorView(), "   ");
            save(activity.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
        }
    }

    private void print(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private void save(String name, View root) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        screens.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }
}
