package com.pelribex.system.boss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;
import com.pelribex.system.boss.widget.CircleIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        AccountUtil.saveGlztcUrl(RuntimeEnvironment.getApplication(), TestSupport.server().getReportUrl());
        TestSupport.server().resetLogins();
    }

    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guideIsShownOnceWithDotsAndWelcomeOnLastPage() {
        LoginActivity activity = start();
        View guide = activity.findViewById(R.id.rl_pager_tag);
        ViewPager pager = activity.findViewById(R.id.vp_login_guide);
        View welcome = activity.findViewById(R.id.btn_login_welcome);
        CircleIndicator dots = activity.findViewById(R.id.ci_indicator);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            ShadowLooper.idleMainLooper();
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, welcome.getVisibility());
            assertEquals(page, filledDot(dots));
        }
        welcome.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(AccountUtil.isLoginPager(activity));
        assertEquals(View.GONE, start().findViewById(R.id.rl_pager_tag).getVisibility());
    }

    /** The dot drawn in the selected (opaque) colour. */
    private static int filledDot(CircleIndicator dots) {
        Bitmap bitmap = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(bitmap));
        float density = dots.getResources().getDisplayMetrics().density;
        float row = 3 * 8 * density + 2 * 8 * density;
        float left = (dots.getWidth() - row) / 2;
        int found = -1;
        for (int i = 0; i < 3; i++) {
            int pixel = bitmap.getPixel((int) (left + 4 * density + i * 16 * density), dots.getHeight() / 2);
            if (pixel == 0xFFFFFFFF) found = i;
        }
        return found;
    }
}
