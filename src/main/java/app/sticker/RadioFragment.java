/*
 * Lets the user choose an output shape, either a scale preset or an ID-photo size, and passes that
 * choice to the editor. onCreate looks for a FilterHost activity and gets its DataSource.
 * onViewCreated reads the arguments, wires the tab labels and two horizontal lists, and starts
 * LoadDataTask. That task builds the item lists off the main thread, then fills both adapters and
 * marks the initial selections. applyRadioSelection packs the current indexes into a RadioResult
 * and stores it on the editor fragment. It runs when either the cancel or the ok button is
 * clicked, and again from onDestroyView unless a button already ran it.
 */
package app.sticker;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import result.CutoutResult;
import app.cutout.ui.EditorFragment.ScaleChangeListener;
import app.data.RadioData;
import app.editor.adapter.RadioAdapter;
import app.editor.adapter.ScaleAdapter;
import tool.FilterEditor;
import app.host.DataSource;
import listener.FilterHost;
import com.bumptech.glide.request.RequestOptions;
import model.BackgroundItem2;
import model.RadioItem;
import app.model.RadioResult;
import app.util.UiUtils;
import com.bumptech.glide.Glide;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public class RadioFragment extends Fragment implements View.OnClickListener, ScaleAdapter.ScaleAdapterListener, RadioAdapter.RadioAdapterListener {
    public DataSource dataSource;
    public AppCompatImageView cancelButton;
    /**
     * Set by the cancel and ok buttons so that onDestroyView does not apply the selection a second
     * time.
     */
    public boolean confirmed = false;
    public AppCompatImageView okButton;

    /**
     * Empty until LoadDataTask finishes; applyRadioSelection indexes it by scale position.
     */
    public ArrayList<RadioItem> radioItems = new ArrayList<>();
    public FilterHost listener;
    public RecyclerView radioRecycler;
    public ScaleAdapter scaleAdapter;
    public AppCompatTextView scaleTextView;
    public AppCompatTextView idPhotoTextView;
    public ArrayList<BackgroundItem2> backgroundItems = new ArrayList<>();
    public RecyclerView idRecycler;
    public RadioAdapter idAdapter;
    public float radioWidth;
    public float radioHeight;
    /**
     * Index into radioItems that is passed to applyRadioSelection; it is also selected and
     * scrolled to when loading finishes.
     */
    public int radioPosition = 0;
    public int screenWidth = 720;
    public int screenHeight = 1280;
    /**
     * A negative value means no ID-photo size is chosen, and applyRadioSelection then skips the
     * backgroundItems lookup.
     */
    public int radioIdPosition = -1;
    /**
     * 0 shows the scale list and highlights its label; any other value shows the ID-photo list
     * instead.
     */
    public int radioStyle = 0;
    /**
     * Default ratio for the result, 720 / 1280 = 0.5625; it is replaced only by the custom-size
     * rule in applyRadioSelection.
     */
    public float ratio = 0.5625F;
    public int deviceLevel = 1;
    public int maxSize = 1920;

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Without arguments the field defaults stay. With arguments, Bundle.getInt returns 0 for
        // any absent key, so radioIdPosition then becomes 0 instead of -1.
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            screenWidth = bundle2.getInt("key_screen_width");
            screenHeight = bundle2.getInt("key_screen_height");
            radioPosition = bundle2.getInt("key_radio_position");
            radioIdPosition = bundle2.getInt("key_radio_id_position");
            radioStyle = bundle2.getInt("key_radio_style");
            deviceLevel = bundle2.getInt("key_device_level");
            radioWidth = bundle2.getFloat("key_radio_width");
            radioHeight = bundle2.getFloat("key_radio_height");
        }
        radioRecycler = view.findViewById(R.id.radio_recycler);
        cancelButton = view.findViewById(R.id.iv_radio_cancel);
        okButton = view.findViewById(R.id.iv_radio_ok);
        scaleTextView = view.findViewById(R.id.tv_radio_scale);
        idPhotoTextView = view.findViewById(R.id.tv_radio_id_photo);
        idRecycler = view.findViewById(R.id.radio_id_recycler);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        scaleTextView.setOnClickListener(this);
        idPhotoTextView.setOnClickListener(this);
        Glide.with(this).asBitmap().apply(new RequestOptions());
        int level = deviceLevel;
        CutoutResult cutoutResult = UiUtils.sHelper;
        int maxSize2 = 1920;
        // Maps the device level to a size cap: level 2 gives 3000, level 1 gives 2560, and any
        // other level keeps 1920.
        if (level == 2) {
            maxSize2 = 3000;
        } else if (level == 1) {
            maxSize2 = 2560;
        }
        this.maxSize = maxSize2;
        LinearLayoutManager scaleLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        radioRecycler.setLayoutManager(scaleLayoutManager);
        scaleAdapter = new ScaleAdapter(getActivity());
        radioRecycler.setAdapter(scaleAdapter);
        // The listener is set on each adapter so that its item callbacks reach this fragment.
        scaleAdapter.listener = this;
        LinearLayoutManager idLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        idRecycler.setLayoutManager(idLayoutManager);
        idAdapter = new RadioAdapter(getActivity());
        idRecycler.setAdapter(idAdapter);
        idAdapter.listener = this;
        // Chooses the initial tab from the style argument, using the same colors and visibility
        // that onClick sets for the tab labels.
        if (radioStyle == 0) {
            scaleTextView.setTextColor(getResources().getColor(R.color.bg_theme_color));
            idPhotoTextView.setTextColor(getResources().getColor(R.color.bg_radio_title_default_color));
            radioRecycler.setVisibility(View.VISIBLE);
            idRecycler.setVisibility(View.GONE);
        } else {
            scaleTextView.setTextColor(getResources().getColor(R.color.bg_radio_title_default_color));
            idPhotoTextView.setTextColor(getResources().getColor(R.color.bg_theme_color));
            radioRecycler.setVisibility(View.GONE);
            idRecycler.setVisibility(View.VISIBLE);
        }
        // The lists stay empty until the task posts its result, so any code that indexes them must
        // run after onPostExecute.
        new LoadDataTask().execute();
    }

    /**
     * Builds both item lists into its own private lists in doInBackground. onPostExecute then
     * copies them into the fragment fields and adapters on the main thread, so the adapters never
     * see a half-built list.
     */
    public final class LoadDataTask extends AsyncTask<String, Integer, String> {
        private final ArrayList<RadioItem> loadedRadioItems = new ArrayList<>();
        private final ArrayList<BackgroundItem2> loadedBackgroundItems = new ArrayList<>();

        @Override
        public final String doInBackground(String... strArr) {
            ArrayList<RadioItem> radioItems = loadedRadioItems;
            float[] w = RadioData.radioWidths;
            float[] x = RadioData.radioHeights;
            // Builds 24 scale items, so each RadioData array must have at least 24 entries. Index
            // 0 is a fixed 720x1280 item with ratio 0.5625. Index 1 is the custom size taken from
            // the arguments. Index 2 uses the screen size. Every later index takes its width and
            // height from the tables.
            for (int i = 0; i < 24; i++) {
                RadioItem radioItem = new RadioItem();
                radioItem.normalIcon = RadioData.radioIcons[i];
                radioItem.selectedIcon = RadioData.radioSelectedIcons[i];
                radioItem.title = RadioData.radioNames[i];
                if (i == 0) {
                    radioItem.type = 0;
                    radioItem.width = 720.0F;
                    radioItem.height = 1280.0F;
                    radioItem.ratio = 0.5625F;
                } else if (i == 1) {
                    radioItem.type = 1;
                    if (radioHeight == 0.0F || radioWidth == 0.0F) {
                        float f = w[i];
                        float f2 = x[i];
                    }
                    // The custom item keeps whatever size came in, possibly 0 by 0;
                    // applyRadioSelection later fills it from radioWidth and radioHeight when it
                    // is invalid.
                    radioItem.width = radioWidth;
                    radioItem.height = radioHeight;
                } else if (i == 2) {
                    radioItem.ratio = w[i] / x[i];
                    radioItem.type = 2;
                    radioItem.width = screenWidth;
                    radioItem.height = screenHeight;
                    // For a 1080x1920 screen this gives 1080 / 1920 = 0.5625. The division is in
                    // float, so a zero screen height yields infinity rather than an exception.
                    radioItem.ratio = (radioItem.width * 1.0F) / radioItem.height;
                } else {
                    radioItem.type = 3;
                    float f3 = w[i];
                    radioItem.width = f3;
                    float f4 = x[i];
                    radioItem.height = f4;
                    // A table width of 4 and a height of 3 give a ratio of 1.333.
                    radioItem.ratio = f3 / f4;
                }
                radioItems.add(radioItem);
            }
            float[] plusWidthBackgroundArray = RadioData.idPhotoWidths;
            float[] plusHeightBackgroundArray = RadioData.idPhotoHeights;
            ArrayList<BackgroundItem2> backgroundItems = loadedBackgroundItems;
            String[] stringArray = getResources().getStringArray(R.array.backgroundIdRadio);
            // The number of ID-photo items follows the string array, so both size arrays must be
            // at least that long.
            for (int i2 = 0; i2 < stringArray.length; i2++) {
                BackgroundItem2 backgroundItem2 = new BackgroundItem2();
                backgroundItem2.title = stringArray[i2];
                backgroundItem2.width = plusWidthBackgroundArray[i2];
                backgroundItem2.height = plusHeightBackgroundArray[i2];
                // For example, width 3 and height 4 give a ratio of 0.75.
                backgroundItem2.ratio = backgroundItem2.width / backgroundItem2.height;
                backgroundItems.add(backgroundItem2);
            }
            return null;
        }

        @Override
        public final void onPostExecute(String str) {
            super.onPostExecute(str);
            if (radioItems != null) {
                radioItems.clear();
                radioItems.addAll(loadedRadioItems);
                scaleAdapter.items.clear();
                scaleAdapter.items.addAll(radioItems);
                scaleAdapter.notifyDataSetChanged();
            }
            int i = radioPosition;
            // The old selection is saved before it is overwritten so that both the old row and the
            // new row get redrawn.
            scaleAdapter.previousPosition = scaleAdapter.selectedPosition;
            scaleAdapter.selectedPosition = i;
            scaleAdapter.notifyItemChanged(i);
            scaleAdapter.notifyItemChanged(scaleAdapter.previousPosition);
            if (backgroundItems != null) {
                backgroundItems.clear();
                backgroundItems.addAll(loadedBackgroundItems);
                idAdapter.items.clear();
                idAdapter.items.addAll(backgroundItems);
                idAdapter.notifyDataSetChanged();
            }
            int i2 = radioIdPosition;
            idAdapter.previousPosition = idAdapter.selectedPosition;
            idAdapter.selectedPosition = i2;
            idAdapter.notifyItemChanged(i2);
            idAdapter.notifyItemChanged(idAdapter.previousPosition);
            // Scrolls each list so that its preselected item is in view.
            radioRecycler.scrollToPosition(radioPosition);
            idRecycler.scrollToPosition(radioIdPosition);
        }
    }

    /**
     * i is the scale index and i2 is the ID-photo index; a negative index leaves that part of the
     * result empty. It does nothing when no DataSource was found. Any non-negative index must fall
     * inside a list that LoadDataTask has already filled, because ArrayList.get throws otherwise.
     */
    public final void applyRadioSelection(int i, int i2) {
        if (dataSource != null) {
            RadioResult radioResult = new RadioResult();
            if (i2 >= 0) {
                radioResult.backgroundItem = (BackgroundItem2) backgroundItems.get(i2);
            }
            radioResult.style = radioStyle;
            radioResult.scalePosition = i;
            radioResult.idPosition = i2;
            radioResult.ratio = ratio;
            if (i >= 0) {
                RadioItem radioItem = (RadioItem) radioItems.get(i);
                // The custom size item takes the passed-in size when it has no valid size yet
                if (radioStyle == 0 && i == 1) {
                    float f = radioHeight;
                    if (f > 0.0f && (radioItem.width <= 0.0f || radioItem.height <= 0.0f || radioItem.ratio == 0.0f)) {
                        float f2 = radioWidth;
                        // For example, with radioWidth 600 and radioHeight 800 the item becomes
                        // 600x800 and both the item and the result get a ratio of 0.75.
                        float f3 = (1.0f * f2) / f;
                        radioItem.width = f2;
                        radioItem.height = f;
                        radioItem.ratio = f3;
                        radioResult.ratio = f3;
                    }
                }
                radioResult.radioItem = radioItem;
            }
            // Requires the host's DataSource to be a ScaleChangeListener. The result always goes
            // to the edit panel, and to the canvas editor only when one exists.
            ScaleChangeListener scaleListener = ((ScaleChangeListener) dataSource);
            FilterEditor filterEditor = scaleListener.editorFragment.canvasEditor;
            if (filterEditor != null) {
                filterEditor.radioResult = radioResult;
            }
            scaleListener.editorFragment.editPanel.radioResult = radioResult;
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // The cancel and ok buttons share one path: mark the choice as confirmed, apply the
        // current indexes, and ask the host to close this fragment. The two labels switch tabs by
        // changing radioStyle, the highlight color and which list is visible.
        if (id != R.id.iv_radio_cancel && id != R.id.iv_radio_ok) {
            if (id == R.id.tv_radio_scale) {
                radioStyle = 0;
                scaleTextView.setTextColor(getResources().getColor(R.color.bg_theme_color));
                idPhotoTextView.setTextColor(getResources().getColor(R.color.bg_radio_title_default_color));
                radioRecycler.setVisibility(View.VISIBLE);
                idRecycler.setVisibility(View.GONE);
            } else if (id == R.id.tv_radio_id_photo) {
                radioStyle = 1;
                scaleTextView.setTextColor(getResources().getColor(R.color.bg_radio_title_default_color));
                idPhotoTextView.setTextColor(getResources().getColor(R.color.bg_theme_color));
                radioRecycler.setVisibility(View.GONE);
                idRecycler.setVisibility(View.VISIBLE);
            }
        } else {
            confirmed = true;
            if (dataSource != null) {
                applyRadioSelection(radioPosition, radioIdPosition);
            }
            if (listener != null) {
                listener.closeFragment(this);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentActivity activity = getActivity();
        // If the activity is not a FilterHost, both listener and dataSource stay null, so the
        // selection is never applied and the fragment never asks to close itself.
        if (activity instanceof FilterHost) {
            listener = (FilterHost) activity;
        }
        FilterHost filterHost = listener;
        if (filterHost != null) {
            dataSource = filterHost.getDataSource();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_radio, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Reapply the initial selection unless a button already did
        if (!confirmed) {
            applyRadioSelection(radioPosition, radioIdPosition);
        }
    }
}
