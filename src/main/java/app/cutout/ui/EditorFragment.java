package app.cutout.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.SeekBar;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callback.EditorCallback;
import app.callback.SaveFragmentListener;
import app.callback.StickerController;
import app.callback.StickerHost;
import app.download.dao.CutoutStickerViewModel;
import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutStencil;
import app.host.DataSource;
import app.model.RadioResult;
import app.download.model.Sticker;
import app.solsarex.SolsaRexDialogFragment;
import app.sticker.BackgroundSheetFragment;
import app.sticker.RadioFragment;
import app.sticker.SaveFragment;
import app.sticker.StrokeFragment;
import app.editor.callback.AlphaCallback;
import app.editor.callback.OnEditListener;
import app.sticker.EdgeFragment;
import app.sticker.FilterFragment;
import app.sticker.TransparentFragment;
import app.sticker.TextFragment;
import app.sticker.StickerFragment;
import app.util.UiUtils;
import base.EditorActivity;
import com.fenvaro.cutoutbackgroud.activity.ShopCutoutActivity;
import com.fenvaro.cutoutfilterlib.filter.ImageFilterFx;
import com.fenvaro.layerlib.EditorView;
import dialog.LayerEffectSheet;
import element.BaseElement;
import element.TextElement;
import filtering.FilterTask;
import gallery.GalleryPicker;
import listener.FilterCallback;
import listener.FilterHost;
import model.BackgroundState;
import model.StrokeItem;
import p5.AbsorbListener;
import pair.ClassArgPair;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import result.CutoutResult;
import session.EditorSession;
import session.FilterSession;
import storage.CutoutConstants;
import tool.FilterEditor;
import tool.TextLayer;
import tools.AiCutout2DialogFragment;
import tools.CanvasTool;

/**
 * The background editor (an activity, whatever its name): the cut-out handed on by the cut-out screen stands as a
 * layer on the canvas over a background chosen in the background sheet; it can be cut again, moved, scaled and
 * turned, and the composed picture is saved into the gallery, after which the save screen shows it.
 */
public class EditorFragment extends EditorActivity implements FilterHost, View.OnClickListener, StickerHost {
    public static final int REQUEST_BACKGROUND_PHOTO = 171;
    public static final int REQUEST_SHOP = 173;
    /** The sticker shop opened by a sticker page's download button; it hands back the group to show. */
    public static final int REQUEST_STICKER_SHOP = 22;

    public boolean lightTheme = true;
    public boolean nightTheme = false;
    public String imagePath;
    public boolean isCutoutDialogShowing;
    public boolean isCutoutPending;
    public CutoutResult lastCutoutResult;
    public AiCutout2DialogFragment editor;
    public EditorView editorView;
    public EditorSession editorSession;
    /** The layer of the cut-out's element. */
    public FilterEditor canvasEditor;
    public final ToolBar rvToolBar = new ToolBar();
    public final LayerPanel layerAdapter = new LayerPanel();
    public ClassArgPair edgeFilter;
    public Object filterCache;
    public ClassArgPair lastFilterResult;
    public final ExecutorService filterExecutor = Executors.newSingleThreadExecutor();
    /** The picture layer the filter, edge and opacity panels last worked on. */
    public FilterEditor filterEditor;
    /** The filter panel's strength bar (0..100), over the panel while a filter is chosen. */
    public View intensityLayout;
    public SeekBar intensitySeekBar;
    /** The filter panel's last choice (its cell and group), for its next opening. */
    public int filterPosition;
    public int filterTitlePosition;

    public int editMode;
    public int lastVisibleHeight;
    public int keyboardHeight;
    public View bottomBar;
    public Object editingElement;
    public boolean inputShowing;
    public View inputLayout;
    public View loadingView;
    public View saveButton;

