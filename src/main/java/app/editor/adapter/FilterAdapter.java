/*
 * Shows a horizontal strip of filter thumbnails and applies the tapped filter to the element open
 * in the editor. Each row is a sixth of the screen wide, and its image is loaded through the
 * request builder passed in. A tap goes from the view holder to the listener, which is cast to
 * FilterFragment. The fragment supplies the filter builders, the manager and the session, and the
 * editor fragment behind the session runs a FilterTask on the element's source image. Row 0
 * removes the filter, and any other row uses the builder one index lower. The selection and the
 * title strip move only when the fragment's confirmed flag ends up true; otherwise a tip toast is
 * shown.
 */
package app.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.cutoutfilterlib.filter.FilterManager;
import com.fenvaro.cutoutfilterlib.filter.ImageEdge;
import com.fenvaro.cutoutfilterlib.filter.ImageFilter;
import com.fenvaro.cutoutfilterlib.filter.ImageFilterFx;

import java.util.ArrayList;

import app.cutout.ui.EditorFragment.EditorFilterHost;
import edge.ImageRequest;
import element.BaseElement;
import app.sticker.FilterFragment;
import filtering.FilterTask;
import model.FilterEntry;
import pair.ClassArgPair;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import session.FilterSession;
import tool.FilterEditor;
import tools.CanvasTool;

public final class FilterAdapter extends RecyclerView.Adapter {
    /**
     * Set from outside. onClick casts it to FilterFragment, so any other implementation throws
     * ClassCastException on the first tap.
     */
    public FilterAdapterListener listener;
    public ArrayList<FilterEntry> items = new ArrayList();
    public LayoutInflater inflater;
    public RequestBuilder requestManager;
    /**
     * This row is drawn with its border visible. onClick moves it only after a filter has been
     * applied.
     */
    public int selectedPosition = 0;
    /**
     * Both onBindViewHolder and onClick overwrite this. onClick sets it just before it uses it to
     * redraw the row that lost the selection.
     */
    public int previousPosition = 0;
    /**
     * A sixth of the display width in pixels, so about six rows fit across the screen. For
     * example, 1080 / 6 = 180.
     */
    public int itemWidth;

    public FilterAdapter(FragmentActivity fragmentActivity, RequestBuilder requestManager) {
        this.inflater = LayoutInflater.from(fragmentActivity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) fragmentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        this.itemWidth = displayMetrics.widthPixels / 6;
        this.requestManager = requestManager;
    }

    @Override
    public final int getItemCount() {
        ArrayList<FilterEntry> arrayList = this.items;
        // A null list and an empty list both give zero rows.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) viewHolder;
        this.requestManager.load(this.items.get(i).imageUrl).into(filterViewHolder.showImage);
        // The first and last rows get their own end shapes. With a single item, row 0 takes the
        // first-row shape because that branch is checked first.
        if (i == 0) {
            filterViewHolder.rootLayout.setBackgroundResource(R.drawable.cutout_hand_bg_shape);
        } else if (i == this.items.size() - 1) {
            filterViewHolder.rootLayout.setBackgroundResource(R.drawable.cutout_end_bg_shape);
        }else{
            filterViewHolder.rootLayout.setBackgroundResource(R.drawable.editor_shape_all_bg);
        }

        // Only the row equal to selectedPosition shows the border, so after a change both the old
        // and the new row must be rebound.
        if (i == this.selectedPosition) {
            filterViewHolder.borderImage.setVisibility(View.VISIBLE);
        } else {
            filterViewHolder.borderImage.setVisibility(View.GONE);
        }
        this.previousPosition = this.selectedPosition;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = inflater.inflate(R.layout.adapter_filter, viewGroup, false);
        // The inflated width is replaced by itemWidth before the holder is built. Inflating with
        // the parent and attachToRoot false gives the view layout params that can be edited.
        inflate.getLayoutParams().width = itemWidth;
        return new FilterViewHolder(inflate);
    }

    public interface FilterAdapterListener {

    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View lineView;
        public RelativeLayout rootLayout;
        public AppCompatImageView borderImage;
        public AppCompatImageView showImage;

