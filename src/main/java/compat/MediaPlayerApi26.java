package compat;

import android.media.MediaPlayer;

import androidx.annotation.RequiresApi;

/**
 * MediaPlayer calls that exist from API 26 on.
 */
@RequiresApi(26)
public final class MediaPlayerApi26 {
    private MediaPlayerApi26() {
    }

    /** Seeks to the frame at positionMs, not only to the sync frame before it. */
    public static void seekTo(MediaPlayer player, long positionMs) {
        player.seekTo(positionMs, MediaPlayer.SEEK_CLOSEST);
    }
}
