/*
 * Lets the user pick a stroke preset and color for the element currently on the editor canvas.
 * onCreate resolves the host activity and its absorb listener. onViewCreated restores state from
 * the arguments, binds the views and fills parallel per-preset arrays. It then starts
 * LoadStrokesTask, which builds StrokeItem objects from those arrays off the main thread and, on
 * completion, fills the stroke adapter and restores the color and stroke selections. Clicks either
 * close through the host or reach the editor fragment through the absorb listener to open a color
 * picker or apply the absorbed color; both of those index strokeItems, so they rely on the task
 * having finished.
 */
package app.sticker;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.fenvaro.cutoutbackgroud.view.BackgroundCircleImageView;

import java.util.ArrayList;

import app.util.UiUtils;
import tools.CanvasTool;
import app.cutout.ui.EditorFragment;
import app.cutout.ui.SelectionListener;
import app.editor.adapter.ColorAdapter;
import app.editor.adapter.StrokeAdapter;
import p5.AbsorbListener;
import listener.FilterHost;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import element.BaseElement;
import tool.FilterEditor;
import model.StrokeItem;

/**
 * The four preset arrays and strokeItems share one index, so index i describes the same preset
 * everywhere.
 */
public class StrokeFragment extends Fragment implements View.OnClickListener, ColorAdapter.ColorListener, StrokeAdapter.StrokeListener {
    /**
     * Raw list of StrokeItem, cleared and refilled on the worker thread of LoadStrokesTask and
     * read by index in onClick and onPostExecute.
     */
    public ArrayList strokeItems = new ArrayList<>();
    /**
     * Set in onCreate only when the activity implements FilterHost; when it stays null, the cancel
     * and ok buttons do nothing and absorbListener is never set.
     */
    public FilterHost host;
    public RecyclerView colorRecycler;
    public ColorAdapter colorAdapter;
    public StrokeAdapter strokeAdapter;
    public LinearLayout colorLayout;
    public AppCompatImageView cancelButton, okButton, customColorButton;
    public BackgroundCircleImageView absorbColorButton;
    /**
     * Index into the presets; 0 is the preset whose preview is ic_prohibit, and it hides the color
     * row.
     */
    public int selectedStrokePosition = 0;
    /**
     * Half the screen width in pixels, used as the scroll offset for the saved color, e.g. a 1080
     * px wide display gives 540.
     */
    public int scrollOffset;
    /**
     * Filled in onViewCreated with eight entries each; LoadStrokesTask loops over
     * strokeDrawables.length and reads the other arrays at the same index, so none may be shorter.
     */
    public int[] strokeColors, strokeDrawables, strokeWidths;
    public Paint.Style[] strokeStyles;
    public AbsorbListener absorbListener;
    public AppCompatTextView colorBorderLabel;
    public boolean colorPickerShown = false;
    /**
     * When true, the border label is shown and the preset color selection is cleared once the
     * items load.
     */
    public boolean isCustomColor = false;
    /**
     * Scroll target in the color list; a negative value skips the scroll in onPostExecute.
     */
    public int selectedColorPosition = -1;
    public int absorbedColor = -16777216; // 黑色
    /**
     * Handed to colorAdapter.selectColor after loading when the color is not custom.
     */
    public int savedStrokeColor;
    /**
     * Glide request builder shared with StrokeAdapter for loading preset previews.
     */
    public RequestBuilder requestManager;
    public RecyclerView strokeRecycler;

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Without arguments the field initializers stand: position 0, color position -1, not
        // custom, black absorb color. With arguments, Bundle.getInt returns 0 for a missing key,
        // so a missing color position becomes 0 rather than -1.
        Bundle bundle1 = this.getArguments();
        if (bundle1 != null) {
            this.selectedColorPosition = bundle1.getInt("key_stroke_color_position");
            this.savedStrokeColor = bundle1.getInt("key_stroke_color");
            this.selectedStrokePosition = bundle1.getInt("key_stroke_position");
            bundle1.getInt("key_stroke_width");
            this.isCustomColor = bundle1.getBoolean("key_stroke_is_custom_color", false);
            this.absorbedColor = bundle1.getInt("key_absorb_color", this.absorbedColor);
        }

        this.colorRecycler = view.findViewById(R.id.stroke_color_recycler);
        this.strokeRecycler = view.findViewById(R.id.stroke_recycler);
        AppCompatTextView strokeTitle = view.findViewById(R.id.tv_stroke_title);
        this.colorLayout = view.findViewById(R.id.ll_stroke_color);
        this.customColorButton = view.findViewById(R.id.iv_stroke_custom_color);
        this.colorBorderLabel = view.findViewById(R.id.tv_stroke_color_border);
        this.absorbColorButton = view.findViewById(R.id.stroke_absorb_color);
        this.cancelButton = view.findViewById(R.id.iv_stroke_cancel);
        this.okButton = view.findViewById(R.id.iv_stroke_ok);

        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.customColorButton.setOnClickListener(this);
        this.absorbColorButton.setOnClickListener(this);

