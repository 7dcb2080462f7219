/*
 * Robolectric tests of the boost screen's knobs: a drag on one knob must change only its own
 * stream's volume and arc, a refused volume change must lead to the Do Not Disturb access
 * settings, and the dial's angle and clamping rules are checked on standalone views.
 */
package com.music.hero.volume.master.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    /** Android refusing volume changes, as it does for some streams in Do Not Disturb. */
    @Implements(AudioManager.class)
    public static class RefusingAudioManager extends ShadowAudioManager {
        @Implementation
        @Override
        protected void setStreamVolume(int streamType, int index, int flags) {
            throw new SecurityException("Not allowed to change Do Not Disturb state");
        }
    }

    private static KnobPanel boostScreen(MainActivity main) {
        // Child 0 of the boost fragment's view is the drawer button, so the panel is expected at
        // child 1.
        return (KnobPanel) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.flContent).getView()).getChildAt(1);
    }

    /** Drags a knob from its right (0 degrees) round to the given angle about its center. */
    private static void drag(CbInner knob, double degrees) {
        // Uses centerX for y as well, so the knob is taken to be square; the press starts a radius
        // c to the right, which is 0 degrees.
        float c = knob.centerX;
        knob.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2 * c, c, 0));
        knob.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                (float) (c + c * Math.cos(Math.toRadians(degrees))), (float) (c + c * Math.sin(Math.toRadians(degrees))), 0));
    }

    @Test
    public void turningAKnobSetsItsOwnStreamAndArc() {
        KnobPanel panel = boostScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
        AudioManager audio = panel.getContext().getSystemService(AudioManager.class);
        assertEquals(KnobPanel.STREAMS.length, panel.getChildCount());
        for (int index : new int[]{0, 1}) {
            int stream = KnobPanel.STREAMS[index];
            // Volume of the other of the first two streams before the drag, to prove the drag
            // leaves it alone.
            int other = audio.getStreamVolume(KnobPanel.STREAMS[1 - index]);
            drag(panel.innerKnobs[index], 180);
            assertEquals(180, panel.innerKnobs[index].getDegree(), 0.01);
            assertEquals(180, panel.outerKnobs[index].sweepAngle, 0.01);
            // Half a turn is half the maximum, rounded: a maximum of 7 gives 3.5, expected as 4.
            assertEquals(Math.round(audio.getStreamMaxVolume(stream) / 2f), audio.getStreamVolume(stream));
            assertEquals(other, audio.getStreamVolume(KnobPanel.STREAMS[1 - index]));
        }
    }

    @Test
    @Config(shadows = RefusingAudioManager.class)
    public void aRefusedChangeGoesToSecurityFallback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow throws on this drag, and the test expects the exception to be caught on its
        // way and turned into a settings screen; one escaping would fail the drag itself.
        drag(boostScreen(main).innerKnobs[0], 90);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void knobRules() {
        // Angles grow clockwise on screen, since y points down, and are put in 0..360: (5, -5)
        // gives 315, not -45.
        assertEquals(0, CbInner.angleBetween(0, 0, 5, 0), 0.01);
        assertEquals(45, CbInner.angleBetween(0, 0, 5, 5), 0.01);
        assertEquals(135, CbInner.angleBetween(0, 0, -5, 5), 0.01);
        assertEquals(225, CbInner.angleBetween(0, 0, -5, -5), 0.01);
        assertEquals(315, CbInner.angleBetween(0, 0, 5, -5), 0.01);
        assertEquals(90, CbInner.angleBetween(0, 0, 0, 5), 0.01);

        Context context = Robolectric.buildActivity(MainActivity.class).get();
        CbInner knob = new CbInner(context, null);
        knob.setBmp(R.drawable.knob_inner);
        // From 350 degrees across 0 to 10: a turn of +20, not -340.
        knob.setDegree(100);
        // 10 across and 1.76 up or down is about 10 degrees either side of 0, since tan 10° is
        // about 0.176, hence the 0.1 tolerance.
        knob.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, knob.centerX + 10, knob.centerY - 1.76f, 0));
        knob.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, knob.centerX + 10, knob.centerY + 1.76f, 0));
        assertEquals(120, knob.getDegree(), 0.1);
        // The dial clamps to 40..320: 400 is held at 320 and -5 at 40.
        knob.setDegree(400);
        assertEquals(320, knob.getDegree(), 0);
        knob.setDegree(-5);
        assertEquals(40, knob.getDegree(), 0);
        // Dragging 30 degrees back from the lower bound would leave the range, so the dial stays
        // at 40.
        drag(knob, -30);
        assertEquals(40, knob.getDegree(), 0);

        CbOutter arc = new CbOutter(context, null);
        // The arc's sweep is not the degree itself: 350 gives 340 and 20 gives 60.
        arc.setDegree(350);
        assertEquals(340, arc.sweepAngle, 0);
        arc.setDegree(20);
        assertEquals(60, arc.sweepAngle, 0);
    }
}
