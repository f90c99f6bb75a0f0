/*
 * Lists background choices for the cutout editor and applies the tapped one. Types 5 and 6,
 * stencils and background images that may still need downloading, use the shape row with a
 * download icon and a progress label; every other type uses the color row. A click on either row
 * goes to applyBackgroundItem. It reaches the BackgroundSheetFragment through the listener and
 * records the new type and positions on it. Then it drives the SheetListener's editor and the
 * sheet's own adapter, and it starts an observed download when the item is remote. Thumbnails load
 * through Glide builders that the constructor prepares once and every bind reuses.
 */
package app.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.cutoutbackgroud.view.BackgroundImageView;
import com.fenvaro.lib.photos.download.remote.DownLoadMultipleFileWork;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;

import java.util.ArrayList;
import java.util.List;

import tools.CanvasTool;
import app.cutout.ui.EditorCallback;
import app.cutout.ui.EditorFragment.SheetListener;
import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutStencil;
import model.BackgroundGroup;
import model.BackgroundItem;
import model.GradientInfo;
import app.sticker.BackgroundSheetFragment;
import app.sticker.ColorPickerPopup;
import app.sticker.GroupProgressObserver;
import app.sticker.StencilProgressObserver;
import app.storage.StorageDirs;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import tool.FilterEditor;
import app.util.UiUtils;
import util.CutoutConstants;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * imageRequest is the builder the caller passes in. shapeRequest and colorRequest are built
     * here with the same placeholder and error drawable, so a failed or pending load never leaves
     * an empty row.
     */
    public RequestBuilder imageRequest, shapeRequest, colorRequest;
    public RequestOptions requestOptions;
    public int itemSize;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Clicks do nothing while this is null. applyBackgroundItem also casts it to reach the sheet
     * fragment.
     */
    public BackgroundListener listener;
    /**
     * Rows are bound straight from this list by position, so it must stay in step with the
     * notifications sent to the RecyclerView.
     */
    public ArrayList<BackgroundItem> items = new ArrayList();
    public int selectedPosition = -1;
    public int mode = 0;

    public BackgroundAdapter(Context context, RequestBuilder iLoad) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int l = dm.widthPixels / 6;
        this.imageRequest = iLoad;
        // Shape thumbnails are requested as squares of this pixel size, so Glide decodes them at
        // the cell size and not at full resolution.
        this.itemSize = context.getResources().getDimensionPixelSize(R.dimen.bg_background_item_size);

        int colorRadius = context.getResources().getDimensionPixelSize(R.dimen.bg_radius);

        // Transformations run in order: the image is first center-cropped to the override size,
        // then its corners are rounded with the bg_radius dimension.
        this.requestOptions = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(colorRadius)));

        this.shapeRequest = Glide.with(context).asDrawable().apply(this.requestOptions).override(this.itemSize, this.itemSize).placeholder((int) R.drawable.ic_background_shape).error((int) R.drawable.ic_background_shape);
        int n = context.getResources().getDimensionPixelSize(R.dimen.bg_background_size);
        // Color previews share the same crop and rounding but use the bg_background_size dimension
        // instead of itemSize.
        this.colorRequest = Glide.with(context).asDrawable().apply(this.requestOptions).override(n, n).placeholder((int) R.drawable.ic_background_shape).error((int) R.drawable.ic_background_shape);
    }

    public final class ShapeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView shapeImage, shapeBorder, downloadIcon;
        public AppCompatTextView progressText;

        public ShapeViewHolder(View itemView) {
            super(itemView);
            AppCompatImageView shapeView =  itemView.findViewById(R.id.cutout_adapter_img);
            this.shapeImage =  itemView.findViewById(R.id.cutout_adapter_show);
            this.shapeBorder =  itemView.findViewById(R.id.cutout_adapter_border);
            RelativeLayout shapeBg = (RelativeLayout) itemView.findViewById(R.id.rl_cutout_shape_adapter);
            this.downloadIcon = itemView.findViewById(R.id.iv_background_download);
            progressText = itemView.findViewById(R.id.circle_progress);
            // The whole row is the click target, so a tap anywhere on the thumbnail, border or
            // progress label selects the item.
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // This returns -1 while the holder is not bound to an adapter position, for example
            // during a removal animation. The check prevents items.get(-1) from throwing.
            int position = getBindingAdapterPosition();
            // Besides a valid position, the tap also needs CutoutConstants.allowClick(399) to
            // return true before anything is applied.
            if (position != -1 && CutoutConstants.allowClick(399)) {
                BackgroundAdapter.applyBackgroundItem(BackgroundAdapter.this, position, (BackgroundItem) BackgroundAdapter.this.items.get(position));
            }
        }
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView colorBorder;
        public BackgroundImageView colorCircle;
        public AppCompatImageView colorPreview;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.colorCircle =  itemView.findViewById(R.id.cutout_adapter_color_img);
            this.colorPreview =  itemView.findViewById(R.id.cutout_adapter_color_show);
            this.colorBorder =  itemView.findViewById(R.id.cutout_adapter_color_border);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // Uses the same position and allowClick guard as the shape row, so both row kinds
            // share one click path.
            int position = getBindingAdapterPosition();
            if (position != -1 && CutoutConstants.allowClick(399)) {
                BackgroundAdapter.applyBackgroundItem(BackgroundAdapter.this, position, (BackgroundItem) BackgroundAdapter.this.items.get(position));
            }
        }
    }

    /**
     * Applies the clicked item to the editor according to item.type (0 to 6). Nothing happens when
     * no listener is set or the resolved fragment is null. The listener must be an
     * SolsaRex2DialogFragment.GroupHolder.ListenerImpl whose callback is a
     * BackgroundSheetFragment, or the casts throw ClassCastException.
     */
    public static void applyBackgroundItem(BackgroundAdapter adapter, int position, BackgroundItem item) {
        BackgroundAdapter backgroundAdapter = adapter;
        int i = position;
        BackgroundItem backgroundItem = item;
        BackgroundListener backgroundListener = backgroundAdapter.listener;
        if (backgroundListener != null) {
            // The sheet fragment is found through the listener's owner. If the owner has no
            // listener set, the null check below turns the click into a no-op.
            BackgroundSheetFragment fr = (BackgroundSheetFragment) ((BackgroundAdapter2.ItemListener) backgroundListener).owner.listener;
            if (fr != null) {
                int groupId = backgroundItem.category;
                // The old type is saved before it is overwritten. Every setRadius call below
                // passes previousBackgroundType == 5 so the editor knows whether it is leaving a
                // stencil.
                fr.previousBackgroundType = fr.backgroundType;
                int type = backgroundItem.type;
                // backgroundPosition stores the item's category, not its index. titlePosition
                // stores the index within this adapter.
                fr.backgroundPosition = groupId;
                fr.titlePosition = i;
                // Type 2 opens a panel instead of choosing a background, so the sheet keeps its
                // current type. updateControlsVisibility then shows the controls for that kept
                // type.
                if (type != 2) {
                    fr.backgroundType = type;
                }

                fr.updateControlsVisibility(fr.backgroundType);

                SheetListener ui;
                switch (type) {

                    // Type 0 clears the fill: mode 0 with fill disabled. The selection and edit
                    // state still update when callback is null, so the sheet highlight never
                    // depends on the editor being attached.
                    case 0:
                        if (fr.callback != null) {
                            ((SheetListener) fr.callback).setRadius(fr.radioSize, fr.previousBackgroundType == 5);
                            ui = (SheetListener) fr.callback;
                            ui.editor.prepareBackground();
                            ui.editor.setLoading(false);
                            if (ui.editor.editorSession != null) {
                                ui.editor.editorSession.fillMode = 0;
                                ui.editor.editorSession.fillEnabled = false;
                                ui.editor.editorSession.apply();
                            }
                            ui.editor.refreshToolbar(false);
                        }
                        fr.adapter.selectItem(i, groupId);
                        fr.applyEditState();
                        break;

                    // Type 1 hands the canvas to the active tool, but only when that tool is a
                    // FilterEditor. With any other tool, only stencilChanged and the hidden bottom
                    // bar take effect.
                    case 1:
                        if (fr.callback != null) {
                            ((SheetListener) fr.callback).setRadius(fr.radioSize, fr.previousBackgroundType == 5);
                            ui = (SheetListener) fr.callback;
                            ui.editor.stencilChanged = true;
                            ui.editor.setBottomBarVisible(false);
                            CanvasTool toolEditor = ui.editor.getActiveTool();
                            if (toolEditor instanceof FilterEditor) {
                                ui.editor.canvasEditor = (FilterEditor) toolEditor;
                                ui.editor.rvToolBar.attachTool(ui.editor.canvasEditor);

                                if (ui.editor.canvasEditor != null) {
                                    ui.editor.canvasEditor.setControlsVisibility(View.GONE);
                                    if (ui.editor.canvasEditor.element != null) {
                                        ui.editor.canvasEditor.element.setVisibility(View.GONE);
                                        ui.editor.canvasEditor.element.refresh();
                                        ui.editor.canvasEditor.element.centerOnLoad = true;
                                        // A pivot of exactly (0,0) is treated as unset and
                                        // replaced by the bounds center. For bounds 0..200 by
                                        // 0..100 the pivot becomes (100,50), so setPivot never
                                        // pins the element to its corner by default.
                                        if (ui.editor.canvasEditor.element.pivotX == 0.0f && ui.editor.canvasEditor.element.pivotY == 0.0f) {
                                            ui.editor.canvasEditor.element.pivotX = ui.editor.canvasEditor.element.bounds.centerX();
                                            ui.editor.canvasEditor.element.pivotY = ui.editor.canvasEditor.element.bounds.centerY();
                                        }
                                        ui.editor.canvasEditor.element.setPivot(ui.editor.canvasEditor.element.pivotX, ui.editor.canvasEditor.element.pivotY);
                                    }
                                    // The tool is switched on and marked invalidated, but
                                    // interactive is false, so it is drawn without taking touch
                                    // edits.
                                    ui.editor.canvasEditor.interactive = false;
                                    ui.editor.canvasEditor.active = true;
                                    ui.editor.canvasEditor.invalidated = true;
                                }
                                ui.editor.setLoading(false);
                                if (ui.editor.editorSession != null) {
                                    // The current selectedColor is reapplied to the session so the
                                    // background matches the color the tool shows.
                                    ui.editor.editorSession.setColor(ui.editor.selectedColor);
                                }
                            }
                        }
                        fr.adapter.selectItem(i, groupId);
                        // After selecting the row, the sheet's absorbColor is pushed into that
                        // row's state. This is the value the color row later paints into its
                        // circle.
                        fr.adapter.setItemState(fr.absorbColor, i,groupId, false);
                        fr.applyEditState();
                        break;

                    // Type 2 does not call selectItem, so the previously highlighted row stays
                    // highlighted while panel 171 is open.
                    case 2:
                        if (fr.callback != null) {
                            ui = (SheetListener) fr.callback;
                            ui.editor.openPanel(171);
                            ui.editor.refreshToolbar(false);
                        }
                        fr.applyEditState();
                        break;

                    case 3:
                        if (fr.callback != null) {
                            ((SheetListener) fr.callback).setRadius(fr.radioSize, fr.previousBackgroundType == 5);
                        }
                        // A highlighted color item opens a picker instead of applying a fixed
                        // color. The picker is seeded with the session's initial and default
                        // colors, and the sheet is dismissed so the popup sits alone at the
                        // bottom.
                        if (backgroundItem.highlighted) {
                            if (fr.callback != null) {
                                ui = (SheetListener) fr.callback;
                                ui.editor.prepareBackground();
                                ui.editor.setLoading(false);
                                if (ui.editor.editorSession != null) {
                                    ColorPickerPopup popup = new ColorPickerPopup(ui.editor, ui.editor.editorSession.initialColor, ui.editor.editorSession.defaultColor);
                                    popup.listener = new EditorCallback(ui);
                                    popup.showAtLocation(popup.contentView, Gravity.BOTTOM, 0, 0);
                                }
                                ui.editor.refreshToolbar(false);
                                fr.dismiss();
                            }
                        } else if (fr.callback != null) {
                            // Color.parseColor accepts forms such as "#FF0000", which gives opaque
                            // red 0xFFFF0000. It throws IllegalArgumentException for text it
                            // cannot parse, so every non-highlighted type 3 item needs a valid
                            // color string.
                            int color = Color.parseColor(backgroundItem.color);
                            ui = (SheetListener) fr.callback;
                            ui.editor.prepareBackground();
                            ui.editor.setLoading(false);
                            if (ui.editor.editorSession != null) {
                                ui.editor.editorSession.setColor(color);
                            }
                            ui.editor.refreshToolbar(false);
                        }
                        fr.adapter.selectItem(i, groupId);
                        fr.applyEditState();
                        break;

                    // Type 4 sets fill mode 3 and puts a LinearGradient on the session paint. The
                    // gradient spans the background size, and apply() commits it.
                    case 4:
                        if (fr.callback != null) {
                            ((SheetListener) fr.callback).setRadius(fr.radioSize, fr.previousBackgroundType == 5);
                            GradientInfo info = backgroundItem.gradient;
                            ui = (SheetListener) fr.callback;
                            ui.editor.prepareBackground();
                            ui.editor.setLoading(false);
                            if (ui.editor.editorSession != null) {
                                ui.editor.editorSession.fillMode = 3;
                                LinearGradient gradient;
                                // Gradient direction: diagonal for "left" and "right", vertical otherwise
                                switch ((String) info.alignment) {
                                    case "center":
                                        gradient = new LinearGradient(ui.editor.editorSession.getBackgroundWidth() / 2.0f, 0.0f,
                                                ui.editor.editorSession.getBackgroundWidth() / 2.0f, ui.editor.editorSession.getBackgroundHeight(),
                                                (int[]) info.colors, (float[]) info.positions, Shader.TileMode.MIRROR);
                                        break;
                                    case "left":
                                        gradient = new LinearGradient(0.0f, 0.0f, ui.editor.editorSession.getBackgroundWidth(),
                                                ui.editor.editorSession.getBackgroundHeight(),
                                                (int[]) info.colors, (float[]) info.positions, Shader.TileMode.MIRROR);
                                        break;
                                    case "right":
                                        gradient = new LinearGradient(ui.editor.editorSession.getBackgroundWidth(), 0.0f, 0.0f,
                                                ui.editor.editorSession.getBackgroundHeight(),
                                                (int[]) info.colors, (float[]) info.positions, Shader.TileMode.MIRROR);
                                        break;
                                    default:
                                        gradient = new LinearGradient(ui.editor.editorSession.getBackgroundWidth() / 2.0f, 0.0f,
                                                ui.editor.editorSession.getBackgroundWidth() / 2.0f, ui.editor.editorSession.getBackgroundHeight(),
                                                (int[]) info.colors, (float[]) info.positions, Shader.TileMode.MIRROR);
                                        break;
                                }
                                ui.editor.editorSession.paint.setShader(gradient);
                                ui.editor.editorSession.apply();
                            }
                            ui.editor.refreshToolbar(false);
                        }
                        fr.adapter.selectItem(i, groupId);
                        fr.applyEditState();
                        break;

                    // A null stencil ends the click here, but the sheet's type and position fields
                    // above have already been updated.
                    case 5:
                        CutoutStencil stencil = backgroundItem.stencil;
                        // The target size is copied before the remote check, so a stencil that is
                        // still downloading already carries its dimensions.
                        if (stencil != null) {
                            fr.targetWidth = stencil.cutoutWidth;
                            fr.targetHeight =  stencil.cutoutHeight;
                            if (stencil.cutoutStencilType == 1) {
                                // Remote stencils need a connection. Offline the user only gets a
                                // toast, and the row stays unselected.
                                if (UiUtils.isNetworkAvailable(fr.getActivity())) {
                                    // The row is selected and marked pending before the download
                                    // finishes. The progress observer then fills in the result.
                                    fr.pendingSelection = true;
                                    fr.adapter.selectItem(i, groupId);

                                    List<BackgroundGroup> categories = fr.categories;
                                    // The download starts only when the category index and the
                                    // item index both fall inside the sheet's categories.
                                    // Otherwise the row stays selected with no download.
                                    if (categories != null && categories.size() > 0 && groupId < fr.categories.size()) {
                                        List<BackgroundItem> items = fr.categories.get(groupId).items;
                                        if (items != null && i < items.size()) {
                                            // downloadState 1 makes onBindViewHolder show the
                                            // percentage label for this stencil.
                                            stencil.downloadState = 1;

                                            // The observer is tied to the view lifecycle, so
                                            // progress updates stop when the sheet's view is
                                            // destroyed. It receives the item list, index and
                                            // category to update the right row.
                                            DownLoadMultipleFileWork.enqueueDownload(fr.getActivity(), stencil).observe(
                                                    fr.getViewLifecycleOwner(),
                                                    new StencilProgressObserver(fr, items, i, groupId));
                                        }
                                    }
                                } else {
                                    Toast.makeText(fr.getActivity(), R.string.fenvaro_no_network, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (fr.callback != null) {
                                    ui = (SheetListener) fr.callback;
                                    // A stencil that is already local is applied at once without a
                                    // download.
                                    ui.editor.applyStencil(stencil, false);
                                    ui.editor.refreshToolbar(false);
                                }
                                fr.adapter.selectItem(i, groupId);
                                fr.applyEditState();
                            }
                        }
                        break;

                    case 6:
                        CutoutBackgroundEntity bg = backgroundItem.background;

                        // Type 6 reads background without a null check, so type 6 items must carry
                        // one. It follows the stencil flow with a single-file download and
                        // GroupProgressObserver.
                        if (bg.cutoutBackgroundType == 1) {
                            if (UiUtils.isNetworkAvailable(fr.getActivity())) {
                                fr.pendingSelection = true;
                                fr.adapter.selectItem(i, groupId);
                                List<BackgroundGroup> categories = fr.categories;
                                // Unlike the stencil branch, this checks that the category index
                                // is non-negative but does not check the item index against the
                                // list.
                                if (categories != null && groupId < categories.size() && groupId >= 0) {
                                    List<BackgroundItem> items = fr.categories.get(groupId).items;
                                    bg.downloadState = 1;

                                    DownLoadSingleFileWork.enqueueDownload(fr.getActivity(), bg).observe(
                                            fr.getViewLifecycleOwner(), new GroupProgressObserver(fr, items, i, groupId));
                                }
                            } else {
                                Toast.makeText(fr.getActivity(), R.string.fenvaro_no_network, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (fr.callback != null) {
                                ((SheetListener) fr.callback).setRadius(0.5625f, fr.previousBackgroundType == 5);
                                ui = (SheetListener) fr.callback;
                                ui.editor.applyBackgroundEntity(bg, false);
                                ui.editor.refreshToolbar(false);
                            }
                            fr.adapter.selectItem(i, groupId);
                            fr.applyEditState();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        // A null or empty list reports zero rows, so the RecyclerView never binds into it.
        return (this.items == null || this.items.size() <= 0) ? 0 : this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Types 5 and 6 map to view type 2, the shape row, and every other type maps to 1.
        // onCreateViewHolder makes a ColorViewHolder only for 1, so any other value gets a shape
        // row.
        if (((BackgroundItem) this.items.get(position)).type == 5 || this.items.get(position).type == 6) {
            return 2;
        }
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new ColorViewHolder(
                    this.inflater.inflate(R.layout.adapter_background_color_detail, viewGroup, false));
        }
        return new ShapeViewHolder(
                this.inflater.inflate(R.layout.adapter_background_detail, viewGroup, false));
    }

    public interface BackgroundListener {
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ColorViewHolder) {
            ColorViewHolder holder = (ColorViewHolder) viewHolder;
            BackgroundItem item = this.items.get(position);
            // The preview always loads, even when a type 1 row hides it, so a recycled holder
            // never shows an old image.
            this.colorRequest.load(item.iconRes).into(holder.colorPreview);
            if (item.selected) {
                holder.colorBorder.setVisibility(View.VISIBLE);
                // For type 1 the circle replaces the preview and is filled with absorbColor. While
                // selected, it shows ic_color_absorption during absorbing and the finish icon
                // after.
                if (item.type == 1) {
                    holder.colorCircle.setCircleBackgroundColor(item.absorbColor);
                    holder.colorCircle.setVisibility(View.VISIBLE);
                    holder.colorPreview.setVisibility(View.GONE);
                    if (item.absorbing) {
                        holder.colorCircle.setImageResource(R.drawable.ic_color_absorption);
                    } else {
                        holder.colorCircle.setImageResource(R.drawable.ic_color_absorption_finish);
                    }
                } else {
                    holder.colorCircle.setVisibility(View.GONE);
                    holder.colorPreview.setVisibility(View.VISIBLE);
                }
            } else {
                holder.colorBorder.setVisibility(View.GONE);
                // An unselected type 1 row always shows the plain absorption icon, whatever its
                // absorbing flag says.
                if (item.type == 1) {
                    holder.colorCircle.setCircleBackgroundColor(item.absorbColor);
                    holder.colorCircle.setVisibility(View.VISIBLE);
                    holder.colorPreview.setVisibility(View.GONE);
                    holder.colorCircle.setImageResource(R.drawable.ic_color_absorption);
                } else {
                    holder.colorCircle.setVisibility(View.GONE);
                    holder.colorPreview.setVisibility(View.VISIBLE);
                }
            }
        } else if (viewHolder instanceof ShapeViewHolder) {
            ShapeViewHolder holder = (ShapeViewHolder) viewHolder;
            // Both overlays are hidden first because holders are recycled. Each branch below shows
            // only what its item needs.
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            int type = ((BackgroundItem) this.items.get(position)).type;
            if (type == 6) {
                CutoutBackgroundEntity item = ((BackgroundItem) this.items.get(position)).background;
                if (item != null) {
                    // A cutoutBackgroundType of 1 marks a remote background. It always shows the
                    // download icon, and it adds the percentage only while downloadState is 1, so
                    // progress 42 reads "42%". Its thumbnail comes from the base URL plus
                    // thumbPath.
                    if (item.cutoutBackgroundType == 1) {
                        int progress = item.progress;
                        if (item.downloadState == 1) {
                            holder.progressText.setText(String.valueOf(progress + "%"));
                            holder.progressText.setVisibility(View.VISIBLE);
                        }
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        String path = StorageDirs.getBaseUrl() + item.thumbPath;
                        this.shapeRequest.load(path).into(holder.shapeImage);
                    } else {
                        // The cached localPath is used only when it is non-empty and there is no
                        // network. Otherwise the thumbnail is always taken from the base URL.
                        if (!TextUtils.isEmpty(item.localPath) && !UiUtils.isNetworkAvailable(this.context)) {
                            this.shapeRequest.load(item.localPath).into(holder.shapeImage);
                        } else {
                            String path = StorageDirs.getBaseUrl() + item.thumbPath;
                            this.shapeRequest.load(path).into(holder.shapeImage);
                        }
                    }
                }
            } else {
                if (type == 5) {
                    CutoutStencil stencil = this.items.get(position).stencil;
                    if (stencil != null) {
                        if (stencil.cutoutStencilType == 1) {
                            int progress = stencil.progress;
                            if (stencil.downloadState == 1) {
                                holder.progressText.setText(String.valueOf(progress + "%"));
                                holder.progressText.setVisibility(View.VISIBLE);
                            }
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                            String path = StorageDirs.getBaseUrl() + stencil.cutoutThumbPath;
                            this.shapeRequest.load(path).into(holder.shapeImage);
                        } else {
                            // A local stencil prefers its cached thumbnail whenever that path is
                            // non-empty, whatever the network state. Remote stencils follow the
                            // same progress and icon rules as remote backgrounds.
                            if (TextUtils.isEmpty(stencil.cutoutThumbLocalPath)) {
                                String path = StorageDirs.getBaseUrl() + stencil.cutoutThumbPath;
                                this.shapeRequest.load(path).into(holder.shapeImage);
                            } else {
                                this.shapeRequest.load(stencil.cutoutThumbLocalPath).into(holder.shapeImage);
                            }
                        }
                    }
                } else {
                    this.imageRequest.load(((BackgroundItem) this.items.get(position)).iconRes).into(holder.shapeImage);
                }
            }
            // The border is set on every bind, for any type, so selection shown on a recycled
            // holder always matches the item.
            if (((BackgroundItem) this.items.get(position)).selected) {
                holder.shapeBorder.setVisibility(View.VISIBLE);
            } else {
                holder.shapeBorder.setVisibility(View.GONE);
            }
        }
    }
}
