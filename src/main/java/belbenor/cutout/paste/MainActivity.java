/*
 * Runs the app's home screen, where the user picks a photo from the camera, the gallery or a
 * stencil from the shop and passes it to the cutout editor. Click handlers and onActivityResult
 * fill shared fields (shopDefaultPath, backgroundTitle, stencilImagePosition, radioSize,
 * backgroundDefaultSet, backgroundFragmentEnabled), and openCutoutEditor reads them to build the
 * editor intent. Storage and camera permission checks come before each pick, and a denied pick
 * resumes in onRequestPermissionsResult. onCreate loads the promotion state held in GiftManager's
 * static fields, starts ad consent and fills a two-column stencil grid. onDestroy saves and resets
 * that static state, and the back-press callback uses it to choose between a rating sheet, an exit
 * dialog and finishing.
 */
package belbenor.cutout.paste;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import adapter.BackgroundAdapter;
import adcallback.FullScreenAdCallback;
import app.ads.consent.AdsConsentLoader;
import app.ads.consent.ConsentCallback;
import base.EditorActivity;
import appconfig.AdsConfigProvider;

import belbenor.cutout.paste.activity.SettingActivity;

import app.activity.callbacks.AdsLoadCallback;
import app.activity.callbacks.AppBarOffsetListener;
import app.activity.callbacks.CameraPermissionCallback;
import app.activity.callbacks.DownloadProgressObserver;
import app.activity.callbacks.ItemRefreshRunnable;
import app.activity.callbacks.ItemUpdateRunnable;
import app.activity.callbacks.ScrollVisibilityListener;
import app.activity.callbacks.StoragePermissionCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenvaro.aicutoutlib.SolsaRexLibraryActivity;
import com.fenvaro.cutoutbackgroud.activity.ShopActivity;
import com.fenvaro.cutoutbackgroud.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.download.remote.DownLoadMultipleFileWork;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.material.appbar.AppBarLayout;

import adsrequest.AdsLoadTask;
import adsrequest.AdsRequestRunner;
import adsrequest.AdsTaskExecutor;
import app.download.dao.BackgroundDatabase;
import app.download.dao.CutoutStickerViewModel;
import app.download.dao.DownloadDatabaseHelper;
import promotion.dialog.BottomRateDialog;
import promotion.dialog.ExitDialogFragment;
import app.download.model.CutoutStencil;
import gallery.GalleryPicker;
import app.help.HelpDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;

import net.fenvaro.android.xmlparser.update.UpdateManager;
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import prefs.PreferencesHolder;
import promotion.AdsLoadWrapper;
import promotion.DataListener;
import promotion.GiftManager;
import promotion.GiftItem;
import promoutils.PromotionState;
import promoutils.PromotionUtils;
import dialog.PermissionDialog;
import requestconfig.RequestParams;
import requestparams.RequestParamsFactory;
import storage.CutoutConstants;
import concat.StringConcat;
import tasks.DeferredAction;
import theme.ThemeManager;
import app.util.UiUtils;

public class MainActivity extends EditorActivity implements View.OnClickListener, DataListener, BackgroundAdapter.Listener
{
    public static final int initialState;
    public GiftBadgeActionView giftBadgeView;

    static {
        initialState = 0;
    }

    /**
     * Counts openCamera calls that found the camera permission missing; calls one to four show the
     * explanation dialog, and from the fifth on openCamera returns with no dialog. Nothing in this
     * class resets it.
     */
    public int cameraPermissionDenials;
    /**
     * When true, openCutoutEditor adds the stencil background extras. It becomes true only on a
     * stencil shop result (request code 6); camera and gallery results set it to false.
     */
    public boolean backgroundDefaultSet;
    public BackgroundDatabase downloadDao;
    public CutoutStickerViewModel viewModel;
    public BackgroundAdapter adapter;
    /**
     * Stencil list passed to the adapter's constructor. onStencilClick indexes it by adapter
     * position, and ItemLoadTask replaces its contents.
     */
    public ArrayList items;
    /**
     * 0.5625 equals 9/16. Camera and gallery picks reset it to this value, and a shop result
     * replaces it with key_radio_size; it is sent as key_background_radio.
     */
    public float radioSize;

    public LinearLayout adViewContainer;
    public AppBarLayout appBarLayout;
    public AppCompatImageView backTopButton;
    public AppCompatImageView helpButton;
    public AppCompatImageView publicityButton;
    public AppCompatImageView settingButton;
    public AppCompatRadioButton cameraRadio;
    public AppCompatRadioButton galleryRadio;
    public ConnectivityReceiver connectivityReceiver;
    public LinearLayoutCompat stencilLayout;
    public RecyclerView recyclerView;
    /**
     * Sent as key_is_show_background_fragment on every editor launch: false after a camera or
     * gallery photo, true after a shop result.
     */
    public boolean backgroundFragmentEnabled;

