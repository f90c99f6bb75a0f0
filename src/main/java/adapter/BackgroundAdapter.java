/*
 * Binds each CutoutStencil in the list to a cell: Glide loads the local thumbnail when its path is
 * set, else the remote one built from StorageDirs.getBaseUrl(), and the progress bar shows only in
 * download state 1. A progress change can be pushed as a partial rebind with the
 * R.id.circle_progress payload, which touches only the bar, and a tap reports the cell's current
 * position.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import app.download.model.CutoutStencil;
import app.storage.StorageDirs;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * The home screen's grid of stencils: the downloaded thumbnail, or the remote one, with the download
 * progress over it. A tap goes to the listener.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.Holder> {

    public interface Listener {
        void onStencilClick(int position);
    }

    public final Context context;
    public final RequestManager requestManager;
    /**
     * Raw list; every element is cast to CutoutStencil when bound.
     */
    public final ArrayList dataList;
    public Listener listener;

    public BackgroundAdapter(Context context, RequestManager requestManager, ArrayList dataList) {
        this.context = context;
        this.requestManager = requestManager;
        // Copies the list, so later changes to the caller's list show only through this adapter's
        // own dataList.
        this.dataList = new ArrayList(dataList);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_main_stencil, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CutoutStencil stencil = (CutoutStencil) dataList.get(position);
        // An empty or null local path means the thumbnail is not on the device yet; the remote
        // path is then appended to the base URL.
        String thumb = !TextUtils.isEmpty(stencil.cutoutThumbLocalPath) ? stencil.cutoutThumbLocalPath
                : StorageDirs.getBaseUrl() + stencil.cutoutThumbPath;
        requestManager.load(thumb).into(holder.imageView);
        bindProgress(holder, stencil);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, not captured at bind, so a cell that moved reports where it is
            // now.
            int adapterPosition = holder.getBindingAdapterPosition();
            if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                listener.onStencilClick(adapterPosition);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        // Any other payload, or none, falls back to the full bind, which reloads the thumbnail
        // too.
        if (payloads.contains(R.id.circle_progress)) {
            bindProgress(holder, (CutoutStencil) dataList.get(position));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    private static void bindProgress(Holder holder, CutoutStencil stencil) {
        holder.progressBar.setVisibility(stencil.downloadState == 1 ? View.VISIBLE : View.GONE);
        holder.progressBar.setProgress(stencil.progress);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ProgressBar progressBar;

        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_stencil);
            progressBar = itemView.findViewById(R.id.circle_progress);
        }
    }
}
