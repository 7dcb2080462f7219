/*
 * Passes each selected drawer item's id to MainActivity.selectNavItem and returns true, which
 * tells the navigation view to show that item as selected.
 */
package com.music.hero;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;
import com.music.hero.volume.master.control.MainActivity;

public class NavItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        activity.selectNavItem(item.getItemId());
        return true;
    }
}
