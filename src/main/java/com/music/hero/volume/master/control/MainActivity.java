/*
 * Runs the app's main screen, a drawer-based activity that puts either a boost screen or a
 * settings screen into one content container and handles the feedback, share and store actions
 * from the drawer menu. onCreate starts ad launching, writes a preference flag, shows a timed
 * splash overlay, wires up the toolbar, drawer and navigation listener, and then calls
 * selectNavItem to show the boost screen. Two fields carry state between callbacks. The drawer
 * listener keeps drawerOpen current for the toggle button. settingsShown decides whether Back
 * returns to the boost screen or sends the user to the home screen.
 */
package com.music.hero.volume.master.control;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.music.hero.PrivacyPolicyActivity;
import com.music.hero.AppInfo;
import com.music.hero.AdManager;
import com.music.hero.AdRequest;
import com.music.hero.AdCallback;
import com.music.hero.AppController;
import com.music.hero.AppRuntime;
import com.music.hero.BaseActivity;
import com.music.hero.LaunchConfig;
import com.music.hero.NavItemListener;
import com.music.hero.SettingsFragment;
import com.music.hero.Tracker;

public class MainActivity extends BaseActivity {

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public Toolbar toolbar;
    /**
     * DrawerStateListener keeps this current. onClickSettingsToNav reads it to choose between
     * opening and closing the drawer.
     */
    public boolean drawerOpen = false;
    /**
     * True only while the settings fragment is shown. selectNavItem sets it and onBackPressed
     * reads it.
     */
    public boolean settingsShown = false;

    /**
     * Toggles the drawer from a view click. Because it reads drawerOpen, a drawer opened or closed
     * by a swipe is still handled correctly, since the listener updates the flag.
     */
    public void onClickSettingsToNav(View view) {
        if (drawerOpen) {
            drawerLayout.closeDrawers();
        } else {
            // The navigation view is the START drawer
            View drawerView = navigationView;
            // navigationView is only assigned in onCreate, so a click before that point fails here
            // with an explicit message.
            if (drawerView == null) {
                throw new IllegalArgumentException("No drawer view found with gravity LEFT");
            }
            drawerLayout.openDrawer(drawerView);
        }
    }

