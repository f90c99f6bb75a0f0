/*
 * Shows a two-column staggered shop grid that mixes stencil groups and single backgrounds.
 * onViewCreated reads the arguments, gets the database DAO, wires a MixedShopAdapter over the
 * shared items list and subscribes two observers to the view model's stencil and background
 * LiveData. ShopLoadTask runs off the main thread: it resets downloaded entries whose files are
 * gone, keeps only hot entries, and builds a shuffled list of ShopItem rows. That list is cached
 * in UiUtils.sItems and reused while the hot count is unchanged; onPostExecute then copies items
 * into the adapter.
 */
package app.sticker;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.util.UiUtils;
import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutStencil;
import app.download.dao.BackgroundDatabase;
import app.download.dao.CutoutStickerViewModel;
import app.download.dao.DownloadDatabaseHelper;
import app.editor.adapter.MixedShopAdapter;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import model.ShopItem;
import provider.AdManager;
import provider.AdManagerProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CategoryFragment extends Fragment implements View.OnClickListener, MixedShopAdapter.ShopCallback {
    /**
     * Selection callbacks for the host; the reference is dropped in onDestroyView so the host is
     * not held after the view is gone.
     */
    public interface ShopItemListener {
        void onItemSelected(CutoutBackgroundEntity entity);

        void onGroupSelected(CutoutStencil group);
    }

    /**
     * Full stencil and background lists that ShopLoadTask scans; groupItems and singleItems hold
     * only their hot entries, and items holds the mixed ShopItem rows that WorkStateObserver
     * indexes by position.
     */
    public List<CutoutStencil> groupList;
    public List<CutoutBackgroundEntity> singleList;
    public ArrayList items;
    public ArrayList groupItems;
    public ArrayList singleItems;
    public CutoutStickerViewModel viewModel;
    public BackgroundDatabase repository;
    public int loadCount;
    public MixedShopAdapter shopAdapter;
    /**
     * Last percentage written by WorkStateObserver, from 0 to 100.
     */
    public int downloadProgress = 0;
    public RecyclerView shopRecycler;
    public ShopItemListener listener;
    /**
     * Holds -1 when the arguments carry no request code.
     */
    public int lastRequestCode;
    public int pageIndex = 0;
    public RequestManager glideRequests;
    /**
     * Replaced by the "key_shop_style_type" argument when one is supplied.
     */
    public String styleType = "default";

    public CategoryFragment() {
        groupList = new ArrayList();
        singleList = new ArrayList();
        items = new ArrayList();
        groupItems = new ArrayList();
        singleItems = new ArrayList();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("key_group_name", "");
            lastRequestCode = bundle.getInt("key_shop_request_code", -1);
            styleType = bundle.getString("key_shop_style_type", styleType);
            bundle.getInt("key_intercept_Size", 10);
        }
        shopRecycler = (RecyclerView) view.findViewById(R.id.shop_recycler);
        repository = DownloadDatabaseHelper.getInstance(getActivity()).getDao();
        // The provider can return null, so loading is only attempted when a manager exists.
        AdManager adManager = AdManagerProvider.getAdManager();
        if (adManager != null) {
            adManager.load();
        }
        this.glideRequests = Glide.with(this);
        ViewModelProvider.AndroidViewModelFactory factory =
                ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(getActivity().getApplication());
        // The view model is scoped to this fragment, so it is retained across configuration
        // changes.
        viewModel = new ViewModelProvider(this, factory).get(CutoutStickerViewModel.class);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        shopRecycler.setLayoutManager(layoutManager);
        shopAdapter = new MixedShopAdapter(getActivity(), glideRequests, items);
        shopRecycler.setAdapter(shopAdapter);
        // The adapter reports row events back to this fragment through the ShopCallback interface.
        shopAdapter.callback = this;

        // Both observers are bound to the view lifecycle, so they stop receiving data once the
        // view is destroyed.
        viewModel.getCutoutStencils().observe(getViewLifecycleOwner(), new CategoryListObserver(this));
        viewModel.getCutoutBackgrounds().observe(getViewLifecycleOwner(), new BatchLoadObserver(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
    }

    /**
     * Works on the fragment's own groupList and singleList rather than on its parameters; the cast
     * only requires callers to pass a List array.
     */
    public final class ShopLoadTask extends AsyncTask  {
        public ShopLoadTask() {
        }

        @Override
        public Object doInBackground(Object[] objs) {
            List[] listArr = (List[]) objs;
            CutoutStencil group;
            CutoutBackgroundEntity bg;
            ArrayList newList;
            List<CutoutStencil> groups = groupList;
            for (int i = 0; i < groups.size(); i++) {
                group = groups.get(i);
                // Type 2 is treated as downloaded; if any of its three files is missing, the
                // stencil drops to type 1 with progress and download state reset to 0.
                if (group.cutoutStencilType == 2) {
                    if (!TextUtils.isEmpty(group.cutoutThumbLocalPath)
                            && !TextUtils.isEmpty(group.cutoutCoverLocalPath)
                            && !TextUtils.isEmpty(group.cutoutBackgroundLocalPath)) {
                        File thumbFile = new File(group.cutoutThumbLocalPath);
                        File previewFile = new File(group.cutoutCoverLocalPath);
                        File dataFile = new File(group.cutoutBackgroundLocalPath);

                        if (!thumbFile.exists() || !previewFile.exists() || !dataFile.exists()) {
                            group.cutoutStencilType = 1;
                            group.progress = 0;
                            group.downloadState = 0;

                            // Each file that is missing or empty is deleted and its path blanked,
                            // while a non-empty file keeps its path. For example, with the cover
                            // missing, the data file empty and the thumbnail intact, the cover and
                            // data paths are cleared and the thumbnail path stays.
                            if (!thumbFile.exists() || thumbFile.length() == 0) {
                                thumbFile.delete();
                                group.cutoutThumbLocalPath = "";
                            }
                            if (!previewFile.exists() || previewFile.length() == 0) {
                                previewFile.delete();
                                group.cutoutCoverLocalPath = "";
                            }
                            if (!dataFile.exists() || dataFile.length() == 0) {
                                dataFile.delete();
                                group.cutoutBackgroundLocalPath = "";
                            }

                            new Thread(new ItemNotifyTask(CategoryFragment.this, group)).start();
                        }
                    } else {
                        // When any of the three paths is empty, the stencil is reset and every
                        // file that a set path points to is deleted, but the path strings
                        // themselves are left unchanged.
                        group.cutoutStencilType = 1;
                        group.progress = 0;
                        group.downloadState = 0;

                        String thumbPath = group.cutoutThumbLocalPath;
                        if (!TextUtils.isEmpty(thumbPath)) {
                            new File(thumbPath).delete();
                        }
                        String previewPath = group.cutoutCoverLocalPath;
                        if (!TextUtils.isEmpty(previewPath)) {
                            new File(previewPath).delete();
                        }
                        String dataPath = group.cutoutBackgroundLocalPath;
                        if (!TextUtils.isEmpty(dataPath)) {
                            new File(dataPath).delete();
                        }

                        new Thread(new ItemCommitTask(CategoryFragment.this, group)).start();
                    }
                }
            }

            List<CutoutBackgroundEntity> singles = singleList;
            for (int j = 0; j < singles.size(); j++) {
                bg = singles.get(j);
                // Backgrounds only need their single file to exist; unlike stencils, a zero-length
                // file is not treated as missing.
                if (bg.cutoutBackgroundType == 2) {
                    if (!TextUtils.isEmpty(bg.localPath)) {
                        if (!new File(bg.localPath).exists()) {
                            bg.cutoutBackgroundType = 1;
                            bg.progress = 0;
                            bg.downloadState = 0;
                            new Thread(new ItemUpdateTask(CategoryFragment.this, bg)).start();
                        }
                    } else {
                        bg.cutoutBackgroundType = 1;
                        bg.progress = 0;
                        bg.downloadState = 0;
                        new Thread(new ItemRefreshTask(CategoryFragment.this, bg)).start();
                    }
                }
            }

            // Builds the hot subset into a fresh list first, so groupItems ends up holding only
            // hot groups in groupList order.
            if (groupItems != null && groupList != null) {
                newList = new ArrayList();
                for (CutoutStencil item : groupList) {
                    if (item.isHot) {
                        newList.add(item);
                    }
                }
                groupItems.clear();
                groupItems.addAll(newList);
            }

            if (singleItems != null && singleList != null) {
                newList = new ArrayList();
                Iterator it = singleList.iterator();
                while (it.hasNext()) {
                    CutoutBackgroundEntity item = (CutoutBackgroundEntity) it.next();
                    if (item.isHot) {
                        newList.add(item);
                    }
                }
                singleItems.clear();
                singleItems.addAll(newList);
            }

            items.clear();
            ArrayList sItems = UiUtils.sItems;
            int total = groupItems.size() + singleItems.size();

            // The rows are rebuilt when the cache is null, empty or a different size. For example,
            // 3 hot groups plus 5 hot singles give a total of 8: a cache of 8 rows is reused as it
            // is, while a cache of 7 triggers a rebuild.
            if (sItems == null || sItems.size() <= 0 || total != sItems.size()) {
                int idx;
                ShopItem item;
                if (groupItems.size() > 0) {
                    for (idx = 0; idx < groupItems.size(); idx++) {
                        if (idx < groupItems.size()) {
                            item = new ShopItem();
                            item.stencil = (CutoutStencil) groupItems.get(idx);
                            // Type 0 marks a stencil row and type 1 a background row.
                            item.type = 0;
                            items.add(item);
                        }
                    }
                }

                for (idx = 0; idx < singleItems.size(); idx++) {
                    if (idx < singleItems.size()) {
                        item = new ShopItem();
                        item.background = (CutoutBackgroundEntity) singleItems.get(idx);
                        item.type = 1;
                        items.add(item);
                    }
                }

                // The shuffle mixes the two kinds of row; caching the result keeps the same order
                // on later loads while the count matches.
                Collections.shuffle(items);

                newList = items;
                UiUtils.sItems.clear();
                UiUtils.sItems.addAll(newList);
            } else {
                // The cached ShopItem rows are reused as they are.
                items.addAll(sItems);
            }

            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            super.onPostExecute((String) obj);
            // An empty result leaves the adapter showing its previous rows.
            if (items != null && items.size() > 0) {
                shopAdapter.items.clear();
                shopAdapter.items.addAll(items);
                shopAdapter.notifyDataSetChanged();
            }
        }
    }
}
