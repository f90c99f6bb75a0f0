/*
 * Shows a bottom-sheet picker for the editor's background: none, gallery image with blur, picked
 * colour, solid colours, gradients, stencils and downloaded images, grouped into titled rows of a
 * RecyclerView. onCreate gets a FilterCallback from the host activity. onViewCreated reads the
 * launch arguments, builds the fixed colour and gradient tables, wires the adapter and observes
 * two LiveData lists from the view model. BackgroundLoadTask turns those lists into categories off
 * the main thread, then on the main thread fills the adapter and replays any pending or requested
 * selection through the callback. When the view is destroyed, the final BackgroundState goes back
 * to the callback.
 */
package app.sticker;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cutout.ui.EditorFragment.FilterCallbackImpl;
import app.download.dao.BackgroundDatabase;
import app.download.dao.CutoutStickerViewModel;
import app.download.dao.DownloadDatabaseHelper;
import app.editor.adapter.BackgroundAdapter2;
import app.editor.adapter.BackgroundAdapter2.BackgroundListener;
import app.util.UiUtils;

import com.fenvaro.cutoutbackgroud.view.BottomSheetBehavior3;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import util.CutoutConstants;
import app.download.model.BaseSticker;
import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutStencil;
import listener.FilterCallback;
import listener.FilterHost;
import model.BackgroundGroup;
import model.BackgroundItem;
import model.BackgroundState;
import model.GradientInfo;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackgroundSheetFragment
        extends BottomSheetDialogFragment
        implements View.OnClickListener,
                   BackgroundListener,
                   SeekBar.OnSeekBarChangeListener {

    /**
     * Tag for the log lines written by show and by the connectivity receiver.
     */
    private static final String TAG = "NewBackgroundFragment";

    /**
     * The view fields below are bound in onViewCreated and read by the load task and the seek bar
     * handlers, so they are only valid while the view exists.
     */
    public RecyclerView recycler;
    public AppCompatSeekBar seekBar;
    public AppCompatTextView titleText, seekBarValueText;
    public View backgroundView;

    /**
     * Rebuilt by BackgroundLoadTask on every load and copied into the adapter; backgroundPosition
     * indexes this list and titlePosition indexes the items of one of its groups.
     */
    public List<BackgroundGroup> categories = new ArrayList<>();
    public int selectedIndex = 0;

    /**
     * Raw list that the load task casts element by element to CutoutStencil. Together with
     * imageItems, its emptiness decides noItems and whether the full category set is built.
     */
    public ArrayList stencilItems = new ArrayList<>();
    public boolean loaded = false;
    /**
     * When set, the next onPostExecute re-applies the item at backgroundPosition/titlePosition
     * through the callback and then clears the flag.
     */
    public boolean pendingSelection = false;
    /**
     * Gallery blur level: seeded from the arguments into the seek bar, and updated from the bar
     * when a drag ends.
     */
    public int blurValue = 0;
    /**
     * Default aspect ratio of 720 / 1280 = 0.5625, replaced by key_radio_size when the arguments
     * carry it.
     */
    public float radioSize = 0.5625f;
    /**
     * Index of the chosen item inside its category. With backgroundPosition 0, a value of 2 is the
     * picked-colour item, because the first group starts with none (0), gallery (1) and picked
     * colour (2).
     */
    public int titlePosition = -1;
    /**
     * True only when both source lists came back empty. setBottomMargin then does nothing and
     * getScreenHeightFraction uses a third of the screen.
     */
    public boolean noItems = false;
    /**
     * Set from the arguments. It makes onPostExecute resolve shopFileName into positions once, and
     * then it is cleared.
     */
    public boolean firstFromBackground = false;
    /**
     * Opaque black until onViewCreated parses key_absorb_color; it is converted back to a hex
     * string whenever it is written into backgroundState.
     */
    public int absorbColor = 0xff000000;
    /**
     * Only compared with 5 when applyRatio is called, to tell the callback whether the earlier
     * background was a stencil.
     */
    public int previousBackgroundType = 0;
    /**
     * Type code of the current choice, using the item codes from the load task: 0 none, 1 picked
     * colour, 2 gallery, 3 colour, 4 gradient, 5 stencil, 6 downloaded image.
     */
    public int backgroundType = 0;
    /**
     * Index of the selected category in categories, and also the index into the backgroundTitle
     * string array returned by findTitleIndex.
     */
    public int backgroundPosition = 0;
    /**
     * Asks onPostExecute to locate and apply shopFileName. It stays set until a load finds a valid
     * category index for it.
     */
    public boolean showBackgroundFragment = false;
    /**
     * Output size written into backgroundState. Type 6 always forces 720 x 1280; a stencil opened
     * from a request takes the stencil's own cutout size.
     */
    public int targetWidth = 720;
    public int targetHeight = 1280;
    public int stencilPosition = 0;
    /**
     * Snapshot filled by applyEditState and handed to callback.applyState in onDestroyView.
     */
    public BackgroundState backgroundState = new BackgroundState();
    public AppCompatImageView ivCancel;
    public AppCompatImageView ivOk;
    /**
     * Refreshed by ConnectivityReceiver on each connectivity broadcast.
     */
    public boolean hasNetwork = true;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Placeholder value until onViewCreated replaces it with twice 56 dp in pixels.
     */
    public int bottomMargin = 56;
    /**
     * Set by the load task: true when both lists were non-empty and all seventeen groups were
     * built, false when only the first group was built.
     */
    public boolean listIsEmpty = true;

    /**
     * File name and category title from the arguments, used by findTitleIndex and
     * findBackgroundPosition to locate an item requested from outside the sheet.
     */
    public String shopFileName;
    public String backgroundTitle;
    /**
     * Host activity when it implements FilterHost, else null. Every callback path checks callback
     * for null first, so a plain activity gets a sheet that changes nothing.
     */
    public FilterHost host;
    public FilterCallback callback;
    /**
     * Glide drawable request builder tied to this fragment's lifecycle and shared with the adapter
     * for loading thumbnails.
     */
    public RequestBuilder glideRequests;
    public BackgroundAdapter2 adapter;
    public BackgroundDatabase backgroundDatabase;
    public List<CutoutBackgroundEntity> imageItems;
    /** List deliveries since the last load (the load runs once both lists came), and what asks for one sooner. */
    public int loadCount;
    public boolean reloadPending;
    public boolean downloading;
    public int progress;

    @Override
    public final void onStart() {
        super.onStart();
        // getScreenHeightFraction divides in integers, so a 2341 px screen gives 1170, not 1170.5.
        int height = (int) getScreenHeightFraction(2);

        // This cast works because onCreateDialog builds a BottomSheetDialog.
        bottomSheetDialog = (BottomSheetDialog) getDialog();
        bottomSheetLayout = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

        final Window window = bottomSheetDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Assigning replaces every other window flag. FLAG_NOT_TOUCH_MODAL passes touches outside
        // the sheet to the activity behind it, and a dimAmount of 0 leaves that activity undimmed,
        // so the editor stays usable while the sheet is open.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount=0;
        window.setAttributes(layoutParams);
        // Without this, the touches outside that now reach the editor would also cancel the sheet.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        window.findViewById(R.id.design_bottom_sheet)
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The framework's design_bottom_sheet container may be absent, so the layout and behaviour
        // changes are applied only when it was found.
        if (bottomSheetLayout != null) {
            final CoordinatorLayout.LayoutParams layoutParams2 =
                    (CoordinatorLayout.LayoutParams) bottomSheetLayout.getLayoutParams();
            layoutParams2.height = height;
            layoutParams2.gravity = Gravity.BOTTOM;
            bottomSheetLayout.setLayoutParams(layoutParams2);

            // A fresh BottomSheetBehavior3 replaces the default behaviour on each start, and its
            // peek height is a third of the screen.
            bottomSheetBehavior = new BottomSheetBehavior3();
            layoutParams2.setBehavior(bottomSheetBehavior);
            bottomSheetBehavior.setPeekHeight((int) getScreenHeightFraction(3));
        }
        // The state callback is attached to the behaviour stored in the field, which the block
        // above sets when the sheet container exists.
        BottomSheetBehavior bottomSheetBehavior2 = bottomSheetBehavior;
        SheetStateCallback stateCb = new SheetStateCallback(this);
        bottomSheetBehavior2.addBottomSheetCallback(stateCb);
    }

    public FrameLayout bottomSheetLayout;
    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior3 bottomSheetBehavior;

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        this.ivCancel = view.findViewById(R.id.iv_background_cancel);
        this.ivOk = view.findViewById(R.id.iv_background_ok);
        this.recycler = view.findViewById(R.id.background_recycler);
        LinearLayout ll = view.findViewById(R.id.ll_background_main);
        this.seekBar = view.findViewById(R.id.background_seek_bar);
        this.titleText = view.findViewById(R.id.tv_background_title);
        this.seekBarValueText = view.findViewById(R.id.tv_background_seek_bar_value);
        this.backgroundView = view.findViewById(R.id.background_view);

        ivCancel.setOnClickListener(this);
        ivOk.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        Bundle arguments = getArguments();
        // Without a bundle, every field keeps its declared default and backgroundState stays the
        // empty instance.
        if (arguments != null) {
            backgroundType = arguments.getInt("key_background_type", 0);
            backgroundPosition = arguments.getInt("key_background_position", 0);
            titlePosition = arguments.getInt("key_background_title_position", 0);
            radioSize = arguments.getFloat("key_radio_size", radioSize);
            shopFileName=arguments.getString("key_shop_fileName");
            backgroundTitle=arguments.getString("key_background_title");
            showBackgroundFragment=arguments.getBoolean("key_is_show_background_fragment", false);
            arguments.getInt("key_stencil_background_position", 0);
            blurValue =arguments.getInt("key_gallery_blur_value", 0);
            firstFromBackground=arguments.getBoolean("key_is_firstFromBackground", false);
            // A missing key gives "#e7e7e7", and an empty stored value falls back to a string
            // resource. Color.parseColor throws IllegalArgumentException on a malformed string, so
            // the value must be a valid colour.
            String absorbColorStr = arguments.getString("key_absorb_color", "#e7e7e7");
            if (TextUtils.isEmpty(absorbColorStr) && getActivity() != null)
                absorbColorStr = getActivity().getResources().getString(R.string.background_absorb_default_color);
            absorbColor = Color.parseColor(absorbColorStr);
            // The state is built with targetWidth/targetHeight still at their defaults of 720 x
            // 1280.
            backgroundState = new BackgroundState(backgroundPosition, titlePosition, backgroundType, targetWidth, targetHeight, absorbColorStr);
        }

        // Reset before the first load so the margin and height helpers use their normal sizes
        // until the task decides otherwise.
        this.noItems = false;
        this.seekBar.setProgress(blurValue);
        // Twice 56 dp: if dpToPx converts at 3 px per dp, that is 168 × 2 = 336 px of bottom
        // margin for the list.
        bottomMargin = CutoutConstants.dpToPx(getActivity(), 56.0F) * 2;
        glideRequests = Glide.with(this).asDrawable();
        backgroundDatabase = DownloadDatabaseHelper.getInstance(getActivity()).getDao();
        // Seventeen string ids, in step with categoryMargins and with the first seventeen entries
        // of R.array.backgroundTitle, which the load task reads with the same index.
        categoryNameIds = new int[]{
                R.string.background_null,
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
        // Each value becomes the type of the group at the same index. The first is 0, and the rest
        // are 5 or 6, which onPostExecute compares with the stencil and image type codes.
        categoryMargins = new int[]{
                0,
                5,
                6,
                6,
                5,
                5,
                6,
                6,
                5,
                6,
                5,
                5,
                5,
                6,
                6,
                6,
                6
        };

        // The four gradient tables run in parallel, six entries each. The load task loops over
        // gradientColors.length and indexes the other three with the same index, so all four must
        // keep the same length.
        gradientIcons = new int[]{
                R.drawable.ic_color_gradient_1,
                R.drawable.ic_color_gradient_2,
                R.drawable.ic_color_gradient_3,
                R.drawable.ic_color_gradient_4,
                R.drawable.ic_color_gradient_5,
                R.drawable.ic_color_gradient_6
        };

        gradientColors = new int[][]{
                {
                        Color.parseColor("#FFD8B5FF"),// #d8b5ff
                        Color.parseColor("#FFFF9BD6"), // #ff9bd6
                        Color.parseColor("#FFE27FF1") // #e27ff1
                },
                {
                        Color.parseColor("#FFF2709C"),// #f2709c
                        Color.parseColor("#FFFF9472") // #ff9472
                },
                {
                        Color.parseColor("#FFD8B5FF"), // #d8b5ff
                        Color.parseColor("#FF5096FF"), // #5096ff
                },
                {
                        Color.parseColor("#FF64B3F4"),
                        Color.parseColor("#FFC2E59C"),
                },
                {
                        Color.parseColor("#FF3DA6FF"),
                        Color.parseColor("#FFFF10DA")
                },
                {
                        Color.parseColor("#FFFD1D1D"),// #fd1d1d
                        Color.parseColor("#FF833AB4") // #833ab4
                }
        };

        // Stop positions for each gradient. Each row must have as many entries as that gradient
        // has colours, for example three stops for the three-colour first gradient.
        gradientStops = new float[][]{
                {0f, 0.5f, 1f},
                {0f, 1f},
                {0f, 1f},
                {0f, 1f},
                {0f, 1f},
                {0f,1f}
        };

        // Direction strings stored on each GradientInfo, one per gradient.
        gradientAlignments = new String[]{
                "left",
                "center",
                "center",
                "left",
                "center",
                "right"
        };

        // Eight solid-colour icons. The load task reads backgroundColorSet[x] for each index here,
        // so R.array.backgroundColor needs at least eight entries.
        colorIcons = new int[]{
                R.drawable.ic_op_color,
                R.drawable.ic_background_color1,
                R.drawable.ic_background_color2,
                R.drawable.ic_background_color3,
                R.drawable.ic_background_color4,
                R.drawable.ic_background_color5,
                R.drawable.ic_background_color6,
                R.drawable.ic_background_color7
        };
        // Only the fragment itself is set as the adapter's listener, so item taps come back
        // through BackgroundListener.
        adapter = new BackgroundAdapter2(getActivity(), glideRequests);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        adapter.listener = this;

        // AndroidViewModelFactory.create constructs a new view model on each call instead of using
        // a cached one, so the stencil list and the background list come from two separate
        // instances. Both observations end with the view lifecycle.
        ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(getActivity().getApplication())
                .create(CutoutStickerViewModel.class).getCutoutStencils()
                .observe(getViewLifecycleOwner(), new GroupListObserver(this));

        ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(getActivity().getApplication())
                .create(CutoutStickerViewModel.class).getCutoutBackgrounds()
                .observe(getViewLifecycleOwner(), new SingleItemObserver(this));

        // The receiver is stored only when it was registered, and onDestroy unregisters only a
        // stored receiver.
        if (getActivity() != null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getActivity().registerReceiver(connectivityReceiver, intentFilter);
        }
        // Skipped when noItems is set.
        setBottomMargin(recycler, bottomMargin);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), getTheme());
        Window window = bottomSheetDialog.getWindow();
        if (window != null) {
            // Display height in pixels, used below as the top inset of the second layer.
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Drawable[] arrayDrawable = new Drawable[2];
            arrayDrawable[0] = new GradientDrawable();
            Drawable dr = new GradientDrawable();
            ((GradientDrawable) dr).setShape(GradientDrawable.RECTANGLE);
            ((GradientDrawable) dr).setColor(Color.TRANSPARENT);
            arrayDrawable[1] = dr;
            LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
            // push the transparent layer below the screen height
            layerDrawable.setLayerInsetTop(1, metrics.heightPixels);
            window.setBackgroundDrawable(layerDrawable);
        }
        return bottomSheetDialog;
    }

    @Override
    public final void show(FragmentManager f, String v) {
        try {
            if (f.findFragmentByTag("mNewBackgroundFragment") != null) {
                f.beginTransaction().remove(f.findFragmentByTag("mNewBackgroundFragment")).commitNowAllowingStateLoss();
            }
            super.show(f, "mNewBackgroundFragment");
        } catch (IllegalStateException e) {
            Log.e(TAG, "show IllegalStateException e=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "show e=" + e.getMessage());
        }
    }

    public final void setBottomMargin(RecyclerView recyclerView, int bottomMargin) {
        // When noItems is set, the list keeps the margin its layout already has. The cast assumes
        // the RecyclerView's parent is a LinearLayout.
        if (noItems)
            return;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Looks only in groups whose title equals the backgroundTitle field and returns the index of
     * the first item whose stencil or background fileName matches. For example, items [s1, s2]
     * with s2.fileName "a" give 1. It returns -1 for an empty name, an empty title or no match.
     */
    public final int findBackgroundPosition(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            for (BackgroundGroup category : this.categories) {
                String backgroundTitle = category.title;
                List<BackgroundItem> items = category.items;
                if (!TextUtils.isEmpty(this.backgroundTitle)) {
                    if (this.backgroundTitle.equals(backgroundTitle) && items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            BaseSticker backgroundSticker = items.get(i).stencil;
                            if (backgroundSticker != null && fileName.equals(backgroundSticker.fileName)) {
                                return i;
                            } else {
                                BaseSticker backgroundSticker2 = items.get(i).background;
                                if (backgroundSticker2 != null && fileName.equals(backgroundSticker2.fileName)) {
                                    return i;
                                }
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }
    
    public final int findTitleIndex(String backgroundTitle) {
        // Index of the title in R.array.backgroundTitle. The same 0 is returned for the first
        // entry, for no match, for an empty title and when detached.
        if (getActivity() == null || TextUtils.isEmpty(backgroundTitle))
            return 0;
        String[] set = getActivity().getResources().getStringArray(R.array.backgroundTitle);
        for (int i = 0; i < set.length; i++) {
            String title = set[i];
            if (title.equals(backgroundTitle)) {
                return i;
            }
        } 
        return 0;
    }

    /**
     * Returns the screen height divided by factor, or by 3 when noItems is set, and 200 when the
     * fragment has no activity.
     */
    public final float getScreenHeightFraction(int factor) {
        if (noItems)
            factor = 3;
        if (getActivity() != null)
            return getActivity().getResources().getDisplayMetrics().heightPixels / factor;
        return 200f;
    }

    /**
     * Copies the current selection fields into backgroundState. Type 6 first forces the 720 x 1280
     * size, so the state always carries that size for downloaded images.
     */
    public final void applyEditState() {
        BackgroundState state = backgroundState;
        if (state != null) {
            if (backgroundType == 6) {
                targetHeight = 1280;
                targetWidth = 720;
            }
            state.backgroundType = backgroundType;
            state.titlePosition = titlePosition;
            state.backgroundPosition = backgroundPosition;
            state.height = targetHeight;
            state.width = targetWidth;
            state.absorbColor = UiUtils.toHexColor(absorbColor);
        }
    }

    public final void updateControlsVisibility(int backgroundType) {
        // Only the gallery type (2) shows the blur seek bar and its value and hides the title.
        if (backgroundType == 2) {
            seekBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            seekBarValueText.setVisibility(View.VISIBLE);
        } else {
            seekBar.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            seekBarValueText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(final View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_background_ok) {
            if (this.callback != null) {
                this.callback.closeBackground(this.backgroundType);
            }
            dismiss();
        } else if (viewId == R.id.iv_background_cancel) {
            if (this.callback != null) {
                this.callback.closeBackground(this.backgroundType);
            }
            dismiss();
        }
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        if (this.callback != null) {
            blurValue = seekBar.getProgress();
            this.callback.applyBlur(seekBar.getProgress());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BackgroundTransBottomSheetDialogStyle);
        FragmentActivity activity = getActivity();
        if (activity instanceof FilterHost) {
            host = (FilterHost) activity;
        }
        if (host != null) {
            callback = host.getFilterCallback();
        }
    }

    public int[] categoryNameIds;
    public int[] categoryMargins;
    public int[] gradientIcons;
    public String[] gradientAlignments;

    public int[][] gradientColors;
    public float[][] gradientStops;
    public int[] colorIcons;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_background, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (connectivityReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.callback != null) {
            if (this.backgroundType == 6) {
                this.targetHeight = 1280;
                this.targetWidth = 720;
            }
            this.backgroundState.absorbColor = UiUtils.toHexColor(this.absorbColor);
            this.callback.applyState(this.backgroundState);
            this.callback.onSheetDismissed();
        }
    }

    /**
     * Inner class, so it updates the fragment's hasNetwork directly. CONNECTIVITY_ACTION is the
     * same action string registered in onViewCreated.
     */
    public final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean found = false;
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    found = true;
                    break;
            }
            if (found) {
                hasNetwork = UiUtils.isNetworkAvailable(context);
                Log.e(TAG, "onReceive =" + hasNetwork);
                // A toast is shown only on loss of network; regaining it is silent.
                if (!hasNetwork) {
                    Toast.makeText(getActivity(), R.string.fenvaro_no_network, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * doInBackground rebuilds categories and the noItems/listIsEmpty flags on a worker thread from
     * the fields imageItems and stencilItems. onPostExecute then publishes the result on the main
     * thread and applies selections. The String result is always null and is unused.
     */
    public final class BackgroundLoadTask extends AsyncTask<List<BackgroundGroup>, Object, String> {
        @Override
        public final String doInBackground(List<BackgroundGroup>[] params) {
            if (getActivity() != null && getActivity().getResources() != null) {
                // noItems is true only when both lists exist and are empty; a null list counts as
                // not empty.
                if (imageItems != null && imageItems.size() == 0 && stencilItems != null && stencilItems.size() == 0) {
                    noItems = true;
                } else {
                    noItems = false;
                }
                // The list is cleared and refilled in place. The adapter keeps its own copy via
                // addAll, so this does not change what the adapter shows until onPostExecute.
                if (categories == null)
                    categories = new ArrayList<>();
                categories.clear();
                String[] backgroundTitleSet = getActivity().getResources().getStringArray(R.array.backgroundTitle);
                String[] backgroundColorSet = getActivity().getResources().getStringArray(R.array.backgroundColor);
                GradientInfo gradientInfo;
                // The first group holds none (selected), gallery, picked colour, eight solid
                // colours and six gradients: 3 + 8 + 6 = 17 items, in that order.
                ArrayList backgroundItems = new ArrayList();
                BackgroundItem none = new BackgroundItem();
                none.type = 0;
                none.iconRes = R.drawable.ic_prohibit;
                none.selected = true;
                none.category = 0;
                backgroundItems.add(none);

                BackgroundItem gallery = new BackgroundItem();
                gallery.type = 2;
                gallery.iconRes = R.drawable.ic_op_gallery;
                gallery.category = 0;
                backgroundItems.add(gallery);

                BackgroundItem absorb = new BackgroundItem();
                absorb.type = 1;
                absorb.iconRes = R.drawable.ic_absorb_selector;
                if (backgroundPosition == 0 && titlePosition == 2) {
                    absorb.selected = true;
                } else {
                    absorb.selected = false;
                }
                absorb.category = 0;
                absorb.absorbColor = absorbColor;
                backgroundItems.add(absorb);

                // Only the first solid colour is highlighted; the value of true set above is
                // overwritten on each iteration.
                for (int x = 0; x < colorIcons.length; x++) {
                    BackgroundItem item = new BackgroundItem();
                    item.type = 3;
                    item.highlighted = true;
                    item.iconRes = colorIcons[x];
                    item.color = backgroundColorSet[x];
                    none.category = 0;
                    if (x == 0) {
                        item.highlighted = true;
                    } else {
                        item.highlighted = false;
                    }
                    backgroundItems.add(item);
                }

                for (int x = 0; x < gradientColors.length; x++) {
                    BackgroundItem item = new BackgroundItem();
                    item.type = 4;
                    item.iconRes = gradientIcons[x];
                    gradientInfo = new GradientInfo();
                    gradientInfo.colors = gradientColors[x];
                    gradientInfo.positions = gradientStops[x];
                    gradientInfo.alignment = gradientAlignments[x];
                    none.category = 0;
                    item.gradient = gradientInfo;
                    backgroundItems.add(item);
                }

                ArrayList<BackgroundItem> blankStencils = new ArrayList<>();
                ArrayList<BackgroundItem> lightStencils = new ArrayList<>();
                ArrayList<BackgroundItem> cuteStencils = new ArrayList<>();
                ArrayList<BackgroundItem> frameStencils = new ArrayList<>();
                ArrayList<BackgroundItem> shinyStencils = new ArrayList<>();
                ArrayList<BackgroundItem> animationStencils = new ArrayList<>();
                ArrayList<BackgroundItem> paperStencils = new ArrayList<>();

                // Stencils are routed by groupName against seven entries of
                // R.array.backgroundStencilTitle. Names matching none are dropped, and each item's
                // category equals the index of the group it later fills.
                if (stencilItems != null && stencilItems.size() > 0) {
                    if (getActivity() != null) {
                        String[] backgroundStencilTitleSet = getActivity().getResources().getStringArray(R.array.backgroundStencilTitle);
                        for (int i = 0; i < stencilItems.size(); i++) {
                            CutoutStencil entity = (CutoutStencil) stencilItems.get(i);
                            BackgroundItem item = new BackgroundItem();
                            item.type = 5;
                            item.stencil = entity;
                            String title = entity.groupName;
                            if (backgroundStencilTitleSet[0].equals(title)) {
                                item.category = 1;
                                blankStencils.add(item);
                            } else if (backgroundStencilTitleSet[1].equals(entity.groupName)) {
                                item.category = 4;
                                cuteStencils.add(item);
                            } else if (backgroundStencilTitleSet[2].equals(entity.groupName)) {
                                item.category = 5;
                                lightStencils.add(item);
                            } else if (backgroundStencilTitleSet[3].equals(entity.groupName)) {
                                item.category = 8;
                                frameStencils.add(item);
                            } else if (backgroundStencilTitleSet[4].equals(entity.groupName)) {
                                item.category = 11;
                                paperStencils.add(item);
                            } else if (backgroundStencilTitleSet[5].equals(entity.groupName)) {
                                item.category = 10;
                                shinyStencils.add(item);
                            } else if (backgroundStencilTitleSet[6].equals(entity.groupName)) {
                                item.category = 12;
                                animationStencils.add(item);
                            }
                        }
                    }
                }

                ArrayList<BackgroundItem> archBackgrounds = new ArrayList<>();
                ArrayList<BackgroundItem> cuteBackgrounds = new ArrayList<>();
                ArrayList<BackgroundItem> neonBackgrounds = new ArrayList<>();
                ArrayList<BackgroundItem> posterBackgrounds = new ArrayList<>();
                ArrayList<BackgroundItem> scenerayBackgrounds = new ArrayList<>();
                ArrayList<BackgroundItem> shinyBackgrounds = new ArrayList<>();
                ArrayList<BackgroundItem> skyBackgrounds = new ArrayList<>();
                ArrayList<BackgroundItem> snowyBackgrounds = new ArrayList<>();
                ArrayList<BackgroundItem> tasteBackgrounds = new ArrayList<>();

                // Downloaded images are routed the same way against nine entries of
                // R.array.backgroundImageTitle. Unmatched names are dropped, and category again
                // equals the target group's index.
                if (imageItems != null && imageItems.size() > 0) {
                    if (getActivity() != null) {
                        String[] imageSet = getActivity().getResources().getStringArray(R.array.backgroundImageTitle);
                        for (int i = 0; i < imageItems.size(); i++) {
                            CutoutBackgroundEntity entity = imageItems.get(i);
                            BackgroundItem item = new BackgroundItem();
                            item.type = 6;
                            item.background = entity;

                            if (imageSet[0].equals(entity.groupName)) {
                                item.category = 7;
                                neonBackgrounds.add(item);
                            } else if (imageSet[1].equals(entity.groupName)) {
                                item.category = 3;
                                posterBackgrounds.add(item);
                            } else if (imageSet[2].equals(entity.groupName)) {
                                item.category = 6;
                                archBackgrounds.add(item);
                            } else if (imageSet[3].equals(entity.groupName)) {
                                item.category = 9;
                                cuteBackgrounds.add(item);
                            } else if (imageSet[4].equals(entity.groupName)) {
                                item.category = 2;
                                scenerayBackgrounds.add(item);
                            } else if (imageSet[5].equals(entity.groupName)) {
                                item.category = 13;
                                shinyBackgrounds.add(item);
                            } else if (imageSet[6].equals(entity.groupName)) {
                                item.category = 14;
                                skyBackgrounds.add(item);
                            } else if (imageSet[7].equals(entity.groupName)) {
                                item.category = 15;
                                tasteBackgrounds.add(item);
                            } else if (imageSet[8].equals(entity.groupName)) {
                                item.category = 16;
                                snowyBackgrounds.add(item);
                            }
                        }
                    }
                }

                // The seventeen groups are built only when both lists have items; otherwise only
                // the first group exists.
                if (stencilItems.size() > 0 && imageItems.size() > 0) {
                    listIsEmpty = true;
                    // Group i gets its name, type and title from index i of the parallel tables,
                    // so R.array.backgroundTitle needs at least seventeen entries.
                    for (int i2 = 0; i2 < categoryNameIds.length; i2++) {
                        final BackgroundGroup group = new BackgroundGroup();
                        group.nameRes = categoryNameIds[i2];
                        group.type = categoryMargins[i2];
                        group.title = backgroundTitleSet[i2];
                        group.items = new ArrayList<>();
                        categories.add(group);
                    }
                    // Each group takes the list whose title index matches. The chain covers every
                    // index from 0 to 16 once, and the first matching title wins if two titles are
                    // equal.
                    for (int i = 0; i < categories.size(); i++) {
                        BackgroundGroup category = categories.get(i);
                        if (backgroundTitleSet[0].equals(category.title)) {
                            category.items = backgroundItems;
                        } else if (backgroundTitleSet[1].equals(category.title)) {
                            category.items = blankStencils;
                        } else if (backgroundTitleSet[4].equals(category.title)) {
                            category.items = cuteStencils;
                        } else if (backgroundTitleSet[5].equals(category.title)) {
                            category.items = lightStencils;
                        } else if (backgroundTitleSet[8].equals(category.title)) {
                            category.items = frameStencils;
                        } else if (backgroundTitleSet[11].equals(category.title)) {
                            category.items = paperStencils;
                        } else if (backgroundTitleSet[10].equals(category.title)) {
                            category.items = shinyStencils;
                        } else if (backgroundTitleSet[12].equals(category.title)) {
                            category.items = animationStencils;
                        } else if (backgroundTitleSet[7].equals(category.title)) {
                            category.items = neonBackgrounds;
                        } else if (backgroundTitleSet[3].equals(category.title)) {
                            category.items = posterBackgrounds;
                        } else if (backgroundTitleSet[6].equals(category.title)) {
                            category.items = archBackgrounds;
                        } else if (backgroundTitleSet[9].equals(category.title)) {
                            category.items = cuteBackgrounds;
                        } else if (backgroundTitleSet[2].equals(category.title)) {
                            category.items = scenerayBackgrounds;
                        } else if (backgroundTitleSet[13].equals(category.title)) {
                            category.items = shinyBackgrounds;
                        } else if (backgroundTitleSet[14].equals(category.title)) {
                            category.items = skyBackgrounds;
                        } else if (backgroundTitleSet[15].equals(category.title)) {
                            category.items = tasteBackgrounds;
                        } else if (backgroundTitleSet[16].equals(category.title)) {
                            category.items = snowyBackgrounds;
                        }
                    }
                } else {
                    // Fallback: the single first group with the built-in items, whatever the
                    // sources returned.
                    listIsEmpty = false;
                    final BackgroundGroup group = new BackgroundGroup();
                    group.nameRes = categoryNameIds[0];
                    group.type = categoryMargins[0];
                    group.title = backgroundTitleSet[0];
                    group.items = backgroundItems;
                    categories.add(group);
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String s) {
            super.onPostExecute(s);
            // The placeholder view shows only when both lists came back empty. In that case
            // noItems is true and the fallback branch left listIsEmpty false.
            if (noItems && !listIsEmpty)
                backgroundView.setVisibility(View.VISIBLE);
            else
                backgroundView.setVisibility(View.GONE);

            // The adapter's list is replaced wholesale, and a full refresh follows.
            if (categories != null) {
                adapter.items.clear();
                adapter.items.addAll(categories);
                adapter.notifyDataSetChanged();
            }

            // Re-applies the current selection after a reload. Stencils of cutoutStencilType 1 and
            // images of cutoutBackgroundType 1 are skipped. The casts require the callback to be a
            // FilterCallbackImpl.
            if (pendingSelection) {
                if (callback != null) {
                    if (backgroundPosition < categories.size() && backgroundPosition >= 0) {
                        BackgroundGroup category = categories.get(backgroundPosition);
                        List<BackgroundItem> items = category.items;
                        if (backgroundType == 5) {
                            if (titlePosition >= 0 && titlePosition < items.size()) {
                                CutoutStencil sticker = items.get(titlePosition).stencil;
                                if (sticker != null && sticker.cutoutStencilType != 1) {
                                    ((FilterCallbackImpl) callback).applyStencil(sticker, false);
                                    ((FilterCallbackImpl) callback).updateEditState(false);
                                }
                            }
                        } else if (backgroundType == 6) {
                            if (titlePosition >= 0 && titlePosition < items.size()) {
                                CutoutBackgroundEntity item = category.items.get(titlePosition).background;
                                if (item != null && item.cutoutBackgroundType != 1) {
                                    // The ratio is computed in float: a 1080 x 1920 image gives
                                    // 1080 × 1f / 1920 = 0.5625.
                                    callback.applyRatio(item.width * 1f / item.height,
                                            previousBackgroundType == 5);
                                    ((FilterCallbackImpl) callback).applyBackground(item, false);
                                    ((FilterCallbackImpl) callback).updateEditState(false);
                                }
                            }
                        }
                        // Runs whenever the category index is valid, even if no item was applied.
                        applyEditState();
                    }
                }
                pendingSelection = false;
            }

            // Resolves the requested file into positions once, on the first load after opening
            // from the shop.
            if (!TextUtils.isEmpty(shopFileName) && firstFromBackground) {
                backgroundPosition = findTitleIndex(backgroundTitle);
                titlePosition = findBackgroundPosition(shopFileName);
                firstFromBackground = false;
            }

            // Applies the requested file. The group's type (5 or 6, from categoryMargins) becomes
            // backgroundType. The flag is cleared only when the category index is valid, so a
            // failed lookup is retried on the next load.
            if (showBackgroundFragment && !TextUtils.isEmpty(shopFileName)) {
                backgroundPosition = findTitleIndex(backgroundTitle);
                titlePosition = findBackgroundPosition(shopFileName);
                if (categories != null && backgroundPosition < categories.size() && backgroundPosition >= 0) {
                    backgroundType = categories.get(backgroundPosition).type;
                    List<BackgroundItem> items = categories.get(backgroundPosition).items;
                    if (backgroundType == 5) {
                        if (titlePosition >= 0 && titlePosition < items.size()) {
                            CutoutStencil sticker = items.get(titlePosition).stencil;
                            // A stencil is applied only if its local file exists and is non-empty,
                            // and its cutout size then becomes the target size.
                            if (callback != null && sticker != null && !TextUtils.isEmpty(sticker.localPath)) {
                                final File f = new File(sticker.localPath);
                                if (f.exists() && f.length() > 0) {
                                    targetWidth = sticker.cutoutWidth;
                                    targetHeight = sticker.cutoutHeight;
                                    ((FilterCallbackImpl) callback).applyStencil(sticker, false);
                                    ((FilterCallbackImpl) callback).updateEditState(false);
                                }
                            }
                            applyEditState();
                        }
                    } else if (backgroundType == 6) {
                        // A titlePosition of -1 from a failed lookup, or any index out of range,
                        // gives null, and nothing is applied.
                        final CutoutBackgroundEntity item = titlePosition >= 0 && titlePosition < items.size()
                                ? categories.get(backgroundPosition).items.get(titlePosition).background : null;
                        if (callback != null && null != item && item.cutoutBackgroundType != 1) {
                            // Downloaded images always use the fixed 0.5625 ratio on this path,
                            // unlike the pending path above, which derives the ratio from the
                            // image size.
                            callback.applyRatio(0.5625f, previousBackgroundType == 5);
                            ((FilterCallbackImpl) callback).applyBackground(item, false);
                            ((FilterCallbackImpl) callback).updateEditState(false);
                        }
                        applyEditState();
                    }
                    showBackgroundFragment = false;
                }
            }
            // Runs after every load, so the seek bar visibility and the adapter's highlighted item
            // follow whichever positions the steps above settled on.
            updateControlsVisibility(backgroundType);
            adapter.selectItem(titlePosition, backgroundPosition);
        }
    }

}
