/*
 * Shop screen where the user picks a stencil or background before choosing a photo. onCreate reads
 * the launch extras, styles the screen, fills a fixed title strip and an empty pager, then calls
 * loadData, which observes two LiveData group lists from the view model. Each non-null delivery
 * bumps loadCount and calls rebuildPages, which rebuilds the pages on every second delivery. The
 * fragment pick callbacks record the chosen item, and onActivityResult returns it to the caller
 * with the picked photo path. Selections made before data arrives make ActivityHandler retry
 * loadData after a delay.
 */
package com.fenvaro.cutoutbackgroud.activity;

import provider.AdManager;
import provider.AdManagerProvider;

import app.editor.adapter.ShopPagerAdapter;
import app.editor.adapter.ShopTitleAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.activity.callbacks.PhotoCutoutCallback;

import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutBackgroundGroupEntity;
import app.download.model.CutoutStencil;
import app.download.model.CutoutStencilGroup;

import app.sticker.BackgroundShopFragment;
import app.sticker.CategoryFragment;
import app.sticker.ShopFragment2;

import promotion.DataListener;
import promotion.GiftManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import base.EditorActivity;
import launcher.ShopLauncher;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import model.ShopPage;
import model.ShopTitle;

import app.util.UiUtils;

import app.download.dao.CutoutStickerViewModel;