        public FilterViewHolder(View view) {
            super(view);
            this.showImage = view.findViewById(R.id.filter_adapter_show);
            this.borderImage = view.findViewById(R.id.filter_adapter_border);
            this.rootLayout = view.findViewById(R.id.rl_filter_adapter);
            this.lineView = view.findViewById(R.id.filter_adapter_line);
            // The whole row is the click target, not just the thumbnail.
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // A row without a position is ignored, as are taps made while no listener is set.
            int position = getBindingAdapterPosition();
            // getBindingAdapterPosition returns NO_POSITION while the row is being removed or
            // rebound.
            if (position != RecyclerView.NO_POSITION && FilterAdapter.this.listener != null) {
                FilterFragment imageFilterFragment = (FilterFragment) FilterAdapter.this.listener;
                // Every newly chosen filter starts at full strength, 1.0, so the intensity used
                // below and the seek bar always start from that value.
                imageFilterFragment.filterPosition = position;
                imageFilterFragment.scale = 1.0f;
                if (imageFilterFragment.filterSession != null) {
                    // titleItems is indexed by filter position. The entry's group index becomes
                    // titlePosition, which later highlights and scrolls the title strip.
                    int groupIndex = imageFilterFragment.titlePosition = imageFilterFragment.titleItems.get(position).groupIndex;
                    FilterSession filterSession = imageFilterFragment.filterSession;
                    ArrayList<ImageFilter.Builder> arrayList = imageFilterFragment.filterItems;
                    float intensity = imageFilterFragment.scale;
                    FilterManager filterManager = imageFilterFragment.filterManager;
                    // The session must be an EditorFilterHost, because it gives access to the
                    // editor fragment that owns the active tool and runs the tasks.
                    EditorFilterHost editorFilterHost = (EditorFilterHost) filterSession;
                    boolean applied = false;
                    CanvasTool currentTool = editorFilterHost.editorFragment.getActiveTool();
                    // If the active tool is not a FilterEditor, applied stays false and the tap
                    // ends in the tip toast.
                    if (currentTool instanceof FilterEditor) {
                        FilterEditor filterEditor = (FilterEditor) currentTool;
                        editorFilterHost.editorFragment.filterEditor = filterEditor;
                        BaseElement element = filterEditor.element;
                        if (element != null) {
                            // Only an element of type 8, or an editor whose getCount() is exactly
                            // 1, receives the filter. Every other case leaves applied false.
                            if (element.type == 8 || filterEditor.getCount() == 1) {
                                // The cache takes the fragment's manager only the first time.
                                // After that it keeps its value and is used by the row-0 task.
                                if (editorFilterHost.editorFragment.filterCache == null) {
                                    editorFilterHost.editorFragment.filterCache = filterManager;
                                }
                                element.filterIndex = position;
                                element.groupIndex = groupIndex;
                                element.intensity = intensity;
                                ImageEdge.Builder builder = element.edgeItem.edge;
                                // Without an edge builder, edgeFilter keeps whatever value it had
                                // before and is still attached to the task below.
                                if (builder != null) {
                                    builder.value = element.edgeItem.edgeValue;
                                    ClassArgPair edgePair = new ClassArgPair<>(ImageFilterFx.class, builder.build());
                                    editorFilterHost.editorFragment.edgeFilter = edgePair;
                                }
                                // Position 0 is the "no filter" entry
                                if (position == 0) {
                                    // The no-filter path clears the name and filterPair and builds
                                    // the task with a null filter pair, so only the edge filter is
                                    // passed on.
                                    element.filterName = "";
                                    Bitmap bitmap = element.getSourceImage();
                                    element.filterApplied = true;
                                    ImageRequest request = new ImageRequest(bitmap, 0, element.cutoutPath);
                                    FilterTask filterTask = new FilterTask(request, editorFilterHost.editorFragment.filterCache, null);
                                    element.filterPair = null;
                                    filterTask.filter = editorFilterHost.editorFragment.edgeFilter;
                                    filterTask.element = element;
                                    editorFilterHost.editorFragment.runFilterTask(filterTask);
                                } else {
                                    // Row 0 has no builder, so rows map one lower: tapping row 3
                                    // uses filterItems index 2. filterItems therefore needs at
                                    // least items.size() - 1 entries.
                                    ImageFilter.Builder filterBuilder = arrayList.get(position - 1);
                                    element.filterBuilder = filterBuilder;
                                    element.filterName = filterBuilder.getName();
                                    ((ImageFilterFx.Builder) filterBuilder).intensity = intensity;
                                    ClassArgPair filterPair = new ClassArgPair<>(ImageFilterFx.class, filterBuilder.build());
                                    ImageRequest request2 = new ImageRequest(element.getSourceImage(), 0, element.cutoutPath);
                                    element.filterApplied = true;
                                    element.filterPair = filterPair;
                                    // The pair is also kept on the editor fragment as its last
                                    // filter result.
                                    editorFilterHost.editorFragment.lastFilterResult = filterPair;
                                    // This task uses the fragment's filterManager directly, not
                                    // filterCache.
                                    FilterTask task = new FilterTask(request2, filterManager, filterPair);
                                    task.filter = editorFilterHost.editorFragment.edgeFilter;
                                    task.element = element;
                                    editorFilterHost.editorFragment.runFilterTask(task);
                                }
                                // Intensity controls make no sense for the no-filter row, so they
                                // are hidden there.
                                if (position == 0) {
                                    editorFilterHost.editorFragment.intensityLayout.setVisibility(View.GONE);
                                } else {
                                    editorFilterHost.editorFragment.intensityLayout.setVisibility(View.VISIBLE);
                                }
                                // Intensity is 0..1 and the seek bar is 0..100. Because scale was
                                // reset to 1.0, this always sets 100.
                                editorFilterHost.editorFragment.intensitySeekBar.setProgress((int) (intensity * 100.0f));
                                applied = true;
                            }
                        }
                    }
                    // When filterSession is null this line is skipped, and confirmed keeps
                    // whatever value it had from earlier.
                    imageFilterFragment.confirmed = applied;
                }
                if (imageFilterFragment.confirmed) {
                    FilterAdapter filterAdapter = imageFilterFragment.filterAdapter;
                    // The old selection is saved first so that both the newly bordered row and the
                    // previously bordered row are redrawn.
                    filterAdapter.previousPosition = filterAdapter.selectedPosition;
                    filterAdapter.selectedPosition = position;
                    filterAdapter.notifyItemChanged(position);
                    filterAdapter.notifyItemChanged(filterAdapter.previousPosition);
                    // The title strip highlights and scrolls to the group of the chosen filter,
                    // found above from titleItems.
                    imageFilterFragment.titleAdapter.setSelectedPosition(imageFilterFragment.titlePosition);
                    imageFilterFragment.titleRecycler.scrollToPosition(imageFilterFragment.titlePosition);
                } else {
                    Context context = imageFilterFragment.getActivity();
                    Toast.makeText(context, imageFilterFragment.getResources().getString(R.string.background_select_tip), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