    /**
     * Registered in onCreate. Only the open and close events change drawerOpen; drag state changes
     * are ignored.
     */
    public class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
        @Override
        public void onDrawerStateChanged(int newState) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            drawerOpen = true;
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            drawerOpen = false;
        }
    }

    /**
     * Handles a drawer menu id. Feedback, more and share start outside activities and return early
     * without touching the content area. Boost, settings and any other id fall through to replace
     * the fragment in flContent. Example: nav_settings sets settingsShown, builds a
     * SettingsFragment, swaps it in, then shows the toolbar with an up arrow and checks the
     * settings item.
     */
    public void selectNavItem(int itemId) {
        Fragment fragment = null;
        Class fragmentClass;
        switch (itemId) {
            case R.id.nav_feedback:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/email");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, AppInfo.appName);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Feedback for " + AppInfo.appName + ":");
                startActivity(Intent.createChooser(emailIntent, "Feedback:"));
                Toast.makeText(MainActivity.this, "We will respond your feedback ASAP. Thank you!", Toast.LENGTH_LONG).show();
                // Feedback is not a screen, so the checked item goes back to boost, which is still
                // the one displayed.
                navigationView.setCheckedItem(R.id.nav_volume_boost);
                drawerLayout.closeDrawers();
                return;
            case R.id.nav_volume_boost:
                settingsShown = false;
                fragmentClass = BoostFragment.class;
                break;
            case R.id.nav_more:
                // If the store view cannot be started, the failure is swallowed and the drawer and
                // current screen stay as they are.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Example Apps")));
                } catch (ActivityNotFoundException | NullPointerException e) {
                }
                return;
            case R.id.nav_settings:
                settingsShown = true;
                fragmentClass = SettingsFragment.class;
                break;
            case R.id.nav_share:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, AppInfo.appName);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\nTry this wonderful app to maximum all phone sound streams!!\n" + "\n" +
                            "https://play.google.com/store/apps/details?id=" + AppInfo.packageName + " " +
                            "\n" + "\n");

                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                    navigationView.setCheckedItem(R.id.nav_volume_boost);
                    drawerLayout.closeDrawers();
                } catch (Exception e) {

                }
                return;
            // Unknown ids show the boost screen with the toolbar hidden. Unlike nav_volume_boost,
            // they neither reset settingsShown nor change the checked item.
            default:
                fragmentClass = BoostFragment.class;
                toolbar.setVisibility(View.GONE);
                break;
        }
        try {
            // Reflection here needs each fragment class to have a public no-argument constructor.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // replace removes whatever fragment is in flContent, so screens never stack. No back-stack
        // entry is added, which is why onBackPressed handles the return from settings itself.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
        drawerLayout.closeDrawers();
        if (itemId == R.id.nav_settings) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
            toolbar.setVisibility(View.VISIBLE);
            navigationView.setCheckedItem(R.id.nav_settings);
        } else if (itemId == R.id.nav_volume_boost) {
            toolbar.setVisibility(View.GONE);
            navigationView.setCheckedItem(R.id.nav_volume_boost);
        }
    }

    /**
     * Back from settings returns to the boost screen. Otherwise the home screen is brought to the
     * front instead of finishing, so this activity stays in place.
     */
    @Override
    public void onBackPressed() {
        if (settingsShown) {
            selectNavItem(R.id.nav_volume_boost);
        } else {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
        }
    }

    /**
     * Click handler for the promotion and privacy views. Ids other than the three listed do
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mp3player:
                AppInfo.openStore(MainActivity.this, "com.music.hero.music.player.mp3.free");
                break;
            case R.id.equalizer:
                AppInfo.openStore(MainActivity.this, "com.music.hero.equalizer");
                break;
            case R.id.privacy_policy:
                Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        boolean adsEnabled = AppController.getConfig().adsEnabled;
        LaunchConfig launchConfig = new LaunchConfig(AppController.getConfig().adConfig, adsEnabled);
        AppRuntime.runtime.init();
        // The config mode selects how ads start. Mode 2 with an ad config requests an ad that
        // shows itself once loaded. Mode 1, and every other case including a null ad config, goes
        // through AppController.launch with the same launchConfig.
        if (AppController.getConfig().mode == 1 && AppController.getConfig().adConfig != null) {
            Tracker.decode(new byte[]{}, new byte[]{});
            AppController.launch(this, launchConfig);
        } else if (AppController.getConfig().mode == 2 && AppController.getConfig().adConfig != null) {
            Tracker.decode(new byte[]{}, new byte[]{});
            AdRequest adRequest = new AdRequest(
                    launchConfig.adConfig, launchConfig.key, launchConfig.dialog, launchConfig.delay, launchConfig.count, launchConfig.adsEnabled);
            adRequest.autoShow = true;
            AdManager.instance.requestAd(MainActivity.this, adRequest, new AdCallback());
        } else {
            Tracker.decode(new byte[]{}, new byte[]{});
            AppController.launch(this, launchConfig);
        }

        // selectNavItem later reads these AppInfo statics for the feedback and share texts, so
        // onCreate must have run before those items are chosen.
        AppInfo.appName = getResources().getString(getResources().getIdentifier("app_name", "string", getPackageName()));
        AppInfo.packageName = getPackageName();
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telMgr.getSimOperator();

        // Stores ad_config_params as false when getApiLevel returns 0 or the SIM operator is null
        // or empty, false when the level is below 23, and true otherwise. commit writes
        // synchronously before onCreate continues.
        if (AppInfo.getApiLevel(this) == 0 || simOperator == null || simOperator.equals("")) {
            SharedPreferences.Editor editor = getSharedPreferences(
                    "_preference_", MODE_PRIVATE).edit();
            editor.putBoolean("ad_config_params", false);
            editor.commit();
        } else if (AppInfo.getApiLevel(this) < 23) {
            SharedPreferences.Editor editor = getSharedPreferences(
                    "_preference_", MODE_PRIVATE).edit();
            editor.putBoolean("ad_config_params", false);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = getSharedPreferences(
                    "_preference_", MODE_PRIVATE).edit();
            editor.putBoolean("ad_config_params", true);
            editor.commit();
        }
        // onPreExecute runs during this call, so the splash overlay covers the screen while the
        // rest of onCreate finishes. It is hidden about three seconds later.
        new SplashLoadTask().execute();
        toolbar = findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);

        drawerLayout.addDrawerListener(new DrawerStateListener());
        navigationView = findViewById(R.id.nav_view);
        // Menu taps go through a NavItemListener built with this activity.
        setupDrawerContent(navigationView);

        // The boost screen is always the first content shown, whatever the saved state.
        selectNavItem(R.id.nav_volume_boost);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is enabled only for settings and leads back to the boost screen.
        if (android.R.id.home == id) {
            selectNavItem(R.id.nav_volume_boost);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupDrawerContent(NavigationView navigationView) {
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(new NavItemListener(this));
        }
    }

    /**
     * Covers the content with the splash view for a fixed delay. The sleep runs off the main
     * thread so the UI keeps responding, while both visibility changes happen in the main-thread
     * callbacks.
     */
    public class SplashLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.splash).setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // A 3000 ms wait, so the overlay lasts about three seconds. An interrupt ends the
                // wait early, and the overlay is still hidden afterwards.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            findViewById(R.id.splash).setVisibility(View.GONE);
        }
    }
}