public class ShopActivity extends EditorActivity implements ViewPager.OnPageChangeListener,
        ShopTitleAdapter.TitleSelectListener,
        View.OnClickListener,
        ShopFragment2.StencilPickListener,
        BackgroundShopFragment.OnBackgroundSelectedListener,
        CategoryFragment.ShopItemListener,
        DataListener {


    /**
     * Created in onCreate with the application factory; loadData reads it, so it must be set
     * before the first load.
     */
    public CutoutStickerViewModel viewModel;

    /**
     * stencilPosition, fileName, backgroundTitle and radioSize hold the last pick from any page;
     * onActivityResult copies them into the result.
     */
    public int stencilPosition;
    /**
     * The caller's key_shop_request_code, -1 when absent; every page is built with it and the
     * photo-pick result is only accepted under it.
     */
    public int requestCode;
    public String fileName;

    public ShopTitleAdapter titleAdapter;
    public ShopPagerAdapter pagerAdapter;

    /**
     * The latest non-null lists from the two observers, null until their first delivery; both must
     * be non-empty before title and page selections move the pager.
     */
    public List<CutoutBackgroundGroupEntity> imageItems;
    public List<CutoutStencilGroup> stencilItems;
    public ArrayList titleItems = new ArrayList();
    public ArrayList pageItems = new ArrayList();
    /**
     * Counts deliveries from both observers since the last rebuild; rebuildPages acts only when it
     * equals 2 and then resets it. It does not track which list delivered, so two stencil
     * deliveries in a row also reach 2.
     */
    public int loadCount = 0;
    /** The group lists observed last; a reload stops observing them first. */
    private LiveData stencilGroups;
    private LiveData backgroundGroups;

    /**
     * Seventeen title strings, one per tab in the title strip; tab i selects pager page i.
     */
    public int[] titleResIds;

    public AppCompatImageView backButton;
    public FrameLayout fragmentContainer;
    public AppCompatTextView titleView;
    public ConstraintLayout mainLayout;
    public AppCompatImageView editorButton;
    /**
     * Taken from key_shop_show_editor_button and decides whether the editor button is visible at
     * all.
     */
    public boolean showEditorButton = false;
    public ViewPager viewPager;
    public RecyclerView titleRecycler;

    /**
     * Obtained from the ad manager in onCreate; while it is null the editor button does nothing
     * and results for request 153 are ignored.
     */
    public PhotoCutoutCallback editor;

    public String styleType = "default";
    public String titleStyle = "Dark";

    /**
     * Passed unchanged into every ShopPage; onCreate keeps the current value when the extra is
     * missing.
     */
    public int interceptSize = 0;

    public String backgroundTitle = "";
    /**
     * Width divided by height of the picked item; a 1080 by 1920 item gives 0.5625, the starting
     * value.
     */
    public float radioSize = 0.5625f;
    /**
     * autoScrollEnable allows one retry to be scheduled and is turned back on by each rebuild;
     * autoScrollCount caps retries at three for the activity's lifetime because it is never reset.
     */
    public boolean autoScrollEnable = false;
    public int autoScrollCount = 0;

    public static final int initialState = 0;

    /**
     * Set to null in onDestroy, after which the selection callbacks schedule no retries.
     */
    public ActivityHandler refreshHandler;


    /**
     * Background page pick: records the item for the result. A zero height leaves the previous
     * ratio in place rather than dividing by it.
     */
    @Override
    public void onBackgroundSelected(CutoutBackgroundEntity cutoutBackgroundEntity) {

        fileName = cutoutBackgroundEntity.fileName;
        backgroundTitle = cutoutBackgroundEntity.cutoutGroupName;
        stencilPosition = cutoutBackgroundEntity.position;
        if (0 != cutoutBackgroundEntity.height) {
            radioSize = 1.0f * cutoutBackgroundEntity.width / cutoutBackgroundEntity.height;
        }

    }

    /**
     * Pager swipe: when both group lists are non-empty, it keeps the title strip and the pager on
     * page i; otherwise it may schedule a reload instead.
     */
    @Override
    public void onPageSelected(int i) {
        boolean isData = false;
        // An empty list counts as not loaded, the same as null.
        if (imageItems != null && imageItems.size() > 0 && stencilItems != null && stencilItems.size() > 0) {
            isData = true;
        }
        if (isData) {
            viewPager.setCurrentItem(i);
            titleAdapter.setSelectedPosition(i);
            titleRecycler.scrollToPosition(i);
        } else {
            // data not loaded yet: schedule a limited number of reload attempts
            if (refreshHandler != null && autoScrollEnable) {
                if (autoScrollCount < 3) {
                    autoScrollCount++;
                    autoScrollEnable = false;
                    // Removing a pending message first keeps at most one reload queued; swipes
                    // wait 5 seconds, title taps 2. Example: the first swipe after a rebuild with
                    // a list still empty sets autoScrollCount to 1 and disarms retries until the
                    // next rebuild.
                    refreshHandler.removeMessages(1);
                    refreshHandler.sendEmptyMessageDelayed(1, 5 * 1000);
                }
            }
        }
    }


    /**
     * Runs on the main looper, so loadData, which registers LiveData observers, runs on the main
     * thread. It holds the activity weakly so a delayed message does not keep a finished activity
     * alive; once the reference is cleared, the message does nothing.
     */
    public static final class ActivityHandler extends Handler {
        public final WeakReference<ShopActivity> activityRef;

        public ActivityHandler(ShopActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShopActivity activity = activityRef.get();
            if (activity == null) return;
            if (msg.what == 1) {
                // A failing reload is logged rather than thrown out of the message loop.
                try {
                    activity.loadData();
                } catch (Exception e) {
                    Log.e("TAG", "handleMessage service conn e=" + e.getMessage());
                }
            }
        }
    }

    /**
     * Re-subscribes to both group lists and can run more than once, from onCreate and from
     * retries. The previous LiveData objects are unobserved first; otherwise each retry would add
     * another pair of observers, and each delivery would bump loadCount several times.
     */
    public void loadData() {
        // Both fields are assigned together below, so a non-null stencilGroups means
        // backgroundGroups is set too.
        if (stencilGroups != null) {
            stencilGroups.removeObservers(this);
            backgroundGroups.removeObservers(this);
        }
        stencilGroups = viewModel.getCutoutStencilGroups();
        backgroundGroups = viewModel.getCutoutBackgroundGroups();
        // Observing with the activity as owner ties delivery to its lifecycle, so these observers
        // are removed when it is destroyed.
        stencilGroups.observe(this, new Observer<List<CutoutStencilGroup>>() {
            @Override
            public void onChanged(List<CutoutStencilGroup> cutoutStencilGroups) {
                // Null deliveries are ignored and do not count toward loadCount.
                if (cutoutStencilGroups != null) {
                    loadCount++;
                    stencilItems = cutoutStencilGroups;
                    rebuildPages(ShopActivity.this);
                }
            }
        });

        backgroundGroups.observe(this, new Observer<List<CutoutBackgroundGroupEntity>>() {
            @Override
            public void onChanged(List<CutoutBackgroundGroupEntity> cutoutBackgroundGroups) {
                if (cutoutBackgroundGroups != null) {
                    loadCount++;
                    imageItems = cutoutBackgroundGroups;
                    rebuildPages(ShopActivity.this);
                }
            }
        });
    }

    /**
     * Stencil page pick; same bookkeeping and zero-height guard as onBackgroundSelected, using the
     * stencil's cutout size for the ratio.
     */
    @Override
    public void onStencilPicked(CutoutStencil cutoutStencil) {
        fileName = cutoutStencil.fileName;
        backgroundTitle = cutoutStencil.cutoutGroupName;
        stencilPosition = cutoutStencil.position;
        if (0 != cutoutStencil.cutoutHeight) {
            radioSize = 1.0f * cutoutStencil.cutoutWidth / cutoutStencil.cutoutHeight;
        }
    }

    /**
     * Group pick from a stencil page; records the same fields as onStencilPicked.
     */
    @Override
    public void onGroupSelected(CutoutStencil cutoutStencil) {
        fileName = cutoutStencil.fileName;
        backgroundTitle = cutoutStencil.cutoutGroupName;
        stencilPosition = cutoutStencil.position;
        if (0 != cutoutStencil.cutoutHeight) {
            radioSize = 1.0f * cutoutStencil.cutoutWidth / cutoutStencil.cutoutHeight;
        }
    }

    /**
     * Title tap: same data check as onPageSelected, but it leaves the title strip's scroll
     * position alone and retries after 2 seconds.
     */
    @Override
    public void onTitleSelected(int i) {
        boolean isData = false;
        if (imageItems != null && imageItems.size() > 0 && stencilItems != null && stencilItems.size() > 0) {
            isData = true;
        }
        if (isData) {
            viewPager.setCurrentItem(i);
            titleAdapter.setSelectedPosition(i);
        } else {
            if (refreshHandler != null && autoScrollEnable) {
                if (autoScrollCount < 3) {
                    autoScrollCount++;
                    autoScrollEnable = false;
                    refreshHandler.removeMessages(1);
                    refreshHandler.sendEmptyMessageDelayed(1, 2 * 1000);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Handles two results, both only on RESULT_OK. Under the caller's request code, a picked photo
     * closes the shop and sends back the first path with the current pick. Request code 153 comes
     * from the editor button and is handed to PhotoCutoutCallback.launch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                // Nothing is returned unless key-select-uris is present and key-select-paths holds
                // at least one path; otherwise the shop stays open.
                if (data.hasExtra("key-select-uris")) {
                    List<String> paths = data.getStringArrayListExtra("key-select-paths");
                    if (paths != null && paths.size() > 0) {
                        // The activity's own launch intent is reused, so the caller also gets its
                        // original extras back along with the pick.
                        Intent intent = getIntent();
                        intent.putExtra("key_shop_image_uri", paths.get(0));
                        intent.putExtra("key_shop_fileName", fileName);
                        intent.putExtra("key_background_title", backgroundTitle);
                        intent.putExtra("key_stencil_background_position", stencilPosition);
                        intent.putExtra("key_radio_size", radioSize);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            } else if (requestCode == 153) {
                if (null != editor) {
                    PhotoCutoutCallback.launch(this, null, null, data, getSupportFragmentManager(), false);
                }
            }
        }
    }


    /**
     * Only the back and editor buttons register this listener. The editor button launches
     * ShopLauncher with request code 153, the code onActivityResult routes to PhotoCutoutCallback.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_shop_back) {
            finish();
        } else if (id == R.id.shop_editor) {
            if (null != editor) {
                ShopLauncher.instance.launch(this, 153);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // A missing key_shop_style_type extra sets styleType to null, so neither styling branch
        // below runs and the layout keeps its own colors.
        Intent param = getIntent();
        if (param != null) {
            requestCode = param.getIntExtra("key_shop_request_code", -1);
            showEditorButton = param.getBooleanExtra("key_shop_show_editor_button", false);
            styleType = param.getStringExtra("key_shop_style_type");
            titleStyle = param.getStringExtra("key_title_style");
            interceptSize = param.getIntExtra("key_intercept_Size", interceptSize);
        }
        backButton = findViewById(R.id.iv_shop_back);
        fragmentContainer = findViewById(R.id.shop_fragment);
        viewPager = findViewById(R.id.shop_view_pager);
        titleRecycler = findViewById(R.id.shop_title_recycler);
        GiftSwitchView giftSwitchView = findViewById(R.id.cutout_setting_gif);
        editorButton = findViewById(R.id.shop_editor);
        mainLayout = findViewById(R.id.shop_main);
        titleView = findViewById(R.id.tv_shop_title);

        backButton.setOnClickListener(this);
        editorButton.setOnClickListener(this);
        editorButton.setVisibility(showEditorButton ? View.VISIBLE : View.GONE);

        if ("default".equals(styleType)) {
            UiUtils.setBarColors(this, getResources().getColor(R.color.bg_background_bg_color));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.bg_background_bg_black_color));
            backButton.clearColorFilter();
            titleView.setTextColor(Color.WHITE);
        } else if ("white".equals(styleType)) {
            UiUtils.setSystemBars(this, Color.WHITE, Color.WHITE);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.bg_shop_background_color));
            backButton.setColorFilter(Color.BLACK);
            titleView.setTextColor(Color.BLACK);
        }

        // Created before loadData so retries scheduled by early selections have a handler to post
        // to.
        refreshHandler = new ActivityHandler(this);

        AdManager adManager = AdManagerProvider.getAdManager();
        if (adManager != null) {
            editor = adManager.getPhotoCutoutCallback();
        }

        // The order of these titles fixes which pager index each tab selects.
        titleResIds = new int[]{
                R.string.background_hot,
                R.string.background_poster,
                R.string.background_neon,
                R.string.background_sky,
                R.string.background_pip,
                R.string.background_drip,
                R.string.background_travel,
                R.string.background_taste,
                R.string.background_scenery,
                R.string.background_spring,
                R.string.background_architecture,
                R.string.background_room,
                R.string.background_snowy,
                R.string.background_cute,
                R.string.background_shiny,
                R.string.background_paper,
                R.string.background_texture};

        titleItems.clear();
        for (int resId : titleResIds) {
            ShopTitle title = new ShopTitle();
            title.title = resId;
            titleItems.add(title);
        }

        titleRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        titleAdapter = new ShopTitleAdapter(this, styleType, titleStyle);
        titleRecycler.setAdapter(titleAdapter);
        // Routes tab taps to onTitleSelected; the adapter's list is filled directly and then
        // notified.
        titleAdapter.callback = this;
        if (titleItems != null) {
            titleAdapter.items.clear();
            titleAdapter.items.addAll(titleItems);
            titleAdapter.notifyDataSetChanged();
        }

        // The pager starts from the empty pageItems; pages arrive later through rebuildPages.
        pagerAdapter = new ShopPagerAdapter(getSupportFragmentManager(), pageItems, styleType);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pageItems.size());
        viewPager.addOnPageChangeListener(this);

        // The factory builds view models from the application, and the provider scopes the
        // instance to this activity, so it survives configuration changes.
        ViewModelProvider.AndroidViewModelFactory factory =
                ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(getApplication());
        this.viewModel = new ViewModelProvider(this, factory).get(CutoutStickerViewModel.class);

        loadData();
    }

    /**
     * Drops queued reloads and nulls the handler so onPageSelected and onTitleSelected stop
     * scheduling new ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    /**
     * Refreshes the gift badge each time the screen comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        GiftManager.refreshBadge(this);
    }

    /**
     * Category page pick; a null entity is ignored and the earlier pick stays.
     */
    @Override
    public void onItemSelected(CutoutBackgroundEntity cutoutBackgroundEntity) {
        if (cutoutBackgroundEntity != null) {
            fileName = cutoutBackgroundEntity.fileName;
            backgroundTitle = cutoutBackgroundEntity.cutoutGroupName;
            stencilPosition = cutoutBackgroundEntity.position;
            radioSize = 1.0f * cutoutBackgroundEntity.width / cutoutBackgroundEntity.height;
        }
    }

    /**
     * Gift data update: stores the new list, refreshes the badge and rebuilds the options menu.
     */
    @Override
    public void onDataChanged(ArrayList arrayList) {
        GiftManager.updateGifts(arrayList);
        GiftManager.refreshBadge(this);
        invalidateOptionsMenu();
    }

    // Rebuilds the pager pages once both the stencil and the background groups have been delivered
    public static void rebuildPages(ShopActivity activity) {
        // Each rebuild replaces every page: one category page, one stencil page per
        // backgroundStencilTitle entry, then one background page per backgroundImageTitle entry. A
        // list that is still null gets seven untitled placeholder pages instead. Example: two
        // stencil deliveries before any background delivery reach 2 with imageItems null, giving 1
        // category page, one page per stencil title and 7 placeholders.
        if (activity.loadCount == 2) {
            // Resetting here means the next rebuild waits for two more deliveries.
            activity.loadCount = 0;
            activity.pageItems.clear();
            CategoryFragment collageShopFragment = new CategoryFragment();
            collageShopFragment.listener = activity;
            // Every page carries the caller's request code and intercept size, and each fragment
            // reports picks back to this activity through its listener field.
            activity.pageItems.add(new ShopPage(activity.requestCode, activity.interceptSize, collageShopFragment, null));

            if (activity.stencilItems != null) {
                String[] stringArray = activity.getResources().getStringArray(R.array.backgroundStencilTitle);
                for (String key : stringArray) {
                    ShopFragment2 backgroundShopFragment = new ShopFragment2();
                    backgroundShopFragment.stencilListener = activity;
                    activity.pageItems.add(new ShopPage(activity.requestCode, activity.interceptSize, backgroundShopFragment, key));
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    ShopFragment2 backgroundShopFragment = new ShopFragment2();
                    backgroundShopFragment.stencilListener = activity;
                    activity.pageItems.add(new ShopPage(activity.requestCode, activity.interceptSize, backgroundShopFragment, ""));
                }
            }

            if (activity.imageItems != null) {
                String[] stringArray = activity.getResources().getStringArray(R.array.backgroundImageTitle);
                for (String str : stringArray) {
                    BackgroundShopFragment backgroundShopFragment = new BackgroundShopFragment();
                    backgroundShopFragment.listener = activity;
                    activity.pageItems.add(new ShopPage(activity.requestCode, activity.interceptSize, backgroundShopFragment, str));
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    BackgroundShopFragment backgroundShopFragment = new BackgroundShopFragment();
                    backgroundShopFragment.listener = activity;
                    activity.pageItems.add(new ShopPage(activity.requestCode, activity.interceptSize, backgroundShopFragment, ""));
                }
            }
            // Re-arms a single reload retry for selections made while a list is still empty.
            activity.autoScrollEnable = true;
        }
        // Runs even when no rebuild happened, so at loadCount 1 the adapter is refilled with the
        // current, unchanged pages.
        ArrayList list = activity.pageItems;
        if (list != null) {
            activity.pagerAdapter.items.clear();
            activity.pagerAdapter.items.addAll(list);
            activity.pagerAdapter.notifyDataSetChanged();
        }
    }

}
