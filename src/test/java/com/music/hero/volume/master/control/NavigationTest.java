/*
 * Robolectric tests of navigation in MainActivity, each on a fresh activity from start(): the
 * boost screen's button toggles the drawer, Settings shows the toolbar and up, back and home
 * return to boost, the drawer's feedback, share and more-apps entries start the expected intents,
 * and the settings entries open store pages and the privacy policy.
 */
package com.music.hero.volume.master.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.hero.PrivacyPolicyActivity;
import com.music.hero.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void select(int itemId) {
        // Fires the drawer menu item as a tap would, then idles so fragment changes it posts are
        // applied before screen() is read.
        main.navigationView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private Intent started() {
        // Each call takes the next recorded intent off the queue, or null when none is left, so a
        // test must read them in order.
        return shadowOf(main).getNextStartedActivity();
    }

    private void settleDrawer() {
        // Lets a second of animation time pass, then drives the drawer's settling by hand so
        // drawerOpen reflects where it came to rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBoostScreenButtonOpensAndClosesTheDrawer() {
        View button = ((ViewGroup) ((androidx.fragment.app.Fragment) screen()).getView()).getChildAt(0);
        button.performClick();
        settleDrawer();
        assertTrue(main.drawerOpen);
        button.performClick();
        settleDrawer();
        assertFalse(main.drawerOpen);
    }

    @Test
    public void settingsUpAndBackReturnToBoostAndBackOnBoostGoesHome() {
        select(R.id.nav_settings);
        assertTrue(screen() instanceof SettingsFragment);
        assertEquals(View.VISIBLE, main.toolbar.getVisibility());
        // android.R.id.home is the toolbar's up button.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof BoostFragment);
        assertEquals(View.GONE, main.toolbar.getVisibility());
        select(R.id.nav_settings);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof BoostFragment);
        // Back on the boost screen must start the home screen, with CATEGORY_HOME, not just close.
        main.onBackPressed();
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void feedbackShareAndMoreApps() {
        select(R.id.nav_feedback);
        // Feedback starts a wrapper whose EXTRA_INTENT is the email, as a chooser does.
        Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/email", email.getType());
        assertEquals("We will respond your feedback ASAP. Thank you!", ShadowToast.getTextOfLatestToast());
        select(R.id.nav_share);
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.music.hero.volume.master.control"));
        select(R.id.nav_more);
        assertEquals("market://search?q=pub:Example Apps", started().getDataString());
        // From here, starting an intent that no activity resolves throws, as for this market
        // search; the test expects no crash and nothing started.
        shadowOf(main.getApplication()).checkActivities(true);
        select(R.id.nav_more);
        assertNull(started());
    }

    @Test
    public void settingsEntries() {
        select(R.id.nav_settings);
        main.findViewById(R.id.mp3player).performClick();
        assertEquals("market://details?id=com.music.hero.music.player.mp3.free", started().getDataString());
        main.findViewById(R.id.equalizer).performClick();
        assertEquals("market://details?id=com.music.hero.equalizer", started().getDataString());
        main.findViewById(R.id.privacy_policy).performClick();
        Intent policy = started();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The policy intent is replayed into a real activity to check that its only view shows the
        // policy string.
        PrivacyPolicyActivity shown = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        TextView text = (TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(shown.getString(R.string.privacy_policy_text), text.getText().toString());
    }
}
