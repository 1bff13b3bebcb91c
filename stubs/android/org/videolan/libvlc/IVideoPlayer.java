/*
 * Stand-in for org.videolan.libvlc.IVideoPlayer (LibVLC for Android, not served by a registry):
 * the callbacks the player makes on its video surface's owner.
 */
package org.videolan.libvlc;

import android.view.Surface;

public interface IVideoPlayer {

    int configureSurface(Surface surface, int width, int height, int hal);

    void eventHardwareAccelerationError();

    void setSurfaceLayout(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);
}
