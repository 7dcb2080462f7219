package com.music.hero;

import androidx.fragment.app.Fragment;

import com.music.hero.volume.master.control.R;

/** The settings screen; its entries call MainActivity.onClick. */
public class SettingsFragment extends Fragment {
    public SettingsFragment() {
        super(R.layout.fragment_settings);
    }
}
