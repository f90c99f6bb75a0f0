/*
 * Shows the backgrounds of one group in a two-column staggered grid. onViewCreated reads the group
 * name and style from the arguments, builds the adapter over the shared backgrounds list and, when
 * a group name is set, observes a Room query on CutoutBackground tied to the view lifecycle. Each
 * emitted list passes through BackgroundListObserver into LoadBackgroundsTask. That task resets
 * stale download records and rebuilds backgrounds with hot entries first on a worker thread, then
 * copies the result into the adapter on the main thread. DownloadProgressObserver also reads
 * backgrounds by position, and the database field is shared with ImageDownloadTask and
 * ImageSaveTask.
 */
package app.sticker;

import android.app.Application;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.download.model.CutoutBackgroundEntity;
import androidx.room.RoomSQLiteQuery;
import app.download.dao.BackgroundDatabase;
import app.download.dao.CutoutBackgroundListQuery;
import app.download.dao.CutoutStickerViewModel;
import app.download.dao.DownloadDaoImpl;
import app.download.dao.DownloadDatabaseHelper;
import app.editor.adapter.BackgroundShopAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public class BackgroundShopFragment extends Fragment implements View.OnClickListener, BackgroundShopAdapter.ShopCallback {
    public static final int DEFAULT_POSITION = 0;

    public RecyclerView recyclerView;
    public BackgroundShopAdapter adapter;
    /**
     * Written by LoadBackgroundsTask on a worker thread with hot entries first, then read by
     * onPostExecute and by DownloadProgressObserver through item positions.
     */
    public ArrayList backgrounds = new ArrayList();
    /**
     * Scratch value that DownloadProgressObserver overwrites while it computes the percentage of
     * whichever item it is updating, so it does not belong to any single item.
     */
    public int progress = 0;
    public CutoutStickerViewModel viewModel;
    public String groupName;
    /**
     * Keeps "default" when the arguments lack the style key, because the current value is passed
     * as the fallback.
     */
    public String styleType = "default";
    /**
     * Set in onViewCreated. The write tasks started from LoadBackgroundsTask read it and skip the
     * insert while it is still null.
     */
    public BackgroundDatabase database;
    public RequestManager requestManager;
    public OnBackgroundSelectedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null when the host context does not implement the interface.
        if (context instanceof OnBackgroundSelectedListener) {
            listener = (OnBackgroundSelectedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // An empty default means no query is observed further down, so the grid stays empty.
            groupName = arguments.getString("key_group_name", "");
            int requestCode = arguments.getInt("key_shop_request_code", -1);
            styleType = arguments.getString("key_shop_style_type", styleType);
        }
        recyclerView = view.findViewById(R.id.shop_recycler);
        database = DownloadDatabaseHelper.getInstance(getActivity()).getDao();
        requestManager = Glide.with(this);
        Application application = getActivity().getApplication();
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(application);
        viewModel = new ViewModelProvider(this, factory).get(CutoutStickerViewModel.class);
        // Two vertical columns whose item heights may differ.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BackgroundShopAdapter(getActivity(), requestManager, backgrounds);
        recyclerView.setAdapter(adapter);
        // Set after setAdapter so that adapter events reach this fragment through ShopCallback.
        adapter.callback = this;
        if (!TextUtils.isEmpty(groupName)) {
            CutoutStickerViewModel model = this.viewModel;
            String name = this.groupName;
            // The cast gives access to the DAO's Room database, whose invalidation tracker builds
            // the LiveData below.
            DownloadDaoImpl dao = (DownloadDaoImpl) model.getDatabase();
            // One argument slot. The group name is bound to index 1, which is the single "?" in
            // the SQL.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground WHERE cutoutGroupName = ?", 1);
            if (name == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, name);
            }
            // Observe the group's backgrounds, refreshed whenever the table changes
            dao.database.getInvalidationTracker().createLiveData(new String[]{"CutoutBackground"}, false, new CutoutBackgroundListQuery(dao, query))
                    .observe(getViewLifecycleOwner(), new BackgroundListObserver(this));
        }
    }

    @Override
    public void onClick(View v) {
    }

    public final class LoadBackgroundsTask extends AsyncTask {

        @Override
        public final Object doInBackground(Object[] params) {
            // params[0] is the list that BackgroundListObserver wrapped in a one-element array.
            List list = ((List[]) params)[0];

            // Collects the entries whose isHot is false, in query order.
            Collection ads = (Collection) (new ArrayList());

            // Entries marked as downloaded whose file is missing are reset and stored again
            for (int i = 0; i < list.size(); ++i) {
                CutoutBackgroundEntity background = (CutoutBackgroundEntity) list.get(i);
                // Each reset entry is written back on its own thread: ImageDownloadTask when the
                // file path is set but the file is gone, ImageSaveTask when the path is empty.
                // Either write changes the CutoutBackground table, which makes the observed
                // LiveData emit again.
                if (background.cutoutBackgroundType == 2) {
                    if (!TextUtils.isEmpty(background.localPath)) {
                        File file = new File(background.localPath);
                        if (!file.exists()) {
                            background.cutoutBackgroundType = 1;
                            background.progress = 0;
                            background.downloadState = 0;
                            (new Thread((Runnable) (new ImageDownloadTask(BackgroundShopFragment.this, background)))).start();
                        }
                    } else {
                        background.cutoutBackgroundType = 1;
                        background.progress = 0;
                        background.downloadState = 0;
                        (new Thread((Runnable) (new ImageSaveTask(BackgroundShopFragment.this, background)))).start();
                    }
                }
            }

            Collection pinned;
            Iterator iterator;
            // backgrounds is created non-null at declaration, so this branch normally runs.
            if (BackgroundShopFragment.this.backgrounds != null) {
                pinned = (Collection) (new ArrayList());
                iterator = ((Iterable) list).iterator();

                // The break at the end means this loop body runs exactly once.
                while (true) {
                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        CutoutBackgroundEntity it = (CutoutBackgroundEntity) element;
                        if (it.isHot) {
                            pinned.add(element);
                        } else {
                            ads.add(element);
                        }
                    }

                    // Only the hot entries are reversed. For query order H1, N1, H2, pinned
                    // becomes [H2, H1], and backgrounds ends as [H2, H1, N1].
                    Collections.reverse((List) pinned);
                    BackgroundShopFragment.this.backgrounds.clear();
                    BackgroundShopFragment.this.backgrounds.addAll(pinned);
                    BackgroundShopFragment.this.backgrounds.addAll(ads);
                    break;
                }
            }

            // The result is always null, so onPostExecute reads the fragment's backgrounds instead
            // of its argument.
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute((List) result);
            BackgroundShopAdapter shopAdapter = BackgroundShopFragment.this.adapter;

            ArrayList items = BackgroundShopFragment.this.backgrounds;
            if (items != null) {
                // An empty list leaves the adapter's previous items on screen instead of clearing
                // them.
                if (items.size() > 0) {
                    // The adapter's own list is refilled from backgrounds and fully redrawn, so
                    // both lists hold the same order afterwards.
                    shopAdapter.items.clear();
                    shopAdapter.items.addAll(items);
                    shopAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Implemented by the host activity and picked up in onAttach.
     */
    public interface OnBackgroundSelectedListener {
        void onBackgroundSelected(CutoutBackgroundEntity background);
    }
}
