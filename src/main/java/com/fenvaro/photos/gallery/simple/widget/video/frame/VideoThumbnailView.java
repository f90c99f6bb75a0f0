/*
 * Frames are mItemWidth pixels wide, fixed at 40 dp when the view is built. Spacers take
 * mHalfScreenWidth: first half the display width, then half the view's own width after each size
 * change. The adapter reads mThumbnails and both widths at bind time, so it lays out whatever the
 * list holds at that moment. After every size change the listener is told the frame width and
 * mThumbCount.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The video viewer's scrub strip: a horizontal row of frames of mUri (mThumbnails, each
 * mItemWidth wide), with a half-screen spacer at both ends so that the frame under the middle of
 * the screen is the one playing.
 */
public class VideoThumbnailView extends RecyclerView {
    public interface OnSizeMeasuredListener {
        void onSizeMeasured(int width, int total);
    }

    public Uri mUri;
    public int mThumbCount;
    public final List<Thumbnail> mThumbnails = new ArrayList<>();
    public int mItemWidth;
    public int mHalfScreenWidth;
    private OnSizeMeasuredListener mItemWidthChangeListener;

    public VideoThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: at density 2.75, 40 dp rounds to a frame 110 pixels wide.
        mItemWidth = Math.round(40 * context.getResources().getDisplayMetrics().density);
        mHalfScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new ThumbAdapter());
    }

    public int getMItemWidth() {
        return mItemWidth;
    }

    public int getMHalfScreenWidth() {
        return mHalfScreenWidth;
    }

    public void setMItemWidthChangeListener(OnSizeMeasuredListener listener) {
        mItemWidthChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only views bound after this take the new spacer width; views already bound keep their
        // old layout params until they are rebound.
        mHalfScreenWidth = w / 2;
        if (mItemWidthChangeListener != null) {
            // mThumbCount is not derived from mThumbnails here, so the listener gets whatever
            // value was last set.
            mItemWidthChangeListener.onSizeMeasured(mItemWidth, mThumbCount);
        }
    }

    private class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Thumbnail thumbnail = mThumbnails.get(position);
            ImageView view = (ImageView) holder.itemView;
            boolean spacer = Uri.EMPTY.equals(thumbnail.uri);
            // Layout params are set on every bind because a recycled view may switch between
            // spacer and frame.
            view.setLayoutParams(new ViewGroup.LayoutParams(spacer ? mHalfScreenWidth : mItemWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (spacer) {
                // Clearing cancels any pending frame load, so a recycled view does not later paint
                // an old frame into a spacer.
                Glide.with(view).clear(view);
                view.setImageDrawable(null);
            } else {
                // frameOf makes Glide decode the video frame at timeUs microseconds.
                Glide.with(view).load(thumbnail.uri).apply(RequestOptions.frameOf(thumbnail.timeUs)).into(view);
            }
        }

        @Override
        public int getItemCount() {
            return mThumbnails.size();
        }
    }
}
