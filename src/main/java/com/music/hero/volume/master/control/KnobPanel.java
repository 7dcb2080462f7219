/*
 * Builds one knob per entry of STREAMS, in that order, so a knob's grid index is also its stream
 * index; each knob stacks an outer arc under an inner turnable dial in a FrameLayout, and each
 * dial's KnobChangeListener carries that index for applyLevel.
 */
package com.music.hero.volume.master.control;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridLayout;

/** A knob for each of the phone's sound streams: a CbInner to turn over a CbOutter arc. */
public class KnobPanel extends GridLayout {

    public static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING,
            AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_SYSTEM,
            AudioManager.STREAM_VOICE_CALL};

    public final CbInner[] innerKnobs = new CbInner[STREAMS.length];
    public final CbOutter[] outerKnobs = new CbOutter[STREAMS.length];

    public KnobPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < STREAMS.length; i++) {
            // The arc is added first, so the dial added after it is drawn on top.
            outerKnobs[i] = new CbOutter(context, null);
            outerKnobs[i].setBmp(R.drawable.knob_outer);
            innerKnobs[i] = new CbInner(context, null);
            innerKnobs[i].setBmp(R.drawable.knob_inner);
            innerKnobs[i].setOnChangeListener(new KnobChangeListener(this, i));
            FrameLayout knob = new FrameLayout(context);
            int size = (int) innerKnobs[i].diagonal;
            knob.addView(outerKnobs[i], new FrameLayout.LayoutParams(size, size));
            knob.addView(innerKnobs[i]);
            addView(knob);
        }
    }

    /** Sets the volume of the index'th stream to level (0..1) of its maximum. */
    public static void applyLevel(KnobPanel panel, int index, float level) {
        AudioManager audioManager = (AudioManager) panel.getContext().getSystemService(Context.AUDIO_SERVICE);
        int stream = STREAMS[index];
        // Example: a maximum of 15 at level 0.5 gives 7.5, which Math.round makes 8; flags 0 shows
        // no volume panel, and a SecurityException from setStreamVolume is not caught here.
        audioManager.setStreamVolume(stream, Math.round(level * audioManager.getStreamMaxVolume(stream)), 0);
    }
}