        // Needs the fragment attached, since getActivity() must return the activity here.
        this.scrollOffset = this.getActivity().getResources().getDisplayMetrics().widthPixels / 2;

        this.strokeColors = new int[]{
                Color.parseColor("#000000"), // 黑色
                R.color.bg_stroke_1_color,
                R.color.bg_stroke_2_color,
                R.color.bg_stroke_3_color,
                R.color.bg_stroke_4_color,
                R.color.bg_stroke_5_color,
                R.color.bg_stroke_6_color,
                R.color.bg_stroke_7_color
        };

        // Preview drawable for each preset, in the same order as the styles and widths below.
        this.strokeDrawables = new int[]{
                R.drawable.ic_prohibit,
                R.drawable.stroke_2,
                R.drawable.stroke_3,
                R.drawable.stroke_4,
                R.drawable.stroke_7,
                R.drawable.stroke_1,
                R.drawable.stroke_5,
                R.drawable.stroke_6
        };

        // The first five presets draw an outline; the last three are filled.
        this.strokeStyles = new Paint.Style[]{
                Paint.Style.STROKE,
                Paint.Style.STROKE,
                Paint.Style.STROKE,
                Paint.Style.STROKE,
                Paint.Style.STROKE,
                Paint.Style.FILL,
                Paint.Style.FILL,
                Paint.Style.FILL
        };

