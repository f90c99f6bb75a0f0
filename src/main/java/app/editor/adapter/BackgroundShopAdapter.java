/*
 * Shows background entries as rounded, center-cropped preview images with a download overlay whose
 * look follows each entry's downloadState. A tap on the row tells the owning fragment's listener
 * which entry was picked, then opens ShopDetailActivity with the entry's thumbnail path and file
 * name. A tap on the download button checks the network, marks the entry as downloading and
 * enqueues a single-file download observed for that position. Both click paths read the entry at
 * the holder's current binding position and need callback to be set to a BackgroundShopFragment
 * first.
 */
package app.editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import app.storage.StorageDirs;
import app.util.UiUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fenvaro.cutoutbackgroud.activity.ShopDetailActivity;
import com.fenvaro.cutoutbackgroud.view.CircleProgressView;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;

import java.util.ArrayList;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import app.sticker.BackgroundShopFragment;
import app.sticker.DownloadProgressObserver;
import app.download.model.CutoutBackgroundEntity;

public final class BackgroundShopAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to CutoutBackgroundEntity on bind and click. The
     * constructor copies the caller's entries into it, so later additions to or removals from the
     * caller's list are not seen here, while the entry objects themselves are shared.
     */
    public ArrayList items = new ArrayList();
    public LayoutInflater inflater;
    /**
     * Built once in the constructor with a placeholder image, an error image and requestOptions;
     * every bind only calls load and into on it.
     */
    public RequestBuilder requestBuilder;
    /**
     * Center-crop runs before the rounded corners, so the corners are cut on the final cropped
     * image rather than on the source.
     */
    public RequestOptions requestOptions;

    public final class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CircleProgressView progressView;
        public AppCompatTextView progressText;
        public AppCompatImageView previewImage;
        public RelativeLayout downloadLayout;
        public AppCompatImageView downloadButton;

        public BackgroundViewHolder(View v) {
            super(v);
            previewImage = v.findViewById(R.id.iv_background_shop_preview);
            downloadButton = v.findViewById(R.id.iv_background_shop_download);
            progressView = v.findViewById(R.id.circle_progress);
            progressText = v.findViewById(R.id.tv_background_shop_progress);
            downloadLayout = v.findViewById(R.id.rl_background_shop_download);

            // The download button gets its own listener below, so tapping it starts a download
            // without also opening the detail screen.
            v.setOnClickListener(this);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // 进行下载
                    int position = getBindingAdapterPosition();
                    // NO_POSITION means the holder no longer maps to an item in this adapter;
                    // without callback there is no fragment to start the download from.
                    if (position == RecyclerView.NO_POSITION || callback == null) {
                        return;
                    }
                    CutoutBackgroundEntity resBean = (CutoutBackgroundEntity) items.get(position);
                    if (resBean == null || callback == null) {
                        return;
                    }
                    // Casts the method-less ShopCallback to the concrete fragment; any other
                    // implementation makes this throw ClassCastException.
                    BackgroundShopFragment callback = (BackgroundShopFragment) BackgroundShopAdapter.this.callback;
                    // Without a connection only a short toast is shown, and downloadState stays as
                    // it was.
                    boolean connected = UiUtils.isNetworkAvailable(callback.getActivity());
                    if (!connected) {
                        Toast.makeText(callback.getActivity(), R.string.fenvaro_no_network, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Setting state 1 before enqueueing makes the next bind of this row show the
                    // progress ring; this listener does not notify the adapter itself.
                    resBean.downloadState = 1;
                    // The download result is observed against the fragment's view lifecycle rather
                    // than the fragment's own, and the observer is given the fragment and this
                    // row's position.
                    DownLoadSingleFileWork.enqueueDownload(callback.getActivity(), resBean).observe(callback.getViewLifecycleOwner(), new DownloadProgressObserver(callback, position));
                }
            });

        }

        @Override
        public final void onClick(View view) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION || callback == null) {
                return;
            }
            CutoutBackgroundEntity resBean = (CutoutBackgroundEntity) items.get(position);
            if (resBean == null || callback == null) {
                return;
            }
            BackgroundShopFragment callback = (BackgroundShopFragment) BackgroundShopAdapter.this.callback;
            // The listener is optional; when set, it hears about the pick before the detail screen
            // starts.
            if (callback.listener != null) {
                callback.listener.onBackgroundSelected(resBean);
            }
            // The request code extra is always 1 here. The uri extra is the raw thumbPath, without
            // the base URL that onBindViewHolder adds, and key_background_type 1 marks a
            // background where StencilShopAdapter passes 0.
            Intent intent = new Intent(callback.getActivity(), ShopDetailActivity.class);
            intent.putExtra("shopDetailRequestCode", 1);
            intent.putExtra("shopDetailUri", resBean.thumbPath);
            intent.putExtra("shopDetailFileName", resBean.fileName);
            intent.putExtra("key_background_type", 1);
            intent.putExtra("key_shop_style_type", callback.styleType);
            callback.startActivity(intent);
        }
    }


    /**
     * Null until the owner assigns it; while null, taps on rows and download buttons return at
     * once.
     */
    public ShopCallback callback;

    /**
     * Declares no methods; the click handlers cast the stored instance to BackgroundShopFragment
     * to reach its activity, listener and style type.
     */
    public interface ShopCallback {

    }

    public BackgroundShopAdapter(FragmentActivity context, RequestManager glide, ArrayList itemList) {
        inflater = LayoutInflater.from(context);
        // A null or empty list leaves items empty, giving zero rows.
        if (itemList != null && itemList.size() > 0) {
            items.clear();
            items.addAll(itemList);
        }
        // Corner radius in whole pixels from the dimension resource, fed to RoundedCorners.
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.bg_shop_image_radius);
        requestOptions = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)));

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        int ivWidth = (screenWidth - 0) / 2;
        // The casts are needed because RequestBuilder is used as a raw type; placeholder and error
        // both show ic_no_date.
        requestBuilder = ((RequestBuilder) ((RequestBuilder) glide.asDrawable().placeholder(R.drawable.ic_no_date)).error(R.drawable.ic_no_date)).apply(requestOptions);

    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView hands a recycled holder back only
        // to the same position; onCreateViewHolder ignores viewType and inflates the same layout
        // for all.
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets matching layout params.
        View view = inflater.inflate(R.layout.adapter_background_shop, parent, false);
        return new BackgroundViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BackgroundViewHolder itemHolder = (BackgroundViewHolder) holder;
        CutoutBackgroundEntity resBean = (CutoutBackgroundEntity) items.get(position);
        // A null entry returns before touching the holder, so it keeps whatever it last showed.
        if (resBean == null) return;
        int downloadStatus = resBean.downloadState;
        // TextUtils.isEmpty treats null and empty alike, so an entry with no thumbnail path
        // previews its downloadPath instead; either path is appended to the base URL, e.g.
        // thumbPath "bg/a.jpg" loads base + "bg/a.jpg".
        String previewUrl = !TextUtils.isEmpty(resBean.thumbPath) ? StorageDirs.getBaseUrl() + resBean.thumbPath :
                StorageDirs.getBaseUrl() + resBean.downloadPath;

        requestBuilder.load(previewUrl).into(itemHolder.previewImage);
        // Status 2 hides the whole download area. Status 0 shows the download button, status 1
        // the ring and the percentage instead. Other values leave the row as inflated.
        if (downloadStatus == 2) {
            itemHolder.downloadLayout.setVisibility(View.GONE);
        } else {
            itemHolder.downloadLayout.setVisibility(View.VISIBLE);
            if (downloadStatus == 0) {
                itemHolder.progressText.setVisibility(View.GONE);
                itemHolder.progressView.setVisibility(View.GONE);
                itemHolder.downloadButton.setVisibility(View.VISIBLE);

            } else if (downloadStatus == 1) {
                // Progress is shown as a whole number with a percent sign, so 45 reads "45%".
                itemHolder.progressText.setText(resBean.progress + "%");
                itemHolder.progressText.setVisibility(View.VISIBLE);
                itemHolder.progressView.setVisibility(View.VISIBLE);
                itemHolder.downloadButton.setVisibility(View.GONE);
            }
        }
    }
}
