package com.fenvaro.photos.gallery.simple.widget.video.frame;

import android.net.Uri;

/** One frame of the thumbnail strip: the video and the frame's time in microseconds (Uri.EMPTY: a spacer). */
public class Thumbnail {
    public final Uri uri;
    public final long timeUs;

    public Thumbnail(Uri uri, long timeUs) {
        this.uri = uri;
        this.timeUs = timeUs;
    }
}
