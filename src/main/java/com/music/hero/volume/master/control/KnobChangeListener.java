package com.music.hero.volume.master.control;

/** Tells CbInner which knob of which panel it is, so that a turn reaches its own stream. */
public class KnobChangeListener implements CbInner.OnChangeListener {
    public final KnobPanel panel;
    public final int index;

    public KnobChangeListener(KnobPanel panel, int index) {
        this.panel = panel;
        this.index = index;
    }
}
