/*
 * One no-argument action, run by loadPlacement and AdLoadListener.finish when their step ends.
 */
package com.music.hero;

public interface ActionCallback {
    void onAction();
}
