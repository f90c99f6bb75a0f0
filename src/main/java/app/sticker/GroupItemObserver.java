/*
 * LiveData observer for ShopFragment2 that reacts to a new list of CutoutStencil records. It first
 * returns downloaded stencils (type 2) whose files are missing to type 1, deleting leftover files
 * and handing each changed record to a runnable on its own thread. It then rebuilds the host's
 * items with hot stencils first and the rest after, and pushes them into the host's
 * StencilShopAdapter.
 */
package app.sticker;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.download.model.CutoutStencil;
import app.editor.adapter.StencilShopAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class GroupItemObserver implements Observer {
    public final ShopFragment2 host;

    public GroupItemObserver(ShopFragment2 fragment) {
        this.host = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        if (list != null) {
            ShopFragment2 fragment = this.host;
            int REQUEST_CODE = ShopFragment2.REQUEST_CODE;
            for (int i = 0; i < list.size(); i++) {
                CutoutStencil shopItemEntity = (CutoutStencil) list.get(i);
                if (shopItemEntity.cutoutStencilType == 2) {
                    // Only the thumbnail and cover paths must be set here; a null data path
                    // becomes "" so that constructing the File does not throw.
                    if (!TextUtils.isEmpty(shopItemEntity.cutoutThumbLocalPath)
                            && !TextUtils.isEmpty(shopItemEntity.cutoutCoverLocalPath)) {
                        File thumbFile = new File(shopItemEntity.cutoutThumbLocalPath);
                        File previewFile = new File(shopItemEntity.cutoutCoverLocalPath);
                        File dataFile = new File(shopItemEntity.cutoutBackgroundLocalPath == null
                                ? "" : shopItemEntity.cutoutBackgroundLocalPath);

                        // An empty data path names no existing file, so a stencil without one is
                        // always reset. For example, with the thumbnail and cover present and the
                        // data path null, the stencil drops to type 1 and its data path is set to
                        // "".
                        if (!thumbFile.exists() || !previewFile.exists() || !dataFile.exists()) {
                            shopItemEntity.cutoutStencilType = 1;
                            shopItemEntity.progress = 0;
                            shopItemEntity.downloadState = 0;

                            if (!thumbFile.exists() || thumbFile.length() == 0) {
                                thumbFile.delete();
                                shopItemEntity.cutoutThumbLocalPath = "";
                            }
                            if (!previewFile.exists() || previewFile.length() == 0) {
                                previewFile.delete();
                                shopItemEntity.cutoutCoverLocalPath = "";
                            }
                            if (!dataFile.exists() || dataFile.length() == 0) {
                                dataFile.delete();
                                shopItemEntity.cutoutBackgroundLocalPath = "";
                            }

                            new Thread(new ItemSaveRunnable(fragment, shopItemEntity)).start();
                        }
                    } else {
                        // With the thumbnail or cover path empty, the stencil is reset and the
                        // files behind any set paths are deleted, but the path strings are kept.
                        shopItemEntity.cutoutStencilType = 1;
                        shopItemEntity.progress = 0;
                        shopItemEntity.downloadState = 0;

                        String thumbPath = shopItemEntity.cutoutThumbLocalPath;
                        if (!TextUtils.isEmpty(thumbPath)) {
                            new File(thumbPath).delete();
                        }
                        String previewPath = shopItemEntity.cutoutCoverLocalPath;
                        if (!TextUtils.isEmpty(previewPath)) {
                            new File(previewPath).delete();
                        }
                        String dataPath = shopItemEntity.cutoutBackgroundLocalPath;
                        if (!TextUtils.isEmpty(dataPath)) {
                            new File(dataPath).delete();
                        }

                        new Thread(new ItemRetryRunnable(fragment, shopItemEntity)).start();
                    }
                }
            }

            // Hot stencils go first and the rest follow, each group keeping its list order: [A
            // hot, B, C hot] becomes [A, C, B].
            if (this.host.items != null) {
                ArrayList filteredShop = new ArrayList();
                ArrayList filteredOther = new ArrayList();

                for (CutoutStencil shopItem : (List<CutoutStencil>) list) {
                    if (shopItem.isHot) {
                        filteredOther.add(shopItem);
                    } else {
                        filteredShop.add(shopItem);
                    }
                }

                this.host.items.clear();
                this.host.items.addAll(filteredOther);
                this.host.items.addAll(filteredShop);
            }

            StencilShopAdapter adapter = this.host.adapter;
            ArrayList newList = this.host.items;
            // An empty list leaves the adapter showing its previous rows.
            if (newList != null && newList.size() > 0) {
                adapter.items.clear();
                adapter.items.addAll(newList);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
