/*
 * Robolectric test of the picture viewer. A helper starts the activity with a JSON array of image
 * URLs in the "images" extra and lets the main looper run. The test then pages through the
 * pictures, checking the tab label, the "n/total" counter and the close button.
 */
package com.aldemex.fxj.showimageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldemex.fxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image viewer the page opens with a JSON array of pictures. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

    /**
     * setup() takes the activity through create, start and resume. The main looper is then idled
     * so posted work, such as the first counter update, has run before the caller reads any view.
     */
    private static ShowImageActivity open(String images) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class);
        intent.putExtra("images", images);
        ShowImageActivity activity = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void picturesPageRoundWithTheirCounterAndCloseFinishes() {
        // Three URLs, so the counter's total is 3 and the first picture shows as 1/3.
        ShowImageActivity viewer = open("[\"http://127.0.0.1/1.jpg\",\"http://127.0.0.1/2.jpg\",\"http://127.0.0.1/3.jpg\"]");
        assertEquals("图片", ((TextView) ((ViewGroup) viewer.findViewById(R.id.show_image_tabs)).getChildAt(0)).getText().toString());
        TextView counter = (TextView) viewer.findViewById(R.id.image_show_number);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.image_show_pager);
        assertEquals("1/3", counter.getText().toString());
        // One step forward from the first picture turns the counter to 2/3.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("2/3", counter.getText().toString());
        // Two steps back from the second picture are asserted to show 3/3, so paging back past the
        // first picture lands on the last one.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        assertEquals("3/3", counter.getText().toString());
        // The close button finishes the activity.
        viewer.findViewById(R.id.show_image_close).performClick();
        assertTrue(viewer.isFinishing());
    }
}
