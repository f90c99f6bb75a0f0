/*
 * Fragment that lists the CutoutStencil rows of one group in a two-column staggered grid. Its
 * arguments give the group name and style. When the view is created it calls load on the ad
 * manager if one exists, opens the download database, and builds the view model and adapter. If a
 * group name was given, it also observes a Room query whose LiveData re-runs whenever the
 * CutoutStencil table changes, delivering rows to GroupItemObserver. ItemProgressObserver writes
 * download progress into items and the adapter, and ItemSaveRunnable and ItemRetryRunnable save
 * rows through database.
 */
package app.sticker;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import provider.AdManager;
import provider.AdManagerProvider;
import androidx.room.RoomSQLiteQuery;
import app.download.dao.CutoutQueryCallable;
import app.download.dao.CutoutStickerViewModel;
import app.download.dao.BackgroundDatabase;
import app.download.dao.DownloadDaoImpl;
import app.download.dao.DownloadDatabaseHelper;
import app.download.model.CutoutStencil;
import app.editor.adapter.StencilShopAdapter;
import app.editor.adapter.StencilShopAdapter.ShopCallback;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public class ShopFragment2 extends Fragment implements View.OnClickListener, ShopCallback {

    public static final int REQUEST_CODE = 0;

    public RecyclerView recyclerView;
    public StencilShopAdapter adapter;
    /**
     * Handed to the adapter's constructor and read by index in ItemProgressObserver; it starts
     * empty.
     */
    public ArrayList items;
    /**
     * Scratch value written by each ItemProgressObserver before it is copied onto a stencil.
     */
    public int progress;
    public String groupName;
    public CutoutStickerViewModel viewModel;
    /**
     * Null until onViewCreated. The save runnables skip their write while it is null.
     */
    public BackgroundDatabase database;
    public String styleType;
    /**
     * Cleared in onDestroyView so the pick callback is not kept past the view.
     */
    public StencilPickListener stencilListener;
    public RequestManager glideManager;

    public interface StencilPickListener {
        void onStencilPicked(CutoutStencil stencil);
    }

    public ShopFragment2() {
        items = new ArrayList();
        progress = 0;
        // styleType stays "default" when the arguments lack the style key.
        styleType = "default";
    }

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, parent, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // A missing group name becomes empty, which skips the stencil query below.
            groupName = args.getString("key_group_name", "");
            args.getInt("key_shop_request_code", -1);
            styleType = args.getString("key_shop_style_type", styleType);
        }

        recyclerView = view.findViewById(R.id.shop_recycler);

        AdManager mgr = AdManagerProvider.getAdManager();
        if (mgr != null) mgr.load();

        // Must be set before any ItemSaveRunnable or ItemRetryRunnable runs, or their writes are
        // skipped.
        database = DownloadDatabaseHelper.getInstance(getActivity()).getDao();
        glideManager = Glide.with(this);
        Application app = getActivity().getApplication();
        // The application-scoped factory builds the AndroidViewModel. Scoping the provider to this
        // fragment keeps one view model for the fragment's life, across view re-creation.
        ViewModelProvider.AndroidViewModelFactory factory =
                ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(app);

        ViewModelProvider provider = new ViewModelProvider(this, factory);
        viewModel = provider.get(CutoutStickerViewModel.class);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        FragmentActivity act = getActivity();
        // The adapter reports back through callback, which is set right after construction so item
        // events reach this fragment.
        adapter = new StencilShopAdapter(act, glideManager, items);
        recyclerView.setAdapter(adapter);
        adapter.callback = this;

        if (!TextUtils.isEmpty(groupName)) {
            CutoutStickerViewModel vm = viewModel;
            String gn = groupName;
            DownloadDaoImpl dao = (DownloadDaoImpl) vm.getDatabase();

            // Takes one bound argument, the group name; rows come back ordered by position.
            String sql = "SELECT * FROM CutoutStencil WHERE cutoutGroupName = ? ORDER BY position";
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
            if (gn == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, gn);
            }
            // With inTransaction false, the LiveData re-runs CutoutQueryCallable each time the
            // CutoutStencil table is invalidated. Observing with the view lifecycle stops
            // deliveries once the view is destroyed.
            dao.database.getInvalidationTracker().createLiveData(
                    new String[]{"CutoutStencil"}, false,
                    new CutoutQueryCallable(dao, query))
                    .observe(getViewLifecycleOwner(), new GroupItemObserver(this));
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        stencilListener = null;
    }

    @Override
    public final void onClick(View view) {
    }
}
