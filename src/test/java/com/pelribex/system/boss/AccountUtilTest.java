/*
 * Checks with Robolectric that AccountUtil keeps a user and a skin in the app's storage. A saved
 * user reads back with every field, including the brand list nested inside its login, and clearing
 * it leaves no user. Saving a null skin keeps the skin that was saved before.
 */
package com.pelribex.system.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.pelribex.system.boss.http.model.Login;
import com.pelribex.system.boss.http.model.Skin;
import com.pelribex.system.boss.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilTest {

    /**
     * The Robolectric application gives the storage that every save, get and clear call in a test
     * shares.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userWithNestedLoginRoundTripsAndClears() {
        UserInfo user = new UserInfo();
        user.setAccount("boss");
        user.setPassword("secret");
        user.setAutoLogin(true);
        // The login is built from JSON with Gson, so its nested brands list is filled the way a
        // server answer would fill it. Reading back brand b1 below shows that the nested list is
        // stored too, not only the top-level fields.
        user.setLogin(new Gson().fromJson("{\"code\":\"U1\",\"brands\":[{\"id\":\"b1\",\"name\":\"B\"}]}", Login.class));
        AccountUtil.saveUserInfo(context, user);

        UserInfo read = AccountUtil.getUserInfo(context);
        assertEquals("boss", read.getAccount());
        assertEquals("secret", read.getPassword());
        assertTrue(read.isAutoLogin());
        assertEquals("U1", read.getLogin().getCode());
        assertEquals("b1", read.getLogin().getBrands().get(0).getId());

        AccountUtil.clearUserInfo(context);
        // After clearing, the read gives null rather than an empty user.
        assertNull(AccountUtil.getUserInfo(context));
    }

    @Test
    public void nullSkinLeavesTheSavedOne() {
        Skin skin = new Gson().fromJson("{\"versionCode\":3,\"url\":\"http://h/skin.zip\"}", Skin.class);
        AccountUtil.saveSkin(context, skin);
        // A null save must not overwrite the stored skin: the read below still sees version 3.
        AccountUtil.saveSkin(context, null);
        assertEquals(3, AccountUtil.getSkin(context).getVersionCode());
    }
}
