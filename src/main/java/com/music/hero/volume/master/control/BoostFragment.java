package com.music.hero.volume.master.control;

import androidx.fragment.app.Fragment;

/** The boost screen: a KnobPanel and the button that opens the drawer. */
public class BoostFragment extends Fragment {
    public BoostFragment() {
        super(R.layout.fragment_boost);
    }
}
