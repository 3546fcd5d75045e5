/*
 * Base fragment that gives subclasses a tiled background built from a stored skin image, and
 * reports its own start and stop to an application state monitor.
 */
package com.pelribex.system.boss.view;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.util.DateUtils;
import com.pelribex.system.boss.http.model.Skin;

import java.io.File;

@Instrumented
public abstract class SkinFragment extends Fragment implements TraceFieldInterface {
    /**
     * Builds a repeating background tile from the stored skin image, only while the skin's date
     * range contains its system date and the image can be decoded; otherwise returns null.
     */
    protected Drawable createBackgroundDrawable() {
        Drawable skinDrawable = null;
        Skin skin = AccountUtil.getSkin(getActivity());
        if (skin != null) {
            if (DateUtils.isWithinRange(skin.getStartDate(), skin.getEndDate(), skin.getSystemDate())) {
                // The background image is read from icon_bg.png in the TCSLBoss folder under the
                // app's internal files directory.
                String path = getActivity().getFilesDir().getAbsolutePath() + File.separator + "TCSLBoss" + File.separator + "icon_bg.png";
                String filePath = new File(path).getAbsolutePath();
                Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(filePath);
                // A missing or undecodable file returns null early, the same result as a skin
                // outside its date range.
                if (bitmap == null) {
                    return null;
                }
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float density = metrics.density;
                // The tile is 120 dp square converted to pixels, e.g. density 2.0 gives 240 by 240
                // pixels; the int cast drops any fraction.
                int sWidth = (int) (60 * 2 * density);
                int sHeight = (int) (60 * 2 * density);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, sWidth, sHeight, true);
                skinDrawable = new BitmapDrawable(getResources(), scaledBitmap);
                ((BitmapDrawable) skinDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                ((BitmapDrawable) skinDrawable).setDither(true);
            }
        }
        return skinDrawable;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each fragment start goes to the monitor's activityStarted, paired with activityStopped
        // in onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