        // Width per preset, e.g. index 7 pairs FILL with width 15 and the stroke_6 preview.
        this.strokeWidths = new int[]{1, 5, 5, 5, 5, 1, 1, 15};
        // Bound to this fragment's lifecycle through Glide.with(this) and scaled center-inside.
        this.requestManager = Glide.with(this).asDrawable().apply(RequestOptions.centerInsideTransform());

        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this.getActivity(), RecyclerView.HORIZONTAL, false);
        this.colorRecycler.setLayoutManager(colorLayoutManager);

        this.colorAdapter = new ColorAdapter(this.getActivity());
        this.colorRecycler.setAdapter(this.colorAdapter);
        // The adapter reports color picks back to this fragment through this field.
        this.colorAdapter.listener = this;
        LinearLayoutManager strokeLayoutManager = new LinearLayoutManager(this.getActivity(), RecyclerView.HORIZONTAL, false);
        this.strokeRecycler.setLayoutManager(strokeLayoutManager);

        this.strokeAdapter = new StrokeAdapter(this.getActivity(), this.requestManager);
        this.strokeRecycler.setAdapter(this.strokeAdapter);
        this.strokeAdapter.listener = this;

        // Preset 0 hides the color row; every other preset shows it.
        if (this.selectedStrokePosition == 0) {
            this.colorLayout.setVisibility(View.GONE);
        } else {
            this.colorLayout.setVisibility(View.VISIBLE);
        }

        this.colorBorderLabel.setVisibility(isCustomColor ? View.VISIBLE : View.GONE);

        this.absorbColorButton.setCircleBackgroundColor(absorbedColor);
        // Started last because onPostExecute writes into both adapters and the color layout
        // manager, which must exist by then.
        new LoadStrokesTask().execute(new String[0]);
    }

    @Override
    public final void onClick(View view) {
        // Dispatches on the clicked view id; ids other than the four bound buttons fall through
        // without effect.
        int viewId = view.getId();
        FilterHost host;
        // Cancel and ok both only ask the host to close this fragment; nothing here stores or
        // reverts the stroke.
        if (viewId == R.id.iv_stroke_cancel) {
            host = this.host;
            if (host != null) {
                host.closeFragment(this);
            }
        } else if (viewId == R.id.iv_stroke_ok) {
            host = this.host;
            if (host != null) {
                host.closeFragment(this);
            }
        } else {
            if (viewId == R.id.iv_stroke_custom_color) {
                // The listener is cast to EditorFragment.EditorCallbackImpl to reach the editor
                // fragment; a listener of another type would throw ClassCastException.
                if (this.absorbListener != null) {
                    this.colorBorderLabel.setVisibility(View.VISIBLE);

                    // The item for the current preset, which the popup's SelectionListener
                    // receives along with the element.
                    StrokeItem selectedStrokeItem = (StrokeItem) this.strokeItems.get(this.selectedStrokePosition);
                    selectedStrokeItem.hasBorder = true;

                    AbsorbListener listener = this.absorbListener;
                    // The popup path runs only when the active canvas tool is a FilterEditor;
                    // otherwise only the border label, the item flag and the preset color
                    // selection change.
                    CanvasTool tool = ((EditorFragment.EditorCallbackImpl) listener).fragment.getCanvasTool();
                    if (tool instanceof FilterEditor) {
                        FilterEditor filterEditor = (FilterEditor) tool;
                        EditorFragment fragment = ((EditorFragment.EditorCallbackImpl) listener).fragment;
                        // Makes this tool the fragment's current canvas editor before its element
                        // is read.
                        fragment.canvasEditor = filterEditor;

                        BaseElement element = fragment.canvasEditor.element;
                        // Proceeds only for a non-null element whose type is 8, or whose editor
                        // mode is 1; any other case shows the selection tip.
                        if (element == null ? false : element.type == 8 ? true : filterEditor.getMode() == 1) {
                            // color must be a string Color.parseColor accepts, such as
                            // "#RRGGBB", or this throws IllegalArgumentException.
                            ColorPickerPopup popup = new ColorPickerPopup(((EditorFragment.EditorCallbackImpl) listener).fragment, Color.parseColor(selectedStrokeItem.color), element.strokeShader); // 描边颜色
                            // The popup reports the chosen color through SelectionListener, which
                            // holds the callback, the element and the stroke item.
                            popup.listener = new SelectionListener((EditorFragment.EditorCallbackImpl) listener, element, selectedStrokeItem);
                            popup.showAtLocation(popup.contentView, 80, 0, 0);
                        } else {
                            EditorFragment editorFragment = ((EditorFragment.EditorCallbackImpl) listener).fragment;
                            // Shown when no suitable element is selected; the toolbar is hidden
                            // afterwards either way.
                            Toast.makeText(editorFragment, ((EditorFragment.EditorCallbackImpl) listener).fragment.getResources().getString(R.string.background_select_tip), 0).show();
                        }

                        ((EditorFragment.EditorCallbackImpl) listener).fragment.setToolbarVisible(false);
                    }

                    selectedStrokeItem.color = selectedStrokeItem.color;

                    // Clear the preset color selection
                    ColorAdapter adapter = this.colorAdapter;
                    // The old index is saved before clearing, so both the cleared slot and the
                    // previously highlighted row are rebound.
                    adapter.previousIndex = adapter.selectedIndex;
                    adapter.selectedIndex = -1;
                    adapter.notifyItemChanged(-1);
                    adapter.notifyItemChanged(adapter.previousIndex);
                }
            } else if (viewId == R.id.stroke_absorb_color) {
                if (this.absorbListener != null) {
                    // 吸色功能
                    this.absorbColorButton.setImageResource(R.drawable.ic_stroke_color_absorption_finish);
                    StrokeItem item = (StrokeItem) this.strokeItems.get(this.selectedStrokePosition);
                    AbsorbListener listener = this.absorbListener;
                    // Copied so the value applied is the one held when the button was pressed.
                    int colorToAbsorb = this.absorbedColor;

                    CanvasTool tool = ((EditorFragment.EditorCallbackImpl) listener).fragment.getCanvasTool();
                    if (tool instanceof FilterEditor) {
                        FilterEditor filterEditor = (FilterEditor) tool;
                        EditorFragment fragment = ((EditorFragment.EditorCallbackImpl) listener).fragment;
                        fragment.canvasEditor = filterEditor;
                        // Besides becoming the current canvas editor, the tool is also marked
                        // selected in the editor.
                        fragment.editor.setSelected(filterEditor);
                    }

                    // Skipped entirely when no canvas editor is current, e.g. when the tool was
                    // not a FilterEditor and none was set before.
                    if (((EditorFragment.EditorCallbackImpl) listener).fragment.canvasEditor != null) {
                        ((EditorFragment.EditorCallbackImpl) listener).fragment.canvasEditor.setMode(8);
                        BaseElement element = ((EditorFragment.EditorCallbackImpl) listener).fragment.canvasEditor.element;
                        if (element == null ? false : element.type == 8 ? true : ((EditorFragment.EditorCallbackImpl) listener).fragment.canvasEditor.getMode() == 1) {
                            // The element gets type 8, is marked modified and saved, and only then
                            // receives the new stroke, so save() runs before the stroke changes.
                            element.setType(8);
                            ((EditorFragment.EditorCallbackImpl) listener).fragment.modified = true;
                            element.save();
                            // The absorbed color is written into the item as a hex string before
                            // setStroke reads the item.
                            item.color = UiUtils.toHexColor(colorToAbsorb);
                            element.setStroke(item);
                            ((EditorFragment.EditorCallbackImpl) listener).fragment.canvasEditor.interactive = false;
                            ((EditorFragment.EditorCallbackImpl) listener).fragment.canvasEditor.visible = true;
                            ((EditorFragment.EditorCallbackImpl) listener).fragment.canvasEditor.invalidated = true;
                            ((EditorFragment.EditorCallbackImpl) listener).fragment.setBottomBarVisible(false);
                        } else {
                            // Same tip as the custom color path, shown when the element check
                            // fails.
                            EditorFragment editorFragment = ((EditorFragment.EditorCallbackImpl) listener).fragment;
                            Toast.makeText(editorFragment, ((EditorFragment.EditorCallbackImpl) listener).fragment.getResources().getString(R.string.background_select_tip), 0).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onViewCreated, so host and absorbListener are resolved before any button can
        // be clicked.
        FragmentActivity activity = this.getActivity();
        if (activity instanceof FilterHost) {
            this.host = (FilterHost) activity;
        }

        if (this.host != null) {
            this.absorbListener = this.host.getAbsorbListener();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_stroke, container, false);
    }

    /**
     * Raw AsyncTask: doInBackground builds the items on a worker thread and onPostExecute pushes
     * them into the adapters on the main thread.
     */
    public final class LoadStrokesTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] objects) {
            // Cleared first so a repeated run rebuilds the list instead of appending duplicates.
            StrokeFragment.this.strokeItems.clear();

            // Both resource arrays are read at the preset index, so each needs at least as many
            // entries as strokeDrawables.
            String[] colorNames = StrokeFragment.this.getActivity().getResources().getStringArray(R.array.strokeColor);
            int[] strokePositions = StrokeFragment.this.getActivity().getResources().getIntArray(R.array.strokePosition);

            for (int i = 0; i < StrokeFragment.this.strokeDrawables.length; i++) {
                StrokeItem item = new StrokeItem();
                item.preview = StrokeFragment.this.strokeDrawables[i];
                int color = StrokeFragment.this.strokeColors[i];
                item.style = StrokeFragment.this.strokeStyles[i];
                item.index = i;
                item.hasBorder = false;
                // The color is kept as a string from the resource array; the custom color path
                // later passes it to Color.parseColor.
                item.color = colorNames[i];
                item.width = StrokeFragment.this.strokeWidths[i];
                item.colorPosition = strokePositions[i];

                // Only the preset at index 2 is flagged as default.
                if (i == 2) {
                    item.isDefault = true;
                } else {
                    item.isDefault = false;
                }

                StrokeFragment.this.strokeItems.add(item);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            super.onPostExecute(o);

            StrokeAdapter adapter = StrokeFragment.this.strokeAdapter;
            ArrayList items = StrokeFragment.this.strokeItems;
            // Copies the items into the adapter's own list and redraws everything.
            if (items != null) {
                adapter.items.clear();
                adapter.items.addAll(items);
                adapter.notifyDataSetChanged();
            }

            // A custom color clears the preset selection the same way onClick does; otherwise the
            // saved color is selected and, if a position was given, scrolled into view.
            if (StrokeFragment.this.isCustomColor) {
                ColorAdapter colorAdapter = StrokeFragment.this.colorAdapter;
                colorAdapter.previousIndex = colorAdapter.selectedIndex;
                colorAdapter.selectedIndex = -1;
                colorAdapter.notifyItemChanged(-1);
                colorAdapter.notifyItemChanged(colorAdapter.previousIndex);
            } else {
                StrokeFragment.this.colorAdapter.selectColor(StrokeFragment.this.savedStrokeColor);
                if (StrokeFragment.this.selectedColorPosition >= 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) StrokeFragment.this.colorRecycler.getLayoutManager();
                    // E.g. position 5 with offset 540 places item 5 540 px from the start of the
                    // list.
                    layoutManager.scrollToPositionWithOffset(StrokeFragment.this.selectedColorPosition, StrokeFragment.this.scrollOffset);
                }
            }

            StrokeAdapter strokeAdapter = StrokeFragment.this.strokeAdapter;
            int position = StrokeFragment.this.selectedStrokePosition;
            // Records the old selection before setting the new one, so both rows are redrawn, e.g.
            // old 0 and new 3 rebind rows 3 and 0.
            strokeAdapter.previousIndex = strokeAdapter.selectedIndex;
            strokeAdapter.selectedIndex = position;
            strokeAdapter.notifyItemChanged(position);
            strokeAdapter.notifyItemChanged(strokeAdapter.previousIndex);
        }
    }
}
