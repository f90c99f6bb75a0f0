/*
 * Shows one list mixing stencil and background entries, each wrapped in a ShopItem whose type
 * picks which applies: 0 for the stencil, 1 for the background. Binding loads the matching preview
 * and sets the download overlay from that entry's downloadState through showDownload. Row taps and
 * download taps go through callback, which has to be a CategoryFragment; stencils download as
 * multiple-file work and backgrounds as single-file work, each observed for the tapped position.
 * updateProgress is the way back in, copying progress and state from a download update into the
 * stored entry and redrawing that row.
 */
package app.editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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
import com.fenvaro.lib.photos.download.remote.DownLoadMultipleFileWork;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;

import java.util.ArrayList;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import app.sticker.DownloadObserver;
import app.sticker.CategoryFragment;
import app.sticker.WorkStateObserver;
import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutStencil;
import model.ShopItem;
import app.sticker.CategoryFragment;
import app.storage.StorageDirs;
import app.util.UiUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import android.view.ViewGroup;

public final class MixedShopAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of ShopItem; the constructor copies the caller's entries in, so later changes to
     * the caller's list are not seen, while the ShopItem objects themselves are shared.
     */
    public ArrayList items = new ArrayList();

    public LayoutInflater inflater;

    public RequestBuilder requestBuilder;
    public RequestOptions requestOptions;

    // shopType 0 refreshes a stencil entry, 1 a background entry
    public final void updateProgress(CutoutStencil sticker, CutoutBackgroundEntity background, int position, int shopType) {
        // Does nothing on an empty list. Otherwise position has to index an existing item whose
        // stencil (type 0) or background (type 1) is non-null, since those fields are written
        // directly; any other shopType is ignored.
        if (items != null && items.size() > 0) {
            if (shopType == 0) {
                if (sticker == null) return;
                // Only progress and downloadState are copied; the update object is not stored, so
                // the row keeps the entry it was bound to.
                int progress = sticker.progress;
                ((ShopItem) items.get(position)).stencil.progress = progress;
                ((ShopItem) items.get(position)).stencil.downloadState = sticker.downloadState;
                // A payload is passed, but only the two-argument onBindViewHolder is overridden,
                // and RecyclerView's payload-taking default calls it, so the whole row rebinds and
                // the preview is loaded again.
                notifyItemChanged(position, R.id.circle_progress);
            } else if (shopType == 1) {
                if (background == null) return;
                int progress = background.progress;
                ((ShopItem) items.get(position)).background.progress = progress;
                ((ShopItem) items.get(position)).background.downloadState = background.downloadState;
                notifyItemChanged(position, R.id.circle_progress);
            }
        }
    }


    /**
     * Both item kinds share the stencil row layout and its view ids.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView previewImage;
        public RelativeLayout downloadLayout;
        public AppCompatImageView downloadButton;
        public CircleProgressView progressView;
        public AppCompatTextView progressText;

        public ItemViewHolder(View v) {
            super(v);
            previewImage = v.findViewById(R.id.iv_stencil_shop_preview);
            downloadButton = v.findViewById(R.id.iv_stencil_shop_download);
            progressView = v.findViewById(R.id.circle_progress);
            progressText = v.findViewById(R.id.tv_stencil_shop_progress);
            downloadLayout = v.findViewById(R.id.rl_stencil_shop_download);

            v.setOnClickListener(this);

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // 进行下载
                    int position = getBindingAdapterPosition();
                    // NO_POSITION means the holder no longer maps to an item; without callback
                    // there is no fragment to download through.
                    if (position == RecyclerView.NO_POSITION || callback == null) {
                        return;
                    }
                    ShopItem shopItem = (ShopItem) items.get(position);
                    if (shopItem == null || callback == null) {
                        return;
                    }

                    // callback must be a CategoryFragment, or this cast fails for any other
                    // ShopCallback implementation.
                    CategoryFragment callback = (CategoryFragment) MixedShopAdapter.this.callback;
                    // Without a network only a toast is shown and no state changes.
                    boolean connected = UiUtils.isNetworkAvailable(callback.getActivity());
                    if (!connected) {
                        Toast.makeText(callback.getActivity(), R.string.fenvaro_no_network, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A type other than 0 or 1, or a missing entry for the type, makes the tap do
                    // nothing.
                    int itemType = shopItem.type;
                    if (itemType == 0) {
                        CutoutStencil resBean = shopItem.stencil;
                        if (resBean != null) {
                            // State 1 is set before enqueueing so a later bind shows the progress
                            // ring; nothing here notifies the adapter.
                            resBean.downloadState = 1;
                            // Stencils use the multiple-file work with DownloadObserver,
                            // backgrounds below the single-file work with WorkStateObserver; both
                            // observe against the fragment's view lifecycle and receive the
                            // fragment and the tapped position.
                            DownLoadMultipleFileWork.enqueue(callback.getActivity(), resBean).observe(callback.getViewLifecycleOwner(), new DownloadObserver(callback, position));
                        }
                    } else if (itemType == 1) {
                        CutoutBackgroundEntity resBean = shopItem.background;
                        if (resBean != null) {
                            resBean.downloadState = 1;
                            DownLoadSingleFileWork.enqueueDownload(callback.getActivity(), resBean).observe(callback.getViewLifecycleOwner(), new WorkStateObserver(callback, position));
                        }
                    }
                }
            });
        }

        @Override
        public final void onClick(View view) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION || callback == null) {
                return;
            }
            ShopItem shopItem = (ShopItem) items.get(position);
            if (shopItem == null || callback == null) {
                return;
            }
            // Same cast as for downloads: callback has to be a CategoryFragment.
            CategoryFragment callback = (CategoryFragment) MixedShopAdapter.this.callback;
            int itemType = shopItem.type;
            if (itemType == 0) {
                CutoutStencil shopGroup = shopItem.stencil;
                // A stencil item with no stencil is ignored.
                if (shopGroup == null) return;
                if (callback.listener != null) {
                    // Stencil picks go to onGroupSelected and background picks to onItemSelected,
                    // each before the detail screen starts and only when a listener is set.
                    callback.listener.onGroupSelected(shopGroup);
                }
                Intent intent = new Intent(callback.getActivity(), ShopDetailActivity.class);
                // Unlike the single-kind adapters, which always pass 1, the request code comes
                // from the fragment's lastRequestCode.
                intent.putExtra("shopDetailRequestCode", callback.lastRequestCode);
                intent.putExtra("shopDetailUri", shopGroup.cutoutThumbPath);
                intent.putExtra("shopDetailFileName", shopGroup.fileName);
                // key_background_type tells the detail screen the kind: 0 for a stencil sent with
                // its cutoutThumbPath, 1 for a background sent with its thumbPath; neither path
                // gets the base URL that binding adds.
                intent.putExtra("key_background_type", 0);
                intent.putExtra("key_shop_style_type", callback.styleType);
                callback.startActivity(intent);
            } else if (itemType == 1) {
                CutoutBackgroundEntity background = shopItem.background;
                if (callback.listener != null) {
                    callback.listener.onItemSelected(background);
                }
                Intent intent = new Intent(callback.getActivity(), ShopDetailActivity.class);
                intent.putExtra("shopDetailRequestCode", callback.lastRequestCode);
                intent.putExtra("shopDetailUri", background.thumbPath);
                intent.putExtra("shopDetailFileName", background.fileName);
                intent.putExtra("key_background_type", 1);
                intent.putExtra("key_shop_style_type", callback.styleType);
                callback.startActivity(intent);
            }

        }
    }


    /**
     * Null until the owner assigns it; while null, both kinds of tap return at once.
     */
    public ShopCallback callback;

    /**
     * Has no methods; the handlers cast the stored object to CategoryFragment to reach its
     * activity, listener, request code and style type.
     */
    public interface ShopCallback {

    }

    public MixedShopAdapter(FragmentActivity context, RequestManager glide, ArrayList itemList) {
        inflater = LayoutInflater.from(context);
        // A null or empty list leaves items empty.
        if (itemList != null && itemList.size() > 0) {
            items.clear();
            items.addAll(itemList);
        }
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.bg_shop_image_radius);
        // Center-crop first, then rounded corners with the radius from bg_shop_image_radius, so
        // the corners are cut on the cropped image.
        requestOptions = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)));

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        int ivWidth = (screenWidth - 0) / 2;
        // Built once; placeholder and error both show ic_no_date, and each bind only loads a new
        // URL. The raw RequestBuilder type makes the casts necessary.
        requestBuilder = ((RequestBuilder) ((RequestBuilder) glide.asDrawable().placeholder(R.drawable.ic_no_date)).error(R.drawable.ic_no_date)).apply(requestOptions);

    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, so recycled holders return only to the position they
        // were made for; onCreateViewHolder inflates the same layout whatever the type.
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both item kinds inflate adapter_stencil_shop; attachToRoot is false because RecyclerView
        // attaches rows itself.
        View view = inflater.inflate(R.layout.adapter_stencil_shop, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        ShopItem shopItem = (ShopItem) items.get(position);
        // shopItem is read without a null check, so items has to hold a non-null ShopItem at every
        // position; types other than 0 and 1 bind nothing.
        int itemType = shopItem.type;

        if (itemType == 0) {
            CutoutStencil resBean = shopItem.stencil;
            // An item of type 0 with no stencil returns without touching the holder.
            if (resBean == null) return;
            int downloadStatus = resBean.downloadState;
            // Stencils always preview cutoutThumbPath on the base URL, with no fallback path.
            String previewUrl = StorageDirs.getBaseUrl() + resBean.cutoutThumbPath;
            requestBuilder.load(previewUrl).into(itemHolder.previewImage);
            // Status 2 hides the whole download area. Status 0 shows the download button, status 1
            // the ring and the percentage instead. Any other status leaves the row as inflated.
            if (downloadStatus == 2) {
                itemHolder.downloadLayout.setVisibility(View.GONE);
            } else {
                showDownload(itemHolder, downloadStatus, resBean.progress);
            }


        } else if (itemType == 1) {
            CutoutBackgroundEntity resBean = shopItem.background;
            if (resBean == null) return;
            int downloadStatus = resBean.downloadState;
            // isEmpty covers both a null and an empty thumbPath, and in either case the background
            // falls back to its downloadPath; e.g. thumbPath "bg/a.jpg" loads base + "bg/a.jpg".
            String previewUrl = !TextUtils.isEmpty(resBean.thumbPath) ? StorageDirs.getBaseUrl() + resBean.thumbPath :
                    StorageDirs.getBaseUrl() + resBean.downloadPath;

            requestBuilder.load(previewUrl).into(itemHolder.previewImage);
            // Same overlay rule as the stencil branch: 2 hides the download area, anything else
            // goes to showDownload.
            if (downloadStatus == 2) {
                itemHolder.downloadLayout.setVisibility(View.GONE);
            } else {
                showDownload(itemHolder, downloadStatus, resBean.progress);
            }


        }
    }

    /** The download area of a row not yet downloaded: the button at status 0, the ring and percentage at 1. */
    private static void showDownload(ItemViewHolder itemHolder, int downloadStatus, int progress) {
        // The area is made visible for every status other than 2, including statuses the check
        // below skips, whose children keep their last visibility.
        itemHolder.downloadLayout.setVisibility(View.VISIBLE);
        if (downloadStatus == 0 || downloadStatus == 1) {
            // The text is set at status 0 too while hidden, so it already holds the current
            // progress when the row is next bound at status 1.
            itemHolder.progressText.setText(progress + "%");
            // The three visibilities are exclusive: at 1 the text and ring show and the button
            // hides, at 0 the reverse.
            itemHolder.progressText.setVisibility(downloadStatus == 1 ? View.VISIBLE : View.GONE);
            itemHolder.progressView.setVisibility(downloadStatus == 1 ? View.VISIBLE : View.GONE);
            itemHolder.downloadButton.setVisibility(downloadStatus == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
