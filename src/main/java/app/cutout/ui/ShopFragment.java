/*
 * Shop screen fragment: a horizontal strip of category titles above a ViewPager of shop pages.
 * After its view is created, it observes two view-model lists, stencil groups and background
 * groups. Each non-null emission increments loadedCount and calls refreshBackgroundList, which
 * rebuilds the pages once the count reaches two. Tab taps and page swipes are honored only when
 * both lists are non-empty. Otherwise a main-thread ShopHandler schedules a re-observe, at most
 * three times. Picks from every child page write the same shared selection fields.
 */
package app.cutout.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import provider.AdManager;
import provider.AdManagerProvider;
import app.download.dao.CutoutStickerViewModel;
import app.editor.adapter.ShopPagerAdapter;
import app.editor.adapter.ShopTitleAdapter;
import app.sticker.BackgroundShopFragment;
import app.sticker.CategoryFragment;
import app.sticker.ShopFragment2;
import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutBackgroundGroupEntity;
import app.download.model.CutoutStencil;
import app.download.model.CutoutStencilGroup;
import model.ShopPage;
import model.ShopTitle;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public class ShopFragment extends Fragment implements ViewPager.OnPageChangeListener, ShopTitleAdapter.TitleSelectListener, View.OnClickListener, ShopFragment2.StencilPickListener, BackgroundShopFragment.OnBackgroundSelectedListener, CategoryFragment.ShopItemListener {
    public static final int defaultValue = 0;
    public ViewPager viewPager;
    public RecyclerView titleRecycler;
    public ShopPagerAdapter pagerAdapter;
    public ShopTitleAdapter titleAdapter;
    public LinearLayoutCompat mainLayout;
    public String title = "Default";
    public CutoutStickerViewModel viewModel;
    /**
     * Read from the arguments, -1 when the key is missing, and passed into every ShopPage.
     */
    public int shopRequestCode;
    /**
     * Created in onViewCreated and cleared in onDestroy; retry code checks it for null before
     * sending.
     */
    public ShopHandler shopHandler;
    public int[] titleResIds;
    /**
     * Pages for the pager, rebuilt by refreshBackgroundList and then copied into the adapter's own
     * list.
     */
    public ArrayList pageItems = new ArrayList();
    /**
     * Counts non-null list emissions since the last rebuild; refreshBackgroundList rebuilds at
     * exactly 2 and resets it to 0. Any two emissions reach 2, including two from the same list.
     */
    public int loadedCount = 0;
    /** The group lists observed last; a retry stops observing them first. */
    private LiveData stencilGroups;
    private LiveData backgroundGroups;
    /**
     * Latest lists from the observers; data counts as ready only when both are non-null and
     * non-empty.
     */
    public List<CutoutStencilGroup> cutoutItems;
    public List<CutoutBackgroundGroupEntity> backgroundItems;
    public ArrayList titleItems = new ArrayList();
    /**
     * Set true by each rebuild; a retry consumes it, so at most one retry is scheduled per
     * rebuild.
     */
    public boolean pending = false;
    /**
     * Retries scheduled so far; it is never reset, so three is the limit for the fragment's
     * lifetime.
     */
    public int retryCount = 0;
    /**
     * Read from the arguments, 0 by default, and passed into every ShopPage.
     */
    public int interceptSize = 0;
    /**
     * "default" gives a dark background and "white" a light one; any other value, including null,
     * keeps the layout's own background. It is also passed to both adapters.
     */
    public String styleType = "default";
    /**
     * The last pick on any page, as ShopActivity keeps it: file name, group title, position and
     * width/height ratio (9/16 until a pick with a nonzero height replaces it).
     */
    public String fileName;
    public String backgroundTitle = "";
    public int stencilPosition;
    public float radioSize = 0.5625f;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cutout_shop, container, false);
    }

    /**
     * Reads the arguments, binds the views, builds the title strip and an empty pager, then starts
     * observing the shop data.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            this.shopRequestCode = args.getInt("key_shop_request_code", -1);
            boolean showEditorButton = args.getBoolean("key_shop_show_editor_button", false);
            // Bundle.getString yields null when the key is missing, and null matches neither style
            // below.
            this.styleType = args.getString("key_shop_style_type");
            // Falls back to the current field value when the key is absent.
            this.title = args.getString("key_title_style", this.title);
            this.interceptSize = args.getInt("key_intercept_Size", 0);
        }

        this.titleRecycler = view.findViewById(R.id.shop_cutout_title_recycler);
        this.viewPager = view.findViewById(R.id.shop_cutout_view_pager);
        this.mainLayout = view.findViewById(R.id.shop_cutout_main);
        if ("default".equals(this.styleType)) {
            this.mainLayout.setBackgroundColor(this.getResources().getColor(R.color.bg_background_bg_black_color));
        } else if ("white".equals(this.styleType)) {
            this.mainLayout.setBackgroundColor(this.getResources().getColor(R.color.bg_shop_background_color));
        }

        // The handler must exist before any page or tab event, because retries are sent through
        // it.
        this.shopHandler = new ShopHandler(this);
        AdManager adManager = AdManagerProvider.getAdManager();
        if (adManager != null) {
            adManager.load();
        }

        // One tab per string resource, in this order; a tab's position is used directly as the
        // pager position.
        this.titleResIds = new int[]{R.string.background_hot,
                R.string.background_poster,
                R.string.background_snowy,
                R.string.background_spring,
                R.string.background_neon,
                R.string.background_sky,
                R.string.background_architecture,
                R.string.background_scenery,
                R.string.background_pip,
                R.string.background_room,
                R.string.background_travel,
                R.string.background_drip,
                R.string.background_taste,
                R.string.background_cute,
                R.string.background_shiny,
                R.string.background_paper,
                R.string.background_texture
        };
        this.titleItems.clear();
        for (int titleResId : this.titleResIds) {
            ShopTitle item = new ShopTitle();
            item.title = titleResId;
            this.titleItems.add(item);
        }

        Context context = this.requireContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        this.titleRecycler.setLayoutManager(layoutManager);
        this.titleAdapter = new ShopTitleAdapter(this.requireContext(), this.styleType, this.title);
        this.titleRecycler.setAdapter(this.titleAdapter);
        this.titleAdapter.callback = this;
        ArrayList items = this.titleItems;
        if (items != null) {
            // The adapter keeps its own list, so the titles are copied into it.
            this.titleAdapter.items.clear();
            this.titleAdapter.items.addAll(items);
            this.titleAdapter.notifyDataSetChanged();
        }

        FragmentManager fm = getChildFragmentManager();
        Context adapterContext = this.requireContext();
        // pageItems is still empty here, so the pager starts with no pages until
        // refreshBackgroundList fills it.
        this.pagerAdapter = new ShopPagerAdapter(fm, this.pageItems, this.styleType);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The size passed here is that of the still-empty list; the call is not repeated after a
        // rebuild.
        this.viewPager.setOffscreenPageLimit(this.pageItems.size());
        this.viewPager.addOnPageChangeListener(this);

        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(AbstractApplication.getApplication());
        // The view model is scoped to this fragment rather than to the activity.
        this.viewModel = new ViewModelProvider(this, factory).get(CutoutStickerViewModel.class);
        this.observeShopData();
    }

    /**
     * Starts, or restarts, observing both group lists against the view lifecycle; ShopHandler
     * calls it again for each retry.
     */
    public final void observeShopData() {
        // Only stencilGroups is checked, because this method always sets both fields together.
        if (this.stencilGroups != null) {
            this.stencilGroups.removeObservers(getViewLifecycleOwner());
            this.backgroundGroups.removeObservers(getViewLifecycleOwner());
        }
        this.stencilGroups = this.viewModel.getCutoutStencilGroups();
        this.backgroundGroups = this.viewModel.getCutoutBackgroundGroups();
        this.stencilGroups.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                List data = (List) o;
                if (data != null) {
                    // Counts toward the two emissions needed for a rebuild, even when the list is
                    // empty.
                    loadedCount++;
                    cutoutItems = data;
                    refreshBackgroundList(ShopFragment.this);
                }
            }
        });
        this.backgroundGroups.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                List data = (List) o;
                if (data != null) {
                    // Same counting as the stencil observer; the order in which the two lists
                    // arrive does not matter.
                    loadedCount++;
                    backgroundItems = data;
                    refreshBackgroundList(ShopFragment.this);
                }
            }
        });
    }

    @Override
    public final void onPageScrollStateChanged(int paramInt) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Handles a swipe to a new page: syncs the tabs when both lists are ready, otherwise tries to
     * schedule a delayed re-observe.
     */
    @Override
    public final void onPageSelected(int paramInt) {
        boolean hasData = false;
        if (this.backgroundItems != null && this.backgroundItems.size() > 0 && this.cutoutItems != null && this.cutoutItems.size() > 0) {
            hasData = true;
        }

        if (hasData) {
            // Keeps the pager, the tab highlight and the tab scroll position in step with the
            // selected page.
            this.viewPager.setCurrentItem(paramInt);
            this.titleAdapter.setSelectedPosition(paramInt);
            this.titleRecycler.scrollToPosition(paramInt);
        } else {
            // 数据未就绪时延迟重新加载，最多重试 3 次
            if (this.shopHandler != null && this.pending && this.retryCount < 3) {
                this.retryCount++;
                this.pending = false;
                // Clearing message 1 first leaves at most one queued retry; swipes wait 5 seconds.
                this.shopHandler.removeMessages(1);
                this.shopHandler.sendEmptyMessageDelayed(1, 5000L);
            }
        }
    }

    /**
     * A tab tap follows the same readiness and retry rule as a swipe.
     */
    @Override
    public final void onTitleSelected(int selectedTitlePosition) {
        boolean hasData = false;
        if (this.backgroundItems != null && this.backgroundItems.size() > 0 && this.cutoutItems != null && this.cutoutItems.size() > 0) {
            hasData = true;
        }

        if (hasData) {
            // A tap selects the page and highlights the tab but does not scroll the title list.
            this.viewPager.setCurrentItem(selectedTitlePosition);
            this.titleAdapter.setSelectedPosition(selectedTitlePosition);
        } else {
            if (this.shopHandler != null && this.pending && this.retryCount < 3) {
                this.retryCount++;
                this.pending = false;
                this.shopHandler.removeMessages(1);
                // Tab taps retry after 2 seconds instead of the 5 used for swipes.
                this.shopHandler.sendEmptyMessageDelayed(1, 2000L);
            }
        }
    }

    @Override
    public final void onClick(View view) {
    }

    /**
     * Every pick callback overwrites the same selection fields, so the latest pick from any page
     * wins.
     */
    @Override
    public final void onGroupSelected(CutoutStencil group) {
        fileName = group.fileName;
        backgroundTitle = group.cutoutGroupName;
        stencilPosition = group.position;
        if (0 != group.cutoutHeight) {
            // The 1.0f factor makes the division floating point; for example, 1080 wide by 1920
            // high gives 0.5625.
            radioSize = 1.0f * group.cutoutWidth / group.cutoutHeight;
        }
    }

    @Override
    public final void onStencilPicked(CutoutStencil stencil) {
        // A stencil pick records the same four values as a group pick.
        fileName = stencil.fileName;
        backgroundTitle = stencil.cutoutGroupName;
        stencilPosition = stencil.position;
        // A zero height keeps the earlier ratio.
        if (0 != stencil.cutoutHeight) {
            radioSize = 1.0f * stencil.cutoutWidth / stencil.cutoutHeight;
        }
    }

    @Override
    public final void onBackgroundSelected(CutoutBackgroundEntity background) {
        // Background entities carry their size in width and height rather than cutoutWidth and
        // cutoutHeight.
        fileName = background.fileName;
        backgroundTitle = background.cutoutGroupName;
        stencilPosition = background.position;
        // A zero height keeps the earlier ratio instead of dividing by zero.
        if (0 != background.height) {
            radioSize = 1.0f * background.width / background.height;
        }
    }

    @Override
    public final void onItemSelected(CutoutBackgroundEntity item) {
        // This callback is the only pick callback that ignores a null item.
        if (item != null) {
            fileName = item.fileName;
            backgroundTitle = item.cutoutGroupName;
            stencilPosition = item.position;
            if (0 != item.height) {
                radioSize = 1.0f * item.width / item.height;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.shopHandler != null) {
            // Dropping queued retries keeps the handler from calling observeShopData after the
            // fragment is destroyed.
            this.shopHandler.removeCallbacksAndMessages(null);
            this.shopHandler = null;
        }
    }

    /**
     * Main-looper handler that holds the fragment weakly, so a queued retry doesn't keep a
     * destroyed fragment reachable. Message 1 re-runs observeShopData.
     */
    public static final class ShopHandler extends Handler {
        public final WeakReference<ShopFragment> fragmentRef;

        public ShopHandler(ShopFragment fragment) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            // A collected fragment makes the message a no-op.
            ShopFragment fragment = (ShopFragment) this.fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        // Exceptions from re-observing, such as getViewLifecycleOwner throwing
                        // when there is no view, are logged and dropped.
                        try {
                            fragment.observeShopData();
                        } catch (Exception e) {
                            Log.e("TAG", new StringBuilder("handleMessage service conn e=").append(e.getMessage()).toString());
                        }
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds the pages when loadedCount is 2, then copies pageItems into the pager adapter and
     * notifies it on every call, whether or not a rebuild happened.
     */
    public static void refreshBackgroundList(ShopFragment fragment) {
        // 两组数据都加载完成后才重建页面
        if (fragment.loadedCount == 2) {
            // The count is reset first, so the next pair of emissions triggers the next rebuild.
            fragment.loadedCount = 0;
            fragment.pageItems.clear();
            // The first page is always a category page with no group name.
            CategoryFragment sticker = new CategoryFragment();
            sticker.listener = fragment;
            fragment.pageItems.add(new ShopPage(fragment.shopRequestCode, fragment.interceptSize, sticker, null));

            ShopFragment2 shop2 = null;
            BackgroundShopFragment backgroundShop = null;
            List cutouts = fragment.cutoutItems;
            if (cutouts != null && fragment.backgroundItems != null && fragment.getActivity() != null) {
                // The two arrays are read in parallel: groupType[i] picks the page kind and
                // groupNames[i] its title. Any type other than "stencil" or "background" adds no
                // page.
                String[] groupNames = fragment.getActivity().getResources().getStringArray(R.array.backgroundGroupName);
                String[] groupType = fragment.getActivity().getResources().getStringArray(R.array.backgroundType);
                for (int i = 0; i < groupType.length; ++i) {
                    String type = groupType[i];
                    if ("stencil".equals(type)) {
                        shop2 = new ShopFragment2();
                        shop2.stencilListener = fragment;
                        fragment.pageItems.add(new ShopPage(fragment.shopRequestCode, fragment.interceptSize, shop2, groupNames[i]));
                    } else if ("background".equals(type)) {
                        backgroundShop = new BackgroundShopFragment();
                        backgroundShop.listener = fragment;
                        fragment.pageItems.add(new ShopPage(fragment.shopRequestCode, fragment.interceptSize, backgroundShop, groupNames[i]));
                    }
                }
            } else {
                // Without both lists or an attached activity, the pages are 7 untitled stencil
                // pages followed by 7 untitled background pages; with the category page that makes
                // 15.
                for (int i = 0; i < 7; ++i) {
                    shop2 = new ShopFragment2();
                    shop2.stencilListener = fragment;
                    fragment.pageItems.add(new ShopPage(fragment.shopRequestCode, fragment.interceptSize, shop2, ""));
                }
                for (int i = 0; i < 7; ++i) {
                    backgroundShop = new BackgroundShopFragment();
                    backgroundShop.listener = fragment;
                    fragment.pageItems.add(new ShopPage(fragment.shopRequestCode, fragment.interceptSize, backgroundShop, ""));
                }
            }

            // Marks that a rebuild happened, which enables one retry on the next page or tab event
            // that finds the data not ready.
            fragment.pending = true;
        }

        ShopPagerAdapter adapter = fragment.pagerAdapter;
        ArrayList items = fragment.pageItems;
        // The adapter's list is cleared and refilled each time, so it always mirrors the current
        // pageItems.
        if (items != null) {
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }
}