    public String shopFileName;
    public String backgroundTitle;
    public int stencilPosition;
    public float backgroundRadio;
    public boolean setBackgroundOnOpen;
    public boolean showBackgroundOnOpen;
    public CutoutBackgroundEntity selectedBackground;
    public CutoutStencil selectedStencil;
    public boolean stencilChanged;
    /** The colour taken from the cut-out (the mean of its opaque pixels), for the "colour from the picture" background. */
    public int selectedColor = Color.WHITE;
    public Bitmap galleryPicture;
    public int blurRadius;
    public BackgroundState backgroundState;
    public FilterCallbackImpl filterCallback;
    public SaveFragmentListener saveListener;
    public Fragment currentFragment;
    /** The bottom bar's open panel (stickers, text, filter, ...), shown over the canvas. */
    public Fragment panel;
    /** Shows the bar of tools for the selected layer once a panel has gone (see getTextPanel). */
    public final PanelSwitcher panelSwitcher = new PanelSwitcher();
    public Uri savedUri;
    public File savedFile;
    /** The picture was edited since it was opened (a panel changed it). */
    public boolean modified;
    public final EditPanel editPanel = new EditPanel();
    /** The text layer the input and the text panel edit. */
    public TextLayer textLayer;
    public EditText textInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutout_background);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imagePath");
        setBackgroundOnOpen = intent.getBooleanExtra("key_background_default_set_background", false);
        shopFileName = intent.getStringExtra("key_shop_fileName");
        backgroundTitle = intent.getStringExtra("key_background_title");
        stencilPosition = intent.getIntExtra("key_stencil_background_position", 0);
        backgroundRadio = intent.getFloatExtra("key_background_radio", 0f);
        showBackgroundOnOpen = intent.getBooleanExtra("key_is_show_background_fragment", false);
        lastCutoutResult = UiUtils.sHelper;

        editorView = findViewById(R.id.editor_view);
        bottomBar = findViewById(R.id.ll_editor_bottom);
        inputLayout = findViewById(R.id.ll_editor_input);
        loadingView = findViewById(R.id.pb_editor_loading);
        saveButton = findViewById(R.id.tv_editor_save);
        intensityLayout = findViewById(R.id.ll_editor_intensity);
        intensitySeekBar = findViewById(R.id.sb_editor_intensity);
        intensitySeekBar.setOnSeekBarChangeListener(new IntensityListener(this));
        for (int id : new int[]{R.id.iv_editor_back, R.id.iv_editor_home, R.id.tv_editor_save, R.id.tv_editor_background,
                R.id.tv_editor_stroke, R.id.tv_editor_ratio, R.id.tv_editor_layer, R.id.tv_editor_sticker,
                R.id.tv_editor_cutout, R.id.tv_editor_shop, R.id.tv_editor_filter, R.id.tv_editor_edge, R.id.tv_editor_opacity}) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tv_editor_text).setOnClickListener(this);
        findViewById(R.id.tv_editor_input_ok).setOnClickListener(this);
        textInput = findViewById(R.id.et_editor_input);
        textInput.addTextChangedListener(new TextInputWatcher());
        textInput.setOnEditorActionListener((view, actionId, event) -> {
            hideTextInput();
            return true;
        });
        editor = new AiCutout2DialogFragment(this, editorView);
        editorView.setEditor(editor);
        editorSession = editor.session;
        editorView.setRadio(backgroundRadio);
        filterCallback = new FilterCallbackImpl(this);
        loadImage(imagePath, false, false);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        getOnBackPressedDispatcher().addCallback(this, new BackCallback());

        observeShopChoice();
        if (showBackgroundOnOpen) {
            showBackgroundSheet();
        }
    }

    /** Reads the stencil or background picture the shop chose (by its file name) and sets it once its row is read. */
    public void observeShopChoice() {
        if (TextUtils.isEmpty(shopFileName)) {
            return;
        }
        CutoutStickerViewModel viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(getApplication())).get(CutoutStickerViewModel.class);
        ObserverOwner owner = new ObserverOwner(this);
        LiveData background = viewModel.getCutoutBackgroundByFileName(shopFileName);
        background.observe(this, new ConfigObserver(owner));
        background.observe(this, value -> applyShopChoice());
        LiveData stencil = viewModel.getCutoutStencilByFileName(shopFileName);
        stencil.observe(this, new SettingsObserver(owner));
        stencil.observe(this, value -> applyShopChoice());
    }

    /** The background the shop chose, once its row is read, when the editor was opened to set it. */
    public void applyShopChoice() {
        if (!setBackgroundOnOpen) {
            return;
        }
        if (selectedStencil != null && selectedStencil.cutoutStencilType == 2) {
            setBackgroundOnOpen = false;
            applyStencil(selectedStencil, false);
        } else if (selectedBackground != null && selectedBackground.cutoutBackgroundType == 2) {
            setBackgroundOnOpen = false;
            editorView.setRadio(0.5625f);
            applyBackgroundEntity(selectedBackground, false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_editor_back) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (id == R.id.iv_editor_home) {
            openHome();
        } else if (id == R.id.tv_editor_save) {
            save();
        } else if (id == R.id.tv_editor_background) {
            showBackgroundSheet();
        } else if (id == R.id.tv_editor_cutout) {
            BaseElement element = (BaseElement) editor.currentElement;
            if (element != null && element.cutoutResult != null) {
                editElementCutout(element);
            } else {
                showCutoutDialog();
            }
        } else if (id == R.id.tv_editor_stroke) {
            showPanel(new StrokeFragment());
        } else if (id == R.id.tv_editor_ratio) {
            showRadioPanel();
        } else if (id == R.id.tv_editor_layer) {
            showPanel(new LayerEffectSheet());
        } else if (id == R.id.tv_editor_shop) {
            startActivityForResult(new Intent(this, ShopCutoutActivity.class).putExtra("key_shop_request_code", REQUEST_SHOP), REQUEST_SHOP);
        } else if (id == R.id.tv_editor_filter) {
            Bundle args = new Bundle();
            args.putInt("key_filter_position", filterPosition);
            args.putInt("key_filter_title_position", filterTitlePosition);
            showPanel(new FilterFragment(), args);
        } else if (id == R.id.tv_editor_edge) {
            Bundle args = new Bundle();
            BaseElement selected = selectedElement();
            args.putInt("key_edge_select_position", selected == null ? 0 : selected.edgeItem.level);
            showPanel(new EdgeFragment(), args);
        } else if (id == R.id.tv_editor_opacity) {
            Bundle args = new Bundle();
            BaseElement selected = selectedElement();
            args.putInt("key_transparent_value", selected == null ? 255 : selected.paint.getAlpha());
            showPanel(new TransparentFragment(), args);
        } else if (id == R.id.tv_editor_text) {
            showTextInput();
        } else if (id == R.id.tv_editor_input_ok) {
            hideTextInput();
        } else if (id == R.id.tv_editor_sticker) {
            showPanel(new StickerFragment());
        }
    }

    /** Back leaves the save screen, else asks before it closes the editor. */
    public final class BackCallback extends OnBackPressedCallback {
        public BackCallback() {
            super(true);
        }

        @Override
        public void handleOnBackPressed() {
            if (currentFragment != null) {
                removeFragment(currentFragment);
                currentFragment = null;
                setSaveMode(false);
                return;
            }
            new AlertDialog.Builder(EditorFragment.this)
                    .setMessage(R.string.editor_exit_message)
                    .setPositiveButton(android.R.string.ok, new DialogClickListener(EditorFragment.this, 0))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("key-select-paths");
        if (requestCode == REQUEST_BACKGROUND_PHOTO && paths != null && !paths.isEmpty()) {
            galleryPicture = BitmapFactory.decodeFile(paths.get(0));
            prepareBackground();
            editorSession.setPicture(blurred(galleryPicture, blurRadius), null);
        } else if (requestCode == REQUEST_SHOP) {
            // The shop hands back a photo to cut out and the stencil or picture to set under it.
            shopFileName = data.getStringExtra("key_shop_fileName");
            backgroundTitle = data.getStringExtra("key_background_title");
            stencilPosition = data.getIntExtra("key_stencil_background_position", 0);
            setBackgroundOnOpen = true;
            observeShopChoice();
            cutoutImage(data.getStringExtra("key_shop_image_uri"));
        } else if (requestCode == REQUEST_STICKER_SHOP && panel instanceof StickerFragment) {
            ((StickerFragment) panel).selectGroup(data.getStringExtra("key_group_name"));
        }
    }

    @Override
    public void onDestroy() {
        filterExecutor.shutdownNow();
        super.onDestroy();
    }

    /** Back to the main screen. */
    public void openHome() {
        finish();
    }

    /** The cut-out screen again, on the picture the editor was opened with. */
    public void showCutoutDialog() {
    }

    /** The cut-out screen again, for one element's cut-out. */
    public void editElementCutout(BaseElement baseElement) {
    }

    /** The cut-out screen on another picture, whose cut-out then takes the element's place. */
    public void cutoutImage(String path) {
    }

    /**
     * Puts the picture at path on the canvas as the cut-out's element: a new layer the first time, the same element
     * with the new picture after that (fitted again unless keepPlace).
     */
    public void loadImage(String path, boolean asNewLayer, boolean keepPlace) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Toast.makeText(this, R.string.editor_load_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        BaseElement element = (BaseElement) editor.currentElement;
        if (element == null || asNewLayer) {
            element = new BaseElement();
            element.type = 8;
            element.cutoutResult = lastCutoutResult;
            canvasEditor = new FilterEditor(element);
            editor.layers.add(canvasEditor);
            if (editor.layers.selected != null) {
                editor.layers.selected.setState(0);
            }
            editor.layers.select(editor.layers.size() - 1);
            canvasEditor.setState(8);
            editor.currentElement = element;
        }
        element.cutoutPath = path;
        element.setBitmap(bitmap);
        element.centerOnLoad = !keepPlace;
        if (!keepPlace && editor.initialized) {
            element.fit(editor.editorRect);
        }
        selectedColor = meanColor(bitmap);
        editor.refresh();
    }

    /** A new picture layer over the others, selected and fitted into the canvas. */
    public FilterEditor addPictureLayer(Bitmap bitmap) {
        BaseElement element = new BaseElement();
        element.setBitmap(bitmap);
        FilterEditor layer = new FilterEditor(element);
        editor.layers.add(layer);
        if (editor.layers.selected != null) {
            editor.layers.selected.setState(0);
        }
        editor.layers.select(editor.layers.size() - 1);
        layer.setState(8);
        if (editor.initialized) {
            element.fit(editor.editorRect);
        }
        editor.refresh();
        return layer;
    }

    /** A sticker tapped in the sticker panel: its downloaded picture as a new layer. */
    @Override
    public void onStickerSelected(Sticker sticker) {
        Bitmap bitmap = sticker.localPath == null ? null : BitmapFactory.decodeFile(sticker.localPath);
        if (bitmap == null) {
            Toast.makeText(this, R.string.editor_load_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        addPictureLayer(bitmap);
    }

    /** The mean colour of a picture's opaque pixels (white when it has none). */
    public static int meanColor(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        long red = 0;
        long green = 0;
        long blue = 0;
        int count = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) > 127) {
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
                count++;
            }
        }
        return count == 0 ? Color.WHITE : Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }

    /** Runs the named filter again on the current element after its picture changed. */
    public void applyFilter(String filterName, boolean record) {
        BaseElement element = (BaseElement) editor.currentElement;
        if (element == null || lastFilterResult == null) {
            return;
        }
        element.filterName = filterName;
        element.isFiltering = true;
        FilterTask task = new FilterTask(new edge.ImageRequest(element.getSourceImage(), 0, element.cutoutPath), filterCache, lastFilterResult);
        task.filter = edgeFilter;
        task.element = element;
        runFilterTask(task);
    }

    /** Runs a filter task off the main thread; its picture replaces the element's shown picture. */
    public void runFilterTask(FilterTask task) {
        filterExecutor.execute(() -> {
            Bitmap result = task.run();
            runOnUiThread(() -> {
                task.element.isFiltering = false;
                if (result != null) {
                    task.element.bitmap = result;
                    task.element.refresh();
                }
                editor.refresh();
            });
        });
    }

    public void showBackgroundSheet() {
        BackgroundSheetFragment sheet = new BackgroundSheetFragment();
        Bundle args = new Bundle();
        BackgroundState state = backgroundState;
        if (state != null) {
            args.putInt("key_background_type", state.backgroundType);
            args.putInt("key_background_position", state.backgroundPosition);
            args.putInt("key_background_title_position", state.titlePosition);
            args.putString("key_absorb_color", state.absorbColor);
        }
        args.putFloat("key_radio_size", editorView.ratio);
        args.putString("key_shop_fileName", shopFileName);
        args.putString("key_background_title", backgroundTitle);
        args.putBoolean("key_is_show_background_fragment", showBackgroundOnOpen);
        args.putInt("key_stencil_background_position", stencilPosition);
        args.putInt("key_gallery_blur_value", blurRadius);
        args.putBoolean("key_is_firstFromBackground", state == null);
        sheet.setArguments(args);
        sheet.show(getSupportFragmentManager(), "BackgroundSheetFragment");
        setBottomBarVisible(false);
    }

    /** Clears a picture or stencil background before a colour, gradient or nothing is set. */
    public void prepareBackground() {
        editorSession.picture = null;
        editorSession.cover = null;
        if (editorSession.fillMode == 2) {
            editorSession.fillMode = 0;
        }
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void refreshToolbar(boolean busy) {
        saveButton.setEnabled(!busy);
        editor.refresh();
    }

    public void setBottomBarVisible(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public CanvasTool getActiveTool() {
        return editor.layers.selected;
    }

    /** The picture of the selected layer, or null when that layer holds none. */
    public BaseElement selectedElement() {
        CanvasTool tool = getActiveTool();
        return tool instanceof FilterEditor ? ((FilterEditor) tool).element : null;
    }

    public void openPanel(int requestCode) {
        GalleryPicker.open(this, requestCode);
    }

    /** A downloaded stencil: its picture under the cut-out, its cover over it, the canvas in its ratio. */
    public void applyStencil(CutoutStencil stencil, boolean keepPlace) {
        Bitmap picture = BitmapFactory.decodeFile(stencil.cutoutBackgroundLocalPath);
        Bitmap cover = BitmapFactory.decodeFile(stencil.cutoutCoverLocalPath);
        if (stencil.cutoutWidth > 0 && stencil.cutoutHeight > 0) {
            editorView.setRadio(1f * stencil.cutoutWidth / stencil.cutoutHeight);
        }
        if (canvasEditor != null && !keepPlace) {
            canvasEditor.element.centerOnLoad = true;
        }
        editorSession.setPicture(picture, cover);
        stencilChanged = true;
    }

    /** A downloaded background picture under the cut-out. */
    public void applyBackgroundEntity(CutoutBackgroundEntity background, boolean keepPlace) {
        editorSession.setPicture(BitmapFactory.decodeFile(background.localPath), null);
    }

    /** The picture shrunk by the radius and drawn back up, which blurs it (radius 0 keeps it). */
    public static Bitmap blurred(Bitmap picture, int radius) {
        if (picture == null || radius <= 0) {
            return picture;
        }
        int width = Math.max(1, picture.getWidth() / (radius + 1));
        int height = Math.max(1, picture.getHeight() / (radius + 1));
        Bitmap small = Bitmap.createScaledBitmap(picture, width, height, true);
        return Bitmap.createScaledBitmap(small, picture.getWidth(), picture.getHeight(), true);
    }

    /**
     * Draws the canvas at 1080 px wide into the gallery, under Pictures/<app name>: through a MediaStore row from
     * Android 10 on, as a file with its row before; then shows the save screen.
     */
    public void save() {
        if (editor.editorRect.isEmpty()) {
            return;
        }
        setLoading(true);
        Bitmap picture = editor.export(1080);
        String name = "cutout_" + System.currentTimeMillis() + ".png";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.WIDTH, picture.getWidth());
        values.put(MediaStore.Images.Media.HEIGHT, picture.getHeight());
        File file = new File(new File(CutoutConstants.getDirectory(this, Environment.DIRECTORY_PICTURES), getString(R.string.app_name)), name);
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_name));
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (uri != null) {
                getContentResolver().delete(uri, null, null);
                uri = null;
            }
        }
        savedFile = file;
        savedUri = uri;
        setLoading(false);
        SaveFragment saveFragment = new SaveFragment();
        saveFragment.savedUri = uri;
        saveListener = saveFragment;
        currentFragment = saveFragment;
        setSaveMode(true);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_editor_fragment, saveFragment).commitNow();
        int size = getResources().getDisplayMetrics().widthPixels / 2;
        if (uri != null) {
            editorSession.saved = true;
            saveListener.loadSavedImage(size);
        } else {
            saveListener.showSaveFailure(size, file);
        }
    }

    /** Opens one of the bottom bar's panels in place of the one open. */
    public void showPanel(Fragment fragment) {
        panel = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_editor_panel, fragment).commitNow();
        setBottomBarVisible(false);
    }

    /** Opens a panel with its arguments. */
    public void showPanel(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        showPanel(fragment);
    }

    /** Closes a panel; the bottom bar shows again. */
    public void closeFragment(Fragment fragment) {
        removeFragment(fragment);
        if (panel == fragment) {
            panel = null;
        }
        intensityLayout.setVisibility(View.GONE);
        setBottomBarVisible(true);
        setToolbarVisible(true);
        editor.refresh();
    }

    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
    }

    /** The save screen covers the canvas and its bars while it shows. */
    public void setSaveMode(boolean saveMode) {
        findViewById(R.id.fl_editor_fragment).setVisibility(saveMode ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(saveMode ? View.GONE : View.VISIBLE);
    }

    /** Lets go of the pictures before the editor closes. */
    public void cleanUp() {
        filterExecutor.shutdownNow();
        editor.layers.tools.clear();
        editor.currentElement = null;
    }

    public void hideColorPicker() {
        setBottomBarVisible(true);
        editor.refresh();
    }

    /**
     * The input over the keyboard, for the words of the selected text layer, or of a new one over the other layers;
     * the open panel closes meanwhile.
     */
    public void showTextInput() {
        if (panel != null) {
            removeFragment(panel);
            panel = null;
        }
        if (!(editor.layers.selected instanceof TextLayer)) {
            TextElement element = new TextElement();
            if (editor.initialized) {
                element.fit(editor.editorRect);
            }
            TextLayer layer = new TextLayer(element);
            editor.layers.add(layer);
            if (editor.layers.selected != null) {
                editor.layers.selected.setState(0);
            }
            editor.layers.select(editor.layers.size() - 1);
            layer.setState(8);
        }
        textLayer = (TextLayer) editor.layers.selected;
        editingElement = textLayer.element;
        textInput.setText(textLayer.element.text);
        textInput.setSelection(textInput.length());
        inputLayout.setAlpha(1f);
        inputLayout.setVisibility(View.VISIBLE);
        setBottomBarVisible(false);
        inputShowing = true;
        textInput.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
        editor.refresh();
    }

    /** OK on the input: the keyboard and the input close. */
    public void hideTextInput() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        inputLayout.setAlpha(0f);
        inputLayout.setVisibility(View.GONE);
        onKeyboardHidden();
    }

    /** The typed words are the text layer's as they change. */
    public final class TextInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editingElement instanceof TextElement) {
                ((TextElement) editingElement).setText(s.toString());
                editor.refresh();
            }
        }
    }

    /** Editing ends: a text with words gets the text panel; an empty text leaves no layer. */
    public void onKeyboardHidden() {
        if (editingElement instanceof TextElement) {
            if (((TextElement) editingElement).text.isEmpty()) {
                editor.layers.remove(textLayer);
                textLayer = null;
                setBottomBarVisible(true);
            } else {
                showPanel(new TextFragment());
            }
            editor.refresh();
        }
        inputShowing = false;
        editingElement = null;
    }

    @Override
    public FilterCallback getFilterCallback() {
        return filterCallback;
    }

    @Override
    public EditorCallback getEditorCallback() {
        return new EditorCallbackImpl2(this);
    }

    @Override
    public AbsorbListener getAbsorbListener() {
        return new EditorCallbackImpl(this);
    }

    @Override
    public DataSource getDataSource() {
        return new ScaleChangeListener(this);
    }

    /** The ratio panel, opened on the ratio or ID-photo size chosen last. */
    public void showRadioPanel() {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        args.putInt("key_screen_width", metrics.widthPixels);
        args.putInt("key_screen_height", metrics.heightPixels);
        RadioResult result = editPanel.radioResult;
        args.putInt("key_radio_position", result == null ? 0 : result.scalePosition);
        args.putInt("key_radio_id_position", result == null ? -1 : result.idPosition);
        args.putInt("key_radio_style", result == null ? 0 : result.style);
        args.putInt("key_device_level", 1);
        if (result != null && result.radioItem != null && result.radioItem.type == 1) {
            args.putFloat("key_radio_width", result.radioItem.width);
            args.putFloat("key_radio_height", result.radioItem.height);
        }
        fragment.setArguments(args);
        showPanel(fragment);
    }

    /** The selected layer of the canvas. */
    public CanvasTool getCanvasTool() {
        return editor.layers.selected;
    }

    /** Shows or hides the frame of the picture being edited (hidden while its colour is picked). */
    public void setToolbarVisible(boolean visible) {
        if (canvasEditor != null) {
            canvasEditor.setControlsVisibility(visible ? View.VISIBLE : View.GONE);
        }
        editor.refresh();
    }

    @Override
    public FilterSession getFilterSession() {
        return new EditorFilterHost(this);
    }

    @Override
    public OnEditListener getEditListener() {
        return new EditListener(this);
    }

    @Override
    public AlphaCallback getCallback() {
        return new AlphaCallbackAdapter(this);
    }

    @Override
    public void onTransparentDone(Fragment fragment) {
        closeFragment(fragment);
    }

    @Override
    public StickerController getStickerController() {
        return new StickerControllerImpl(this);
    }

    @Override
    public void onStickerConfirmed(Fragment fragment) {
        closeFragment(fragment);
    }

    /** The bars of tools for a selected text, a picture taking a colour and a picture: the bottom bar holds them all. */
    public View getTextPanel() {
        return bottomBar;
    }

    public View getZoomPanel() {
        return bottomBar;
    }

    public View getFilterPanel() {
        return bottomBar;
    }

    /** The bars of tools show again (or hide) and the canvas redraws, once a panel has gone. */
    public void updatePanels(boolean visible) {
        setBottomBarVisible(visible);
        editor.refresh();
    }

    /** Shows the bar of tools of the selected layer's kind. */
    public static final class PanelSwitcher {
        public void show(View panel) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    /** The sticker panel's way to the editor, whose bars it restores when it goes. */
    public static final class StickerControllerImpl extends EditorAction implements StickerController {
        public StickerControllerImpl(EditorFragment fragment) {
            super(fragment);
        }
    }

    /** The tool bar that follows the selected picture layer. */
    public static final class ToolBar {
        public FilterEditor tool;

        public void attachTool(FilterEditor tool) {
            this.tool = tool;
        }
    }

    /** The layer list: refresh shows the layers again, with the cut-out's result when showResult. */
    public final class LayerPanel {
        public boolean showResult;

        public void refresh() {
            editor.refresh();
        }
    }

    /** A back reference to the editor, for its listeners. */
    public static class EditorAction {
        public final EditorFragment fragment;
        public final EditorFragment editor;

        public EditorAction(EditorFragment fragment) {
            this.fragment = fragment;
            this.editor = fragment;
        }
    }

    /** The bottom panels' choices, kept to open them on the same choice again. */
    public static final class EditPanel {
        public RadioResult radioResult;
    }

    /**
     * The stroke panel's listener: a preset or colour becomes the outline of the selected picture (position 0 of
     * the presets removes it). Only a cut-out picture (type 8, or a layer in mode 1) takes an outline.
     */
    public static final class EditorCallbackImpl extends EditorAction implements AbsorbListener {
        public EditorCallbackImpl(EditorFragment fragment) {
            super(fragment);
        }

        /** The selected picture layer when it takes an outline, else null. */
        public FilterEditor target() {
            CanvasTool tool = fragment.getCanvasTool();
            if (!(tool instanceof FilterEditor)) {
                return null;
            }
            FilterEditor layer = (FilterEditor) tool;
            if (layer.element == null || (layer.element.type != 8 && layer.getMode() != 1)) {
                return null;
            }
            return layer;
        }

        @Override
        public boolean containsTarget(int position, StrokeItem item) {
            FilterEditor layer = target();
            if (layer == null) {
                return false;
            }
            fragment.canvasEditor = layer;
            layer.element.setStroke(position == 0 ? null : item);
            fragment.modified = true;
            fragment.editor.refresh();
            return true;
        }

        @Override
        public void absorb(StrokeItem item) {
            FilterEditor layer = target();
            if (layer == null) {
                return;
            }
            layer.element.setStroke(item);
            fragment.modified = true;
            fragment.editor.refresh();
        }
    }

    /** The ratio panel's listener: the canvas takes the chosen ratio. */
    public static final class ScaleChangeListener extends EditorAction implements DataSource {
        public final EditorFragment editorFragment;

        public ScaleChangeListener(EditorFragment fragment) {
            super(fragment);
            editorFragment = fragment;
        }

        @Override
        public void onScaleChanged(float ratio) {
            editorFragment.editorView.setRadio(ratio);
            editorFragment.modified = true;
        }
    }

    public static class ObserverOwner extends EditorAction {
        public ObserverOwner(EditorFragment fragment) {
            super(fragment);
        }
    }

    public static final class EditorCallbackImpl2 extends EditorAction implements EditorCallback {
        public final EditorFragment editorFragment;

        public EditorCallbackImpl2(EditorFragment fragment) {
            super(fragment);
            editorFragment = fragment;
        }
    }

    /** The filter panel's way into the editor, which keeps the panel's choice for its next opening. */
    public static final class EditorFilterHost extends EditorAction implements FilterSession {
        public final EditorFragment editorFragment;

        public EditorFilterHost(EditorFragment fragment) {
            super(fragment);
            editorFragment = fragment;
        }

        @Override
        public void addBackgroundFilter(int filterPosition, int titlePosition) {
            editorFragment.filterPosition = filterPosition;
            editorFragment.filterTitlePosition = titlePosition;
        }
    }

    /** The edge panel's way into the editor. */
    public static final class EditListener extends EditorAction implements OnEditListener {
        public final EditorFragment editorFragment;

        public EditListener(EditorFragment fragment) {
            super(fragment);
            editorFragment = fragment;
        }
    }

    /** The opacity panel's way into the editor. */
    public static final class AlphaCallbackAdapter extends EditorAction implements AlphaCallback {
        public AlphaCallbackAdapter(EditorFragment fragment) {
            super(fragment);
        }
    }

    /**
     * The filter's strength bar: when it is let go, the filter chosen for the panel's picture runs again at the
     * bar's strength over the picture's source, under its edge.
     */
    public static final class IntensityListener extends EditorAction implements SeekBar.OnSeekBarChangeListener {
        public IntensityListener(EditorFragment fragment) {
            super(fragment);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            BaseElement element = editor.filterEditor == null ? null : editor.filterEditor.element;
            if (element == null || !(element.filterBuilder instanceof ImageFilterFx.Builder)) {
                return;
            }
            element.intensity = seekBar.getProgress() / 100f;
            ((ImageFilterFx.Builder) element.filterBuilder).intensity = element.intensity;
            ClassArgPair filterPair = new ClassArgPair<>(ImageFilterFx.class, element.filterBuilder.build());
            element.filterPair = filterPair;
            editor.lastFilterResult = filterPair;
            FilterTask task = new FilterTask(new edge.ImageRequest(element.getSourceImage(), 0, element.cutoutPath), editor.filterCache, filterPair);
            task.filter = editor.edgeFilter;
            task.element = element;
            editor.runFilterTask(task);
        }
    }

    /** The background sheet's listener: its picks change what the canvas draws under the cut-out. */
    public static class SheetListener extends EditorAction {
        public SheetListener(EditorFragment fragment) {
            super(fragment);
        }

        /** The canvas takes the ratio (0: the content's own); leaving a stencil refits the cut-out. */
        public void setRadius(float ratio, boolean previousWasStencil) {
            editor.editorView.setRadio(ratio);
            if (previousWasStencil) {
                editor.editorSession.picture = null;
                editor.editorSession.cover = null;
                if (editor.canvasEditor != null) {
                    editor.canvasEditor.element.centerOnLoad = true;
                }
            }
        }
    }

    public static final class FilterCallbackImpl extends SheetListener implements FilterCallback {
        public FilterCallbackImpl(EditorFragment fragment) {
            super(fragment);
        }

        public void applyStencil(CutoutStencil stencil, boolean keepPlace) {
            editor.applyStencil(stencil, keepPlace);
        }

        public void applyBackground(CutoutBackgroundEntity background, boolean keepPlace) {
            editor.applyBackgroundEntity(background, keepPlace);
        }

        public void updateEditState(boolean edited) {
            editor.editorSession.saved = !edited && editor.editorSession.saved;
        }

        @Override
        public void closeBackground(int backgroundType) {
            FilterEditor layer = editor.canvasEditor;
            if (layer != null) {
                layer.element.setVisibility(View.VISIBLE);
                layer.setControlsVisibility(View.VISIBLE);
                layer.interactive = true;
            }
            editor.setBottomBarVisible(true);
            editor.editor.refresh();
        }

        @Override
        public void applyBlur(int radius) {
            editor.blurRadius = radius;
            if (editor.galleryPicture != null && editor.editorSession.fillMode == 2) {
                editor.editorSession.setPicture(blurred(editor.galleryPicture, radius), null);
            }
        }

        @Override
        public void applyState(BackgroundState state) {
            editor.backgroundState = state;
        }

        @Override
        public void onSheetDismissed() {
            editor.setBottomBarVisible(true);
        }

        @Override
        public void applyRatio(float ratio, boolean previousWasStencil) {
            setRadius(ratio, previousWasStencil);
        }
    }
}
