/*
 * Bottom panel for choosing an image filter, with a horizontal row of group titles above a
 * horizontal row of filter thumbnails. onCreate takes the FilterHost and its FilterSession from
 * the activity. onViewCreated restores the starting positions from the arguments, sets up both
 * recyclers with a rounded center-crop Glide request and starts FilterLoadTask. That task builds
 * the group and entry lists from FilterManager's static tables, then selects and scrolls to the
 * saved positions. saveFilterSelection writes the chosen filter and group to the session, either
 * when a button is pressed or, if none was, in onDestroy.
 */
package app.sticker;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvaro.cutoutfilterlib.filter.FilterManager;
import com.fenvaro.cutoutfilterlib.filter.ImageFilter;

import java.util.ArrayList;

import app.editor.adapter.FilterAdapter;
import app.editor.adapter.TitleAdapter;
import listener.FilterHost;
import session.FilterSession;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import model.FilterEntry;
import model.FilterGroup;

public class FilterFragment extends Fragment implements View.OnClickListener,
        TitleAdapter.TitleAdapterListener, FilterAdapter.FilterAdapterListener {

    public RecyclerView titleRecycler;
    public RecyclerView filterRecycler;
    public TitleAdapter titleAdapter;
    public FilterAdapter filterAdapter;
    public RequestBuilder glideRequests;

    /**
     * filterItems holds the ImageFilter.Builder objects, titleItems holds one FilterEntry per
     * filter after a leading FilterEntry(0), and groupItems holds one FilterGroup per group.
     */
    public ArrayList filterItems = new ArrayList();
    public ArrayList<FilterEntry> titleItems = new ArrayList();
    public ArrayList<FilterGroup> groupItems = new ArrayList();

    /**
     * filterPosition indexes titleItems and the filter adapter, and titlePosition indexes the
     * groups.
     */
    public int filterPosition = 0;
    public int titlePosition = 0;
    public float scale = 1.f;

    public boolean autoApply = true;
    public boolean loading = false;
    /**
     * Set by either button so that onDestroy does not save a second time.
     */
    public boolean confirmed = false;

    public FilterManager filterManager;
    public ArrayList filterList;

    public AppCompatImageView cancelButton;
    public AppCompatImageView okButton;

    public FilterHost listener;
    public FilterSession filterSession;

    public FilterFragment() {
    }

    /**
     * Derives the group from the selected entry before saving. With groups of 4 and 3 filters,
     * titleItems is the leading entry, then indices 1 to 4 for group 0 and 5 to 7 for group 1, so
     * filterPosition 5 gives titlePosition 1. An out-of-range position, as before loading
     * finishes, keeps the previous titlePosition.
     */
    public final void saveFilterSelection() {
        if (titleItems != null && filterPosition < titleItems.size()) {
            FilterEntry filterEntity = (FilterEntry) titleItems.get(filterPosition);
            titlePosition = filterEntity.groupIndex;
        }
        if (filterSession != null) {
            filterSession.addBackgroundFilter(filterPosition, titlePosition);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons take the same path: mark the choice confirmed, save it and ask the host to
        // close this fragment.
        if (v.getId() == R.id.iv_filter_cancel) {
            confirmed = true;
            saveFilterSelection();
            if (listener != null) {
                listener.closeFragment(this);
            }
        } else if (v.getId() == R.id.iv_filter_ok) {
            confirmed = true;
            saveFilterSelection();
            if (listener != null) {
                listener.closeFragment(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity host = getActivity();
        // If the activity is not a FilterHost, listener and filterSession stay null, and saving
        // and closing become no-ops.
        if (host instanceof FilterHost) {
            listener = (FilterHost) host;
        }
        if (listener != null) {
            filterSession = listener.getFilterSession();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Missing keys read as 0, which selects the first entry and the first group.
        if (getArguments() != null) {
            filterPosition = getArguments().getInt("key_filter_position");
            titlePosition = getArguments().getInt("key_filter_title_position");
        }

        titleRecycler = (RecyclerView) view.findViewById(R.id.filter_title_recycler);
        filterRecycler = (RecyclerView) view.findViewById(R.id.filter_recycler);
        cancelButton = (AppCompatImageView) view.findViewById(R.id.iv_filter_cancel);
        okButton = (AppCompatImageView) view.findViewById(R.id.iv_filter_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        int radius = getResources()
                .getDimensionPixelSize(R.dimen.bg_filter_radius);
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image.
        RequestOptions centerCrop = new RequestOptions()
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners(radius)
                ));

        glideRequests = Glide.with(this)
                .asDrawable()
                .apply(centerCrop);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        titleAdapter = new TitleAdapter(getActivity());
        titleRecycler.setLayoutManager(layoutManager);
        titleRecycler.setAdapter(titleAdapter);
        titleAdapter.listener = this;

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        filterAdapter = new FilterAdapter(getActivity(), glideRequests);
        filterRecycler.setLayoutManager(layoutManager2);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.listener = this;
        filterRecycler.addOnScrollListener(new EdgeScrollListener(this));

        filterManager = new FilterManager(getActivity());
        filterList = FilterManager.filters;

        // Started only after both adapters exist, because onPostExecute writes into them.
        new FilterLoadTask().execute(new String[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers leaving without a button press, so the current selection is still saved.
        if (!confirmed) {
            saveFilterSelection();
        }
    }

    /**
     * Builds filterItems, groupItems and titleItems off the main thread; groupItems and
     * titleItems are filled on the main thread. groupItems is cleared first, but filterItems and
     * titleItems are only appended to.
     */
    public final class FilterLoadTask extends AsyncTask {
        /**
         * The task builds into its own lists, which are copied into the fragment's lists on the
         * main thread.
         */
        private final ArrayList<FilterGroup> builtGroups = new ArrayList<>();
        private final ArrayList<FilterEntry> builtTitles = new ArrayList<>();

        public FilterLoadTask() {
        }

        @Override
        public Object doInBackground(Object[] objs) {
            String[] strArr = (String[]) objs;
            // filterItems is filled from the background thread.
            for (int i = 0; i < filterList.size(); i++) {
                ImageFilter.Builder filterEntity = (ImageFilter.Builder) filterList.get(i);
                filterItems.add(filterEntity);
            }

            int[] groupNameIds = FilterManager.groupNameIds;
            int[][] filterIds = FilterManager.filterIds;
            int[] groupIconIds = FilterManager.groupIconIds;
            int[] groupColors = FilterManager.groupColors;
            String[] groupEnNames = FilterManager.groupNames;
            String[][] filterEnNames = FilterManager.filterNames;

            // Numbering starts at 1 because index 0 of the final title list is taken by the
            // FilterEntry(0) inserted after the loop.
            int globalIndex = 1;
            for (int groupIdx = 0; groupIdx < groupNameIds.length; groupIdx++) {
                FilterGroup entity = new FilterGroup();
                int groupNameId = groupNameIds[groupIdx];
                entity.title = groupNameId;

                entity.iconId = groupIconIds[groupIdx];
                int colorResId = groupColors[groupIdx];

                ArrayList groupFilters = new ArrayList();
                // The other per-group arrays are indexed by groupIdx as well, so each must have at
                // least as many rows as groupNameIds.
                int filterCount = filterIds[groupIdx].length;
                for (int fi = 0; fi < filterCount; fi++) {
                    FilterEntry filterEntity2 = new FilterEntry();
                    filterEntity2.filterId = filterIds[groupIdx][fi];
                    String groupDisplayName = groupEnNames[groupIdx];
                    String filterDisplayName = filterEnNames[groupIdx][fi];
                    int groupColor = groupColors[groupIdx];
                    filterEntity2.groupIndex = groupIdx;
                    // Each entry's thumbnail is set to its group's icon.
                    filterEntity2.imageUrl = groupIconIds[groupIdx];
                    builtTitles.add(filterEntity2);
                    groupFilters.add(filterEntity2);
                }

                // The group's first entry position in titleItems; with groups of 4 and 3 filters,
                // the start indices are 1 and 5.
                entity.startIndex = globalIndex;
                globalIndex += filterCount;

                builtGroups.add(entity);
            }

            // Inserting at the front shifts every entry up by one, which matches startIndex
            // starting at 1.
            builtTitles.add(0, new FilterEntry(0));
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute((String) o);
            groupItems.clear();
            groupItems.addAll(builtGroups);
            titleItems.addAll(builtTitles);
            if (groupItems != null) {
                titleAdapter.items.clear();
                titleAdapter.items.addAll(groupItems);
                titleAdapter.notifyDataSetChanged();
            }
            if (titleItems != null) {
                filterAdapter.items.clear();
                filterAdapter.items.addAll(titleItems);
                filterAdapter.notifyDataSetChanged();
            }
            // move the selection and refresh both the new and the old item
            filterAdapter.previousPosition = filterAdapter.selectedPosition;
            filterAdapter.selectedPosition = filterPosition;
            filterAdapter.notifyItemChanged(filterPosition);
            filterAdapter.notifyItemChanged(filterAdapter.previousPosition);
            filterRecycler.scrollToPosition(filterPosition);
            // The title selection is restored only after its list has been filled.
            titleAdapter.setSelectedPosition(titlePosition);
            titleRecycler.scrollToPosition(titlePosition);
        }
    }
}
