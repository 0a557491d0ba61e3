/*
 * Under a landscape configuration, builds an ImageGallery in a plain activity and gives it one
 * three-byte image. It then checks that the main image view ends up with a positive layout height.
 */
package com.ixronex.ssp.widgets;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronex.ssp.object.ImageObject;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {
    @Test
    @Config(qualifiers = "land")
    public void landscapeScreenGivesTheImageAHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageGallery gallery = new ImageGallery(activity);

        gallery.setImages(Collections.singletonList(new ImageObject(new byte[] {1, 2, 3})));

        // A height above zero rules out 0 as well as the negative MATCH_PARENT and WRAP_CONTENT
        // constants.
        assertTrue(gallery.mainImage.getLayoutParams().height > 0);
    }
}
