/*
 * Checks that DataCleanManager.deleteImageCache empties the image folder after a file is placed in
 * it.
 */
package com.melvano.wyEhome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {

    @Test
    public void clearingTheImageCacheDeletesTheCachedImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The folder is wyEhome/images on external storage when that medium is mounted, otherwise
        // the same path under the app's files directory.
        File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? new File(Environment.getExternalStorageDirectory(), "wyEhome/images")
                : new File(context.getFilesDir(), "wyEhome/images");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        assertTrue(new File(dir, "a.png").createNewFile());

        DataCleanManager.deleteImageCache(context);

        // listFiles returns null for a missing folder, so this check also requires
        // deleteImageCache to keep the folder and delete only its contents.
        assertEquals(0, dir.listFiles().length);
    }
}
