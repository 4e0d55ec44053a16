/*
 * Checks that AlarmFragment produces a shown view when it is added to a plain FragmentActivity's
 * content area.
 */
package com.calmeto.ups.fragment.main;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmFragmentTest {

    /** Nothing in the app shows it: a plain activity hosts it here. */
    @Test
    public void itsPageShowsWhenAnActivityHostsIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlarmFragment fragment = new AlarmFragment();
        // commitNow attaches the fragment and creates its view before returning, so the view can
        // be checked at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getView().isShown());
    }
}