    /**
     * Built once in the constructor from the SDK level; checkStoragePermissions checks each entry.
     */
    public final String[] requiredPermissions;
    /**
     * Set when a gallery tap found storage permissions missing, so that the gallery opens after
     * the grant in onRequestPermissionsResult (request code 1).
     */
    public boolean pendingGalleryOpen;
    public int retryCount;
    public String capturedImagePath;
    public String backgroundTitle;

    /**
     * Generated in openCamera and reused in onActivityResult to rebuild the captured file's path,
     * so both must refer to the same name.
     */
    public String imageFileName;
    /**
     * Filled from a shop result and cleared to "" on camera and gallery taps; it is forwarded only
     * while backgroundDefaultSet is true.
     */
    public String shopDefaultPath;
    /**
     * Stencil position from the shop result, or -1 after a camera or gallery tap.
     */
    public int stencilImagePosition;
    public RequestManager imageLoader;

    public MainActivity() {
        final ArrayList<String> permissions = new ArrayList<>();
        final int sdkInt = Build.VERSION.SDK_INT;
        String[] permissionArray;
        // On API 34 and above the list stays empty, so checkStoragePermissions finds nothing
        // missing and returns true at once.
        if (sdkInt >= 34) {
            permissionArray = permissions.toArray(new String[0]);
        }
        else {
            // API 33 asks for the media image and video permissions, API 30 to 32 asks only for
            // external storage read, and anything older asks for read and write.
            if (sdkInt == 33) {
                permissions.add("android.permission.READ_MEDIA_IMAGES");
                permissions.add("android.permission.READ_MEDIA_VIDEO");
            }
            else if (sdkInt >= 30) {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            else {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            permissionArray = permissions.toArray(new String[0]);
        }
        this.requiredPermissions = permissionArray;
        this.backgroundFragmentEnabled = true;
        this.radioSize = 0.5625f;
        this.cameraPermissionDenials = 0;
        this.items = new ArrayList();
        this.retryCount = 0;
        this.pendingGalleryOpen = false;
        this.backgroundDefaultSet = false;
    }

    @Override
    public final void attachBaseContext(final Context context) {
        super.attachBaseContext(context);
        // The callback is created enabled, so it replaces the default back behaviour for this
        // activity and must finish it itself.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                final MainActivity activity = MainActivity.this;
                // Orientation 2 is landscape; in landscape, or when promotion is disabled, back
                // leaves at once.
                if (activity.getResources().getConfiguration().orientation == 2) {
                    activity.finish();
                }
                else if (!PromotionState.isEnabled(activity.getApplication())) {
                    activity.finish();
                }
                else if (!activity.isFinishing()) {
                    // GiftManager.preferences may still be unset here, so the default preferences
                    // are loaded before the APP_RATE flag is read.
                    if (GiftManager.preferences == null) {
                        GiftManager.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    }
                    // Until APP_RATE is true, back shows the rating bottom sheet and the activity
                    // stays open.
                    if (GiftManager.preferences.getBoolean("APP_RATE", false)) {
                        if (GiftManager.shouldExitDirectly(activity)) {
                            activity.finish();
                        }
                        else {
                            final Application application = activity.getApplication();
                            final ViewGroup exitAdLayout = AdsHelper.Companion.getInstance(application).exitAdLayout;
                            // An exit ad counts only when the helper's exit layout exists and
                            // already has a child view.
                            final boolean hasExitAd = exitAdLayout != null && exitAdLayout.getChildCount() > 0;
                            final ArrayList<GiftItem> giftList = GiftManager.giftList;
                            if (giftList != null && !giftList.isEmpty()) {
                                final int size = giftList.size();
                                // When currentIndex has run past the end, the first gift is used;
                                // for example, with 3 gifts and index 3 the check uses item 0.
                                final int currentIndex = GiftManager.currentIndex;
                                // Leave directly when the promoted app is already installed and no exit ad is pending
                                if (PromotionUtils.isAppInstalled(activity, (size <= currentIndex ? giftList.get(0) : giftList.get(currentIndex)).packageName)
                                        && (!hasExitAd || GiftManager.isAdsRemoved(activity))) {
                                    activity.finish();
                                }
                                else {
                                    new ExitDialogFragment().show(activity.getSupportFragmentManager(), ExitDialogFragment.TAG);
                                }
                            }
                            else if (hasExitAd && !GiftManager.isAdsRemoved(activity)) {
                                new ExitDialogFragment().show(activity.getSupportFragmentManager(), ExitDialogFragment.TAG);
                            }
                            else {
                                activity.finish();
                            }
                        }
                    }
                    else {
                        new BottomRateDialog().show(activity.getSupportFragmentManager(), BottomRateDialog.canonicalName);
                    }
                }
            }
        });
    }

    /**
     * Opens the system app-details screen for this package so the user can grant a permission that
     * can no longer be requested in-app.
     */
    public final void openAppSettings() {
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.getApplicationContext().getPackageName(), (String)null));
        this.startActivity(intent);
    }

    /**
     * Returns true only when every entry of requiredPermissions is granted. Otherwise it shows the
     * storage permission dialog, whose StoragePermissionCallback takes over, and returns false so
     * callers stop their action.
     */
    public final boolean checkStoragePermissions() {
        final ArrayList<Object> list = new ArrayList();
        for (int length = this.requiredPermissions.length, i = 0; i < length; ++i) {
            final String s = this.requiredPermissions[i];
            // 0 is PackageManager.PERMISSION_GRANTED; anything else counts as missing.
            if (ContextCompat.checkSelfPermission(this, s) != 0) {
                list.add(s);
            }
        }
        if (list.isEmpty()) {
            return true;
        }
        final PermissionDialog permissionDialog = new PermissionDialog(this, this.getResources().getString(R.string.main_permission_title), this.getResources().getString(R.string.main_permission_content_title), this.getResources().getString(R.string.main_permission_content_content), R.drawable.ic_storage_root, new StoragePermissionCallback(this));
        // The dialog is shown only while the activity is alive, but the method returns false
        // either way.
        if (!this.isFinishing() && !this.isDestroyed()) {
            permissionDialog.show();
        }
        return false;
    }

    /**
     * Storage permission comes first, then camera permission; only when both are granted does it
     * launch the capture intent with request code 2.
     */
    public final void openCamera() {
        if (!this.checkStoragePermissions()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
            cameraPermissionDenials++;
            if (cameraPermissionDenials < 5) {
                final PermissionDialog permissionDialog = new PermissionDialog(this, this.getResources().getString(R.string.main_permission_title), this.getResources().getString(R.string.main_permission_camera_content_title), this.getResources().getString(R.string.main_permission_camera_content_content), R.drawable.ic_camera_root, new CameraPermissionCallback(this));
                if (!this.isFinishing() && !this.isDestroyed()) {
                    permissionDialog.show();
                }
            }
            return;
        }
        // Captures go to the public DCIM/Camera folder. mkdir creates only this last folder level.
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera");
        // The file name is "kx_" plus the current time in milliseconds plus ".jpg", so each
        // capture gets a new name.
        this.imageFileName = new StringBuilder("kx_").append(System.currentTimeMillis()).append(".jpg").toString();
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            final File file2 = new File(file, this.imageFileName);
            Uri fromFile;
            if (Build.VERSION.SDK_INT >= 24) {
                fromFile = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".fileprovider", file2);
            }
            else {
                fromFile = Uri.fromFile(file2);
            }
            // "output" is MediaStore.EXTRA_OUTPUT; the camera app writes the full-size image to
            // that URI.
            intent.putExtra("output", fromFile);
            this.startActivityForResult(intent, 2);
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText((Context)this, (CharSequence)"Can't find camera", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored. Code 2 comes from the camera, 4 carries
        // "key-select-paths", and 6 comes from the stencil shop.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // Rebuilt from the same folder and imageFileName that openCamera used for
                // EXTRA_OUTPUT.
                this.capturedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera" + File.separator + this.imageFileName;
                // If the camera app wrote no file, nothing else happens.
                if (new File(this.capturedImagePath).exists()) {
                    // The photo is added to the media store first, and the editor opens from the
                    // scan-completed callback, so it opens only after the scan finishes.
                    MediaScannerConnection.scanFile((Context)this, new String[] { this.capturedImagePath }, new String[] { "image/jpeg" }, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public final void onScanCompleted(final String path, final Uri uri) {
                            MainActivity.this.backgroundFragmentEnabled = false;
                            MainActivity.this.backgroundDefaultSet = false;
                            MainActivity.this.openCutoutEditor(MainActivity.this.capturedImagePath);
                        }
                    });
                }
            }
            else if (requestCode == 4) {
                // Throws when the result intent is null.
                Intrinsics.checkNotNullParameter(intent, "data");
                final ArrayList list = new ArrayList();
                if (intent.hasExtra("key-select-paths")) {
                    final ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("key-select-paths");
                    if (stringArrayListExtra != null) {
                        list.addAll(stringArrayListExtra);
                    }
                }
                this.radioSize = 0.5625f;
                this.backgroundDefaultSet = false;
                this.backgroundFragmentEnabled = false;
                this.openCutoutEditor((String)list.get(0));
            }
            else if (requestCode == 6 && intent != null) {
                final String stringExtra = intent.getStringExtra("key_shop_image_uri");
                this.shopDefaultPath = intent.getStringExtra("key_shop_fileName");
                this.backgroundTitle = intent.getStringExtra("key_background_title");
                this.stencilImagePosition = intent.getIntExtra("key_stencil_background_position", 0);
                // Falls back to the current radioSize when the extra is absent.
                this.radioSize = intent.getFloatExtra("key_radio_size", this.radioSize);
                this.backgroundFragmentEnabled = true;
                this.backgroundDefaultSet = true;
                this.openCutoutEditor(stringExtra);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.cutout_app_back_top: {
                // Scrolls the grid to the top, stops any fling and expands the app bar without
                // animation; it does nothing until both views exist.
                if (this.appBarLayout != null && this.recyclerView != null) {
                    this.recyclerView.scrollToPosition(0);
                    this.recyclerView.stopScroll();
                    this.appBarLayout.setExpanded(true, false);
                    break;
                }
                break;
            }
            case R.id.cutout_app_camera: {
                // Clears any stencil data left from an earlier shop pick so the editor receives a
                // plain photo.
                this.shopDefaultPath = "";
                this.backgroundTitle = "";
                this.stencilImagePosition = -1;
                this.radioSize = 0.5625f;
                this.openCamera();
                break;
            }
            case R.id.cutout_app_gallery: {
                if (checkStoragePermissions()) {
                    this.shopDefaultPath = "";
                    this.backgroundTitle = "";
                    this.stencilImagePosition = -1;
                    this.radioSize = 0.5625f;
                    // showInterstitialAd returns false when no ad is shown, and the gallery then
                    // opens directly; otherwise it opens when the ad is closed.
                    if (!AdsHelper.Companion.getInstance(this.getApplication()).showInterstitialAd(this, "", false, new FullScreenAdCallback() {
                        @Override
                        public final void onAdClosed() {
                            GalleryPicker.open(MainActivity.this);
                        }

                        @Override
                        public final void onAdShowed() {
                        }
                    })) {
                        GalleryPicker.open(this);
                    }
                    break;
                }
                // Open the gallery once the storage permission is granted
                this.pendingGalleryOpen = true;
                break;
            }
            case R.id.cutout_app_help: {
                if (!this.isDestroyed() && !this.isFinishing()) {
                    new HelpDialog(this).show();
                    break;
                }
                break;
            }
            case R.id.cutout_app_setting: {
                this.startActivity(new Intent((Context)this, (Class)SettingActivity.class));
                break;
            }
            case R.id.ll_app_stencil: {
                // Request code 6 is sent in the intent and is also the result code that
                // onActivityResult matches for shop results.
                if (this.checkStoragePermissions()) {
                    final Intent intent = new Intent((Context)this, (Class)ShopActivity.class);
                    intent.putExtra("key_shop_request_code", 6);
                    intent.putExtra("key_shop_style_type", "default");
                    this.startActivityForResult(intent, 6);
                    break;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        UiUtils.setBarColors(this, this.getResources().getColor(R.color.theme_color));
        this.setContentView(R.layout.activity_main);
        this.getWindow().setBackgroundDrawable(null);
        this.appBarLayout = (AppBarLayout)this.findViewById(R.id.cutout_app_bar_layout);
        // AppBarOffsetListener and ScrollVisibilityListener receive this activity, so they can
        // reach its views such as backTopButton.
        this.appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        final AppCompatImageView appCompatImageView = (AppCompatImageView)this.findViewById(R.id.cutout_app_title);
        this.settingButton = (AppCompatImageView)this.findViewById(R.id.cutout_app_setting);
        this.helpButton = (AppCompatImageView)this.findViewById(R.id.cutout_app_help);
        this.publicityButton = (AppCompatImageView)this.findViewById(R.id.cutout_app_publicity);
        this.backTopButton = (AppCompatImageView)this.findViewById(R.id.cutout_app_back_top);
        this.cameraRadio = (AppCompatRadioButton)this.findViewById(R.id.cutout_app_camera);
        this.galleryRadio = (AppCompatRadioButton)this.findViewById(R.id.cutout_app_gallery);
        (this.giftBadgeView = (GiftBadgeActionView)this.findViewById(R.id.cutout_app_gif)).setGiftImage(R.drawable.ic_app_ad);
        this.adViewContainer = (LinearLayout)this.findViewById(R.id.ll_ad_view);
        final ConstraintLayout constraintLayout = (ConstraintLayout)this.findViewById(R.id.cutout_app_bottom);
        this.stencilLayout = (LinearLayoutCompat)this.findViewById(R.id.ll_app_stencil);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.cutout_app_recycler);
        this.recyclerView.addOnScrollListener(new ScrollVisibilityListener(this));
        this.backTopButton.setOnClickListener(this);
        this.settingButton.setOnClickListener(this);
        this.helpButton.setOnClickListener(this);
        this.publicityButton.setOnClickListener(this);
        this.cameraRadio.setOnClickListener(this);
        this.galleryRadio.setOnClickListener(this);
        this.stencilLayout.setOnClickListener(this);
        // Only the night-mode bits are stored: 0x10 (day), 0x20 (night) or 0 (undefined).
        com.google.gson.internal.StartUiMode.nightBits = (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // GiftManager's static state loads once, until onDestroy clears initialized. appOpenTimes
        // is read from preferences only on this path.
        if (!GiftManager.initialized) {
            final SharedPreferences preferences = GiftManager.preferences = PreferenceManager.getDefaultSharedPreferences(this);
            GiftManager.currentIndex = 0;
            GiftManager.appOpenTimes = preferences.getInt("app_open_times", 0);
            if (PromotionUtils.isPromotionAllowed(this)) {
                final ArrayList<String> euCountries = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.eu_country)));
                final String country = Locale.getDefault().getCountry();
                String region;
                // The locale country is matched in lowercase against target_country and in
                // uppercase against eu_country. For example, a country found only in eu_country
                // gives regionPath "/eu", and appListPath is built from "V3", that path and
                // "/PhotoAppList.xml"; a country in neither list gives "V3/PhotoAppList.xml".
                if (new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.target_country))).contains(country.toLowerCase())) {
                    region = country.toLowerCase();
                }
                else if (euCountries.contains(country.toUpperCase())) {
                    region = "eu";
                }
                else {
                    region = "";
                }
                GiftManager.regionPath = region;
                if (!TextUtils.isEmpty(region)) {
                    GiftManager.regionPath = new StringBuilder("/").append(GiftManager.regionPath).toString();
                    GiftManager.appListPath = StringConcat.appendAndBuild(new StringBuilder("V3"), GiftManager.regionPath, "/PhotoAppList.xml");
                }
                else {
                    GiftManager.regionPath = "";
                    GiftManager.appListPath = "V3/PhotoAppList.xml";
                }
                // Icon and flash image folders live under the app's internal files folder and are
                // created when absent.
                GiftManager.iconDir = this.getFilesDir() + "/icon/";
                GiftManager.flashImageDir = this.getFilesDir() + "/flashimg/";
                final File iconDir = new File(GiftManager.iconDir);
                if (!iconDir.exists()) {
                    iconDir.mkdirs();
                }
                final File flashImageDir = new File(GiftManager.flashImageDir);
                if (!flashImageDir.exists()) {
                    flashImageDir.mkdirs();
                }
                GiftManager.startDialogTimes = GiftManager.preferences.getInt("start_dialog_times", 0);
                GiftManager.playIconIndex = GiftManager.preferences.getInt("PLAY_ICON_INDEX", 0);
                GiftManager.exitDialogShowedCount = GiftManager.preferences.getInt("exit_dialog_showed_count", 0);
            }
            GiftManager.initialized = true;
        }
        // The update check, the action posted after 300 ms and the gift list request run once,
        // until onDestroy clears updateStarted. The request reports back through onDataChanged
        // because this activity is passed as its DataListener.
        if (!GiftManager.updateStarted) {
            GiftManager.updateStarted = true;
            (GiftManager.updateManager = new UpdateManager()).checkForUpdate(this);
            new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(3, this), 300L);
            GiftManager.requestGiftList(this.getApplication(), this.getFilesDir().getPath(), this);
        }
        if (!PromotionUtils.isPromotionAllowed(this) && this.giftBadgeView != null) {
            this.giftBadgeView.setVisibility(View.GONE);
        }
        final AdsLoadCallback adsLoadCallback = new AdsLoadCallback(this);
        final AdsHelper adsHelper = AdsHelper.Companion.getInstance(this.getApplication());
        final AdsLoadWrapper adsLoadWrapper = new AdsLoadWrapper(this, adsLoadCallback);
        // Shared with AdsConsentLoader, which receives it together with the helper and the
        // wrapper.
        final BooleanRef consentPending = new BooleanRef();
        final Application helperApplication = adsHelper.application;
        if (helperApplication instanceof AdsConfigProvider) {
            ((AdsConfigProvider)helperApplication).onAdsInit();
            consentPending.element = false;
        }
        // Ask for ad consent only once per process
        if (!adsHelper.consentRequested) {
            adsHelper.consentRequested = true;
            final AdsTaskExecutor consentInformation = adsHelper.requestExecutor;
            final RequestParams requestParams = RequestParamsFactory.create(adsHelper.application);
            final AdsConsentLoader successListener = new AdsConsentLoader(consentPending, adsHelper, this, adsLoadWrapper);
            final ConsentCallback failureListener = new ConsentCallback(adsLoadWrapper);
            // The executor's started flag is set under its lock before the consent task is queued
            // on the runner's executor.
            synchronized (consentInformation.lock) {
                consentInformation.started = true;
            }
            final AdsRequestRunner taskExecutor = consentInformation.runner;
            taskExecutor.executor.execute(new AdsLoadTask(taskExecutor, this, requestParams, successListener, failureListener));
        }
        // getAndSet(true) lets only the first caller, across all activity instances, initialize
        // ads and notify the wrapper.
        if (adsHelper.canRequestAds() && !adsHelper.adsInitialized.getAndSet(true)) {
            adsHelper.initializeAds();
            adsLoadWrapper.onInitialized();
        }
        this.connectivityReceiver = new ConnectivityReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onDestroy.
        this.registerReceiver((BroadcastReceiver)this.connectivityReceiver, intentFilter);
        // The view model is scoped to this activity through the application-backed factory.
        this.viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(this.getApplication())).get(CutoutStickerViewModel.class);
        this.downloadDao = DownloadDatabaseHelper.getInstance(this).getDao();
        this.imageLoader = Glide.with(this);
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter shares this activity's items list, and setting the listener routes tile taps
        // to onStencilClick.
        this.adapter = new BackgroundAdapter(this, this.imageLoader, this.items);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.listener = this;
        this.viewModel.getCutoutStencils().observe(this, new MainListObserver(this));
        // Clears the cached cutout files and applies the stored theme in the background.
        new CacheCleanupTask().execute(new String[0]);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        final Application application = this.getApplication();
        // The banner is destroyed through the helper before its container is emptied and dropped.
        AdsHelper.Companion.getInstance(application).destroyBannerAd(this.adViewContainer);
        if (this.adViewContainer != null) {
            this.adViewContainer.removeAllViews();
            this.adViewContainer = null;
        }
        if (this.connectivityReceiver != null) {
            this.unregisterReceiver((BroadcastReceiver)this.connectivityReceiver);
        }
        final Application releaseApplication = this.getApplication();
        GiftManager.sessionActive = false;
        final SharedPreferences preferences = GiftManager.preferences;
        if (preferences != null) {
            final SharedPreferences.Editor editor = preferences.edit();
            // Each destroy stores the open count and the exit-dialog count one higher, then the
            // static copies are reset. The next onCreate reloads them because initialized is
            // cleared. GiftManager.preferences is kept, so the back callback can still use it.
            editor.putInt("app_open_times", GiftManager.appOpenTimes + 1);
            editor.putInt("exit_dialog_showed_count", GiftManager.exitDialogShowedCount + 1);
            editor.putInt("PLAY_ICON_INDEX", GiftManager.playIconIndex);
            editor.apply();
        }
        GiftManager.initialized = false;
        GiftManager.updateStarted = false;
        GiftManager.appOpenTimes = 0;
        GiftManager.cachedApps = null;
        GiftManager.cachedIcons = null;
        GiftManager.giftList = null;
        GiftManager.updateManager = null;
        GiftManager.exitDialogShowedCount = 0;
        // Releases the ad helper singleton after this activity's banner has been destroyed.
        AdsHelper.Companion.getInstance(releaseApplication).release();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // Request code 3 is the camera request: when every result is granted, openCamera runs
            // again; a denial with no rationale to show opens app settings.
            case 3: {
                boolean allGranted = true;
                for (int i = 0; i < grantResults.length; ++i) {
                    // -1 is PackageManager.PERMISSION_DENIED. In this branch each permanently
                    // denied entry calls openAppSettings, so several may open.
                    if (grantResults[i] == -1) {
                        // shouldShowRequestPermissionRationale returns false after the user chose
                        // not to be asked again, so the settings screen is the only remaining way
                        // to grant the permission.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            this.openAppSettings();
                        }
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    this.openCamera();
                    break;
                }
                break;
            }
            // Request code 1 is the storage request; unlike code 3, the loop stops at the first
            // permission that can no longer be requested.
            case 1: {
                boolean allGranted = true;
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] == -1) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            this.openAppSettings();
                            allGranted = false;
                            break;
                        }
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    // Finishes a gallery tap that was blocked by missing permissions; the flag is
                    // cleared first so the gallery opens once.
                    if (this.pendingGalleryOpen) {
                        this.pendingGalleryOpen = false;
                        GalleryPicker.open(this);
                    }
                    GalleryPicker galleryPicker;
                    // The picker instance is read under the class lock before it is preloaded with
                    // the application context.
                    synchronized (GalleryPicker.class) {
                        galleryPicker = GalleryPicker.instance.get();
                    }
                    final Application application = this.getApplication();
                    Intrinsics.checkNotNullParameter(application, "context");
                    GalleryPicker.preload(galleryPicker, application);
                    break;
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Once ads are removed the banner container is hidden on each resume; the gift badge is
        // refreshed here too.
        if (GiftManager.isAdsRemoved(this) && this.adViewContainer != null) {
            this.adViewContainer.setVisibility(View.GONE);
        }
        if (this.giftBadgeView != null) {
            this.giftBadgeView.updateBadge();
        }
    }

    /**
     * Starts the cutout editor with the image path (isUri false, SaveType 3). The stencil
     * background extras are added only when backgroundDefaultSet is true, and the
     * background-fragment flag is always sent.
     */
    public final void openCutoutEditor(final String s) {
        final Intent intent = new Intent((Context)this, (Class)SolsaRexLibraryActivity.class);
        intent.putExtra("SaveType", 3);
        intent.putExtra("isUri", false);
        intent.putExtra("imagePath", s);
        if (this.backgroundDefaultSet) {
            intent.putExtra("key_background_hide_edge", false);
            intent.putExtra("key_shop_fileName", this.shopDefaultPath);
            intent.putExtra("key_background_title", this.backgroundTitle);
            intent.putExtra("key_stencil_background_position", this.stencilImagePosition);
            intent.putExtra("key_background_default_set_background", this.backgroundDefaultSet);
            intent.putExtra("key_background_radio", this.radioSize);
        }
        intent.putExtra("key_is_show_background_fragment", this.backgroundFragmentEnabled);
        this.startActivity(intent);
    }

    /**
     * A tapped stencil that is not downloaded yet is downloaded, its tile showing the progress; a
     * downloaded one opens in the shop's detail screen, which picks the photo and opens the editor.
     */
    @Override
    public final void onStencilClick(final int position) {
        final CutoutStencil stencil = (CutoutStencil)this.items.get(position);
        // downloadState 2 means downloaded and 1 means a download is running, so repeat taps
        // during a download are ignored.
        if (stencil.downloadState != 2) {
            if (stencil.downloadState == 1) {
                return;
            }
            // The state is set to 1 before the work is queued, so a second tap during the download
            // is ignored.
            stencil.downloadState = 1;
            // The observer is bound to this activity's lifecycle and given the tile position so it
            // can update that tile's progress.
            DownLoadMultipleFileWork.enqueue(this, stencil).observe(this, new DownloadProgressObserver(this, position));
            return;
        }
        final Intent intent = new Intent((Context)this, (Class)ShopDetailActivity.class);
        intent.putExtra("shopDetailRequestCode", 1);
        intent.putExtra("shopDetailUri", stencil.cutoutThumbPath);
        intent.putExtra("shopDetailFileName", stencil.fileName);
        intent.putExtra("key_background_type", 0);
        intent.putExtra("key_shop_style_type", "default");
        this.startActivity(intent);
    }

    @Override
    public final void onDataChanged(final ArrayList list) {
        // Called when the gift list request made in onCreate returns; the options menu and the
        // badge are refreshed to match.
        GiftManager.updateGifts(list);
        GiftManager.refreshBadge((Context)this);
        this.invalidateOptionsMenu();
        if (this.giftBadgeView != null) {
            this.giftBadgeView.updateBadge();
        }
    }

    /**
     * Runs once from onCreate: the background step deletes old cutout files and loads the theme
     * manager, and the main-thread step applies the theme.
     */
    public final class CacheCleanupTask extends AsyncTask
    {
        @Override
        public final Object doInBackground(final Object[] params) {
            final MainActivity activity = MainActivity.this;
            final String picturesDir = CutoutConstants.getDirectory(activity, Environment.DIRECTORY_PICTURES);
            // Only files directly inside Pictures/cutout are deleted; File.delete removes a folder
            // only when it is empty.
            final File file = new File(picturesDir + "/cutout");
            if (file.exists()) {
                final File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (final File file2 : files) {
                        if (file2 != null && file2.exists()) {
                            file2.delete();
                        }
                    }
                }
            }
            final MainActivity context = MainActivity.this;
            Intrinsics.checkNotNullParameter(context, "context");
            // Gets or creates the ThemeManager singleton, reading key_theme with -1 when unset,
            // and points its context reference at this activity.
            final ThemeManager current = ThemeManager.instance;
            if (current == null) {
                final ThemeManager themeManager = new ThemeManager();
                themeManager.theme = (themeManager.prefsHolder = PreferencesHolder.instance.get(context)).preferences.getInt("key_theme", -1);
                themeManager.contextRef = new WeakReference<>(context);
                ThemeManager.instance = themeManager;
            }
            else {
                current.contextRef = new WeakReference<>(context);
            }
            Intrinsics.checkNotNull(ThemeManager.instance);
            return null;
        }

        @Override
        public final void onPostExecute(final Object o) {
            super.onPostExecute((String)o);
            final MainActivity context = MainActivity.this;
            Intrinsics.checkNotNullParameter(context, "context");
            final ThemeManager current = ThemeManager.instance;
            // The same get-or-create step runs again on the main thread, so the manager is present
            // even if another part cleared it meanwhile.
            if (current == null) {
                final ThemeManager themeManager = new ThemeManager();
                themeManager.theme = (themeManager.prefsHolder = PreferencesHolder.instance.get(context)).preferences.getInt("key_theme", -1);
                themeManager.contextRef = new WeakReference<>(context);
                ThemeManager.instance = themeManager;
            }
            else {
                current.contextRef = new WeakReference<>(context);
            }
            final ThemeManager themeManager = ThemeManager.instance;
            Intrinsics.checkNotNull(themeManager);
            final WeakReference<Context> contextRef = themeManager.contextRef;
            if (contextRef != null) {
                final Context refContext = (Context)contextRef.get();
                if (refContext != null) {
                    final int uiMode = refContext.getResources().getConfiguration().uiMode;
                }
            }
            // Any stored theme other than 1, including the unset -1, is switched to night mode and
            // saved as 1, so later launches find 1 and skip this step.
            if (themeManager.theme != 1) {
                // Switch every live delegate to night mode
                if (AppCompatDelegate.getDefaultNightMode() != 2) {
                    AppCompatDelegate.setDefaultNightMode(2);
                }
                themeManager.theme = 1;
                final PreferencesHolder prefsHolder = themeManager.prefsHolder;
                if (prefsHolder != null) {
                    final SharedPreferences.Editor editor = prefsHolder.preferences.edit();
                    editor.putInt("key_theme", 1);
                    editor.apply();
                }
            }
        }
    }

    /**
     * Registered in onCreate for CONNECTIVITY_CHANGE broadcasts and unregistered in onDestroy.
     */
    public final class ConnectivityReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            switch (action.hashCode()) {
                case -1172645946: {
                    action.equals("android.net.conn.CONNECTIVITY_CHANGE");
                    break;
                }
            }
        }
    }

    /**
     * Checks the stencils passed as params[0]. A downloaded stencil (type 2) whose three files are
     * not all present goes back to type 1 with progress and download state at 0, and a runnable on a
     * new thread handles it.
     */
    public final class ItemLoadTask extends AsyncTask
    {
        @Override
        public final Object doInBackground(final Object[] params) {
            // The list passed in params[0] must hold CutoutStencil objects; every entry is
            // checked, and only those with cutoutStencilType 2 are changed.
            final List list = (List)params[0];
            final MainActivity activity = MainActivity.this;
            for (int i = 0; i < list.size(); ++i) {
                final CutoutStencil cutoutStencil = (CutoutStencil)list.get(i);
                if (cutoutStencil.cutoutStencilType == 2) {
                    // When all three paths are set, each file's existence is checked; if any file
                    // is missing, the stencil resets to type 1 and only the missing or empty files
                    // lose their paths. For example, with cover and thumb present but no
                    // background, only cutoutBackgroundLocalPath becomes "" and the other two
                    // paths stay.
                    if (!TextUtils.isEmpty(cutoutStencil.cutoutCoverLocalPath) && !TextUtils.isEmpty(cutoutStencil.cutoutThumbLocalPath) && !TextUtils.isEmpty(cutoutStencil.cutoutBackgroundLocalPath)) {
                        final File file = new File(cutoutStencil.cutoutCoverLocalPath);
                        final File file2 = new File(cutoutStencil.cutoutThumbLocalPath);
                        final File file3 = new File(cutoutStencil.cutoutBackgroundLocalPath);
                        if (!file.exists() || !file2.exists() || !file3.exists()) {
                            cutoutStencil.cutoutStencilType = 1;
                            cutoutStencil.progress = 0;
                            cutoutStencil.downloadState = 0;
                            if (!file.exists() || file.length() == 0L) {
                                file.delete();
                                cutoutStencil.cutoutCoverLocalPath = "";
                            }
                            if (!file2.exists() || file2.length() == 0L) {
                                file2.delete();
                                cutoutStencil.cutoutThumbLocalPath = "";
                            }
                            if (!file3.exists() || file3.length() == 0L) {
                                file3.delete();
                                cutoutStencil.cutoutBackgroundLocalPath = "";
                            }
                            // The reset stencil is handed to ItemRefreshRunnable on its own
                            // thread, so this loop does not wait for it.
                            new Thread(new ItemRefreshRunnable(activity, cutoutStencil)).start();
                        }
                    }
                    else {
                        cutoutStencil.cutoutStencilType = 1;
                        cutoutStencil.progress = 0;
                        cutoutStencil.downloadState = 0;
                        final String previewPath = cutoutStencil.cutoutCoverLocalPath;
                        if (!TextUtils.isEmpty((CharSequence)previewPath)) {
                            new File(previewPath).delete();
                        }
                        final String thumbPath = cutoutStencil.cutoutThumbLocalPath;
                        if (!TextUtils.isEmpty((CharSequence)thumbPath)) {
                            new File(thumbPath).delete();
                        }
                        final String maskPath = cutoutStencil.cutoutBackgroundLocalPath;
                        if (!TextUtils.isEmpty((CharSequence)maskPath)) {
                            new File(maskPath).delete();
                        }
                        // This branch uses ItemUpdateRunnable rather than ItemRefreshRunnable,
                        // again on a new thread.
                        new Thread(new ItemUpdateRunnable(activity, cutoutStencil)).start();
                    }
                }
            }
            // Only stencils flagged isCutoutShow are returned, shuffled, so the grid order changes
            // on each load; null is returned when items is null.
            if (MainActivity.this.items != null) {
                final ArrayList<CutoutStencil> list2 = new ArrayList<CutoutStencil>();
                for (final CutoutStencil stencil : (List<CutoutStencil>)list) {
                    if (stencil.isCutoutShow) {
                        list2.add(stencil);
                    }
                }
                Collections.shuffle(list2);
                return list2;
            }
            return null;
        }

        @Override
        public final void onPostExecute(final Object o) {
            super.onPostExecute(o);
            final BackgroundAdapter adapter = MainActivity.this.adapter;
            final ArrayList items = MainActivity.this.items;
            // The activity's list is replaced only when the background step returned a list.
            if (items != null && o != null) {
                items.clear();
                items.addAll((List)o);
            }
            // The adapter is refreshed only when items is non-empty; an empty result leaves the
            // adapter's previous data on screen.
            if (items != null && items.size() > 0) {
                adapter.dataList.clear();
                adapter.dataList.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
