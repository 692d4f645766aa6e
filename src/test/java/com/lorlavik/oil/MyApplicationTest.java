/*
 * Checks what MyApplication's start leaves behind: the push id in AppConfig and in the shared
 * cache scope, an initialised ImageLoader, and the device as the server records it. The device is
 * checked first with no location, then again after initServer is called with a cached one.
 */
package com.lorlavik.oil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorlavik.oil.cache.CacheManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.UmengRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start registers the device (c_other/init) with its push id and the cached location. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void registersTheDeviceWithItsCachedLocation() {
        MyApplication app = MyApplication.getInstance();
        final String token = UmengRegistrar.getRegistrationId(app);
        assertEquals(token, AppConfig.deviceToken);
        assertEquals(token, CacheManager.getInstance().getString(false, "deviceToken", null));
        assertTrue(ImageLoader.getInstance().isInited());
        // Registration answers asynchronously, so the server's record is polled; with nothing
        // cached, the device is recorded as 0|0, the same lat|lng form that myLocation uses.
        Wait.until(() -> "0|0".equals(TestMyApplication.server().device(token)));

        CacheManager.getInstance().putString(false, "myLocation", "30.657|104.066");
        // Calling initServer again registers the device once more, now with the value stored under
        // myLocation in the shared scope.
        assertTrue(app.initServer());
        Wait.until(() -> "30.657|104.066".equals(TestMyApplication.server().device(token)));
    }
}
