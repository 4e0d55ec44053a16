/*
 * Reaches the about screen as a user does, by logging in and tapping the Me page's about item,
 * then checks its title and version text and that back finishes it.
 */
package com.calmeto.ups.activity;

import static com.calmeto.ups.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void aboutFromTheMePageShowsTheVersion() {
        MainActivity main = Jobs.login("demo", "demo1234");
        Jobs.tapTab(main, 2);
        Jobs.tap(main.findViewById(R.id.me_about_tv));
        // The started intent is built by hand, since Robolectric only records it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, Jobs.nextStarted(main)).setup().get();

        assertEquals(about.getString(R.string.me_soft_msg), text(about, R.id.tv_title));
        assertEquals("1.0", text(about, R.id.about_ver_txt_tv));
        Jobs.tap(about.findViewById(R.id.tv_back));
        assertTrue(about.isFinishing());
    }
}
