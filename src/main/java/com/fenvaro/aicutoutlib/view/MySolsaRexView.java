/*
 * Edits a picture-sized ARGB mask whose alpha decides which parts of the picture are kept, and
 * cuts the picture with it. rebuildMask starts the mask from the AI bitmap or solid black, then
 * replays every finished Step in order, so undo, redo, restore and each finished stroke all reach
 * the same state. Touches go through the inherited inverse matrix into picture coordinates.
 * CutoutSaveTask snapshots the mask and reports back through the CutoutViewListener on the main
 * thread.
 */
package com.fenvaro.aicutoutlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenvaro.cutout.view.DetailView;

import java.io.IOException;
import java.util.ArrayList;

import bean.CutoutParameter;

/**
 * The cutout's mask editor. The picture is kept where the mask is opaque; the mask starts from the
 * AI result (or the whole picture) and every stroke changes it: mode 0 keeps only what a drawn
 * outline encloses, 1 (brush) brings the picture back, 3 (eraser) removes it; mode 2 belongs to
 * the shape view. Strokes can be undone and redone, and the save task writes the kept part as a
 * PNG.
 */
public class MySolsaRexView extends DetailView {

    /** One stroke, in picture coordinates. */
    public static class Step {
        /**
         * Kept in picture coordinates, so it still lines up after the user zooms.
         */
        public final Path path = new Path();
        public int mode;
        public float size;
        public int gradient;
        private Paint paint;

        /** How the stroke marks the mask; built once, as the step's values never change after it starts. */
        Paint paint() {
            if (paint != null) {
                return paint;
            }
            // Black is used only for its full alpha: CLEAR and DST_OUT ignore colour, and the
            // default SRC_OVER adds opaque alpha wherever the brush passes.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            // Mode 0 is a fill, not a stroke; apply gives it an inverse fill type, so CLEAR wipes
            // everything outside the closed outline.
            if (mode == 0) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                return paint;
            }
            paint.setStyle(Paint.Style.STROKE);
            // The size is already in picture pixels, because onTouchEvent divides the on-screen
            // size by the zoom.
            paint.setStrokeWidth(size);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            if (gradient > 0) {
                // Blurs the stroke edge by a radius of gradient picture pixels, so the mask alpha
                // fades instead of stepping; zero gives a hard edge.
                paint.setMaskFilter(new BlurMaskFilter(gradient, BlurMaskFilter.Blur.NORMAL));
            }
            if (mode == 3) {
                // DST_OUT lowers the mask alpha by the stroke's alpha, so a blurred eraser edge
                // removes only part of the picture; the brush keeps SRC_OVER and adds alpha back.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            }
            return paint;
        }
    }

    private CutoutViewListener listener;
    private Bitmap aiBitmap;
    /**
     * Same size as the picture, so mask and picture pixels match one to one; only its alpha is
     * read, through maskPaint's DST_IN.
     */
    private Bitmap mask;
    private Canvas maskCanvas;
    /**
     * When this is false or there is no AI bitmap, the mask starts fully opaque, which keeps the
     * whole picture.
     */
    private boolean useAi = true;
    private boolean drawMode;
    private boolean showPoint;
    /**
     * Volatile because the save task's worker thread reads it after its pixel scan, while the main
     * thread may set it.
     */
    private volatile boolean save;
    private boolean changeAi;
    private int operateMode = 1;
    private int saveType;
    private String saveName;
    private int shapePosition;
    private int shapeTitlePosition;
    private float paintSize = 25f;
    private float offset;
    private int gradientWidth;
    private int cutoutTaskState;
    private final ArrayList<Object> steps = new ArrayList<>();
    /**
     * Holds undone strokes, with the most recently undone last; any new stroke clears it.
     */
    private final ArrayList<Object> undone = new ArrayList<>();
    private Step current;
    /**
     * lastX and lastY are the previous point in picture coordinates, used for live segments;
     * touchX and touchY are the offset finger in view pixels, used for the brush circle.
     */
    private float lastX, lastY, touchX, touchY;
    private final Paint dimPaint = new Paint();
    private final Paint maskPaint = new Paint();
    private final Paint tilePaint = new Paint();

    public MySolsaRexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setAlpha(60);
        // DST_IN keeps what is already drawn only where the mask is opaque, scaled by the mask's
        // alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        linePaint.setColor(Color.RED);
    }

    public void setCutoutViewListener(CutoutViewListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // A new mask for every picture; steps already held are replayed onto it by
            // rebuildMask.
            mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(mask);
            rebuildMask();
            fit();
        }
        postInvalidate();
    }

    public boolean isLoaded() {
        return bitmap != null;
    }

    public void setAiBitmap(Bitmap aiBitmap) {
        this.aiBitmap = aiBitmap;
        rebuildMask();
    }

    public void setUseAi(boolean useAi) {
        this.useAi = useAi;
        rebuildMask();
    }

    /** Marks that AI was switched since the picture was loaded. */
    public void setChangeAi(boolean changeAi) {
        this.changeAi = changeAi;
    }

    public void setCutoutBackground(Bitmap background, boolean white) {
        // Tiled over the picture's area beneath the dimmed copy, so it shows through where the
        // mask removes the picture.
        tilePaint.setShader(new BitmapShader(background, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        invalidate();
    }

    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setPaintSize(float paintSize) {
        this.paintSize = paintSize;
    }

    /** Pixels between the finger and the point it draws (negative: above the finger). */
    public void setOffset(float offset) {
        this.offset = offset;
    }

    /** The feather of later strokes' edges, in picture pixels. */
    public void setGradientWidth(int gradientWidth) {
        this.gradientWidth = gradientWidth;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
        invalidate();
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setShapePosition(int shapePosition) {
        this.shapePosition = shapePosition;
    }

    public void setShapeTitlePosition(int shapeTitlePosition) {
        this.shapeTitlePosition = shapeTitlePosition;
    }

    public int getCutoutTaskState() {
        return cutoutTaskState;
    }

    public int getLastSize() {
        return steps.size();
    }

    public int getNextSize() {
        return undone.size();
    }

    /** 0 undo and redo possible, 1 only redo, 2 only undo, 3 neither. */
    private int stepState() {
        boolean back = !steps.isEmpty();
        boolean forward = !undone.isEmpty();
        return back && forward ? 0 : forward ? 1 : back ? 2 : 3;
    }

    public int undo() {
        if (!steps.isEmpty()) {
            // The newest stroke moves to the redo list. The mask is rebuilt from scratch, because
            // a CLEAR or DST_OUT stroke cannot be lifted off.
            undone.add(steps.remove(steps.size() - 1));
            rebuildMask();
        }
        return stepState();
    }

    public int redo() {
        if (!undone.isEmpty()) {
            steps.add(undone.remove(undone.size() - 1));
            rebuildMask();
        }
        return stepState();
    }

    public void resetSteps() {
        steps.clear();
        undone.clear();
        rebuildMask();
    }

    public CutoutParameter getCutoutParameter(String path, Uri uri, boolean isUri, boolean whiteBackground) {
        CutoutParameter parameter = new CutoutParameter();
        parameter.isUri = isUri;
        // The source is the URI's text or the file path, depending on isUri.
        parameter.source = isUri ? String.valueOf(uri) : path;
        parameter.isWhiteBackground = whiteBackground;
        parameter.operateMode = operateMode;
        parameter.shapePosition = shapePosition;
        parameter.shapeTitlePosition = shapeTitlePosition;
        // A new list of the same Step objects, so later undo or redo here leaves it unchanged.
        parameter.pathList = new ArrayList<>(steps);
        parameter.isAiUsed = useAi && aiBitmap != null;
        return parameter;
    }

    /** Brings back the strokes, mode and shape of an earlier cutout. */
    public void setCutoutParameter(CutoutParameter parameter) {
        if (parameter == null) {
            return;
        }
        parameter.isRestored = true;
        operateMode = parameter.operateMode;
        shapePosition = parameter.shapePosition;
        shapeTitlePosition = parameter.shapeTitlePosition;
        useAi = parameter.isAiUsed;
        steps.clear();
        steps.addAll(parameter.pathList);
        undone.clear();
        rebuildMask();
    }

    private void rebuildMask() {
        if (mask == null) {
            return;
        }
        if (useAi && aiBitmap != null) {
            mask.eraseColor(Color.TRANSPARENT);
            // Stretched to the mask's full size whatever the AI bitmap's size; drawn onto a
            // transparent mask, it passes its alpha on as it is.
            maskCanvas.drawBitmap(aiBitmap, null, new Rect(0, 0, mask.getWidth(), mask.getHeight()), null);
        } else {
            mask.eraseColor(Color.BLACK);
        }
        // Order matters: an eraser stroke followed by a brush stroke over it brings the picture
        // back, while the reverse order leaves it removed.
        for (Object step : steps) {
            apply((Step) step, ((Step) step).path);
        }
        postInvalidate();
    }

    private void apply(Step step, Path path) {
        // An outline keeps only its inside, so it becomes an inverse fill covering everything
        // outside, and CLEAR wipes that area.
        if (step.mode == 0) {
            // Works on a copy, so the Step's own path keeps its normal fill type for the outline
            // preview and for later replays.
            Path outside = new Path(path);
            outside.setFillType(Path.FillType.INVERSE_WINDING);
            path = outside;
        }
        maskCanvas.drawPath(path, step.paint());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || operateMode == 2) {
            return false;
        }
        // A second finger cancels the stroke in progress. Its live brush segments are already in
        // the mask, so the mask is rebuilt without them.
        if (handleScale(event)) {
            if (current != null) {
                current = null;
                rebuildMask();
            }
            return true;
        }
        // With offset -100, a finger at view y 500 draws at view y 400 before mapping into the
        // picture.
        float[] point = toBitmap(event.getX(), event.getY() + offset);
        touchX = event.getX();
        touchY = event.getY() + offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!drawMode) {
                    return false;
                }
                float[] values = new float[9];
                matrix.getValues(values);
                current = new Step();
                current.mode = operateMode;
                // Width in picture pixels: a 25-pixel brush at zoom 2.5 gives a 10-pixel stroke,
                // which still looks 25 pixels wide on screen.
                current.size = paintSize / values[Matrix.MSCALE_X];
                current.gradient = gradientWidth;
                current.path.moveTo(point[0], point[1]);
                current.path.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    break;
                }
                // The full path grows for replays. For the brush and the eraser, only the new
                // segment is drawn into the mask now, so the view updates live.
                current.path.lineTo(point[0], point[1]);
                if (current.mode != 0) {
                    Path segment = new Path();
                    segment.moveTo(lastX, lastY);
                    segment.lineTo(point[0], point[1]);
                    apply(current, segment);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current == null) {
                    break;
                }
                if (current.mode == 0) {
                    // Closes the outline back to its start, so the inverse fill has a closed
                    // region.
                    current.path.close();
                }
                steps.add(current);
                undone.clear();
                current = null;
                // the mask as undo and redo rebuild it: each step applied once, whole
                rebuildMask();
                if (listener != null) {
                    // Reported only for finished strokes; undo and redo return the state to their
                    // caller instead.
                    listener.onStepChanged(stepState(), steps.size(), undone.size());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped, and the rebuild removes any segments it already
                // drew.
                if (current != null) {
                    current = null;
                    rebuildMask();
                }
                break;
            default:
                break;
        }
        lastX = point[0];
        lastY = point[1];
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        if (tilePaint.getShader() != null) {
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), tilePaint);
        }
        canvas.drawBitmap(bitmap, 0, 0, dimPaint);
        // An offscreen layer, so DST_IN masks only the picture drawn into it, not the backdrop or
        // the dimmed copy below.
        int layer = canvas.saveLayer(null, null);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
        // An outline in progress is shown only as a line; its CLEAR takes effect at ACTION_UP.
        if (current != null && current.mode == 0) {
            canvas.drawPath(current.path, linePaint);
        }
        canvas.restore();
        if (showPoint) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f + offset, paintSize / 2f, linePaint);
        } else if (current != null && current.mode != 0) {
            canvas.drawCircle(touchX, touchY, paintSize / 2f, linePaint);
        }
    }

    @Override
    protected void onScaleChanged(float scale) {
        if (listener != null) {
            listener.onScaleChanged(scale);
        }
    }

    /**
     * Cuts the picture with the mask off the main thread. Nothing kept: onCutoutSavedWithoutResult;
     * everything kept: onCutoutCropped with the picture itself; otherwise the kept part, cropped to
     * its bounds, is written as a PNG (when saving) and given to onCutoutSaved. onSaveFinished
     * follows, true once a save went through.
     */
    public class CutoutSaveTask {
        /**
         * The picture, a copy of the mask and the name are taken on the calling thread, so strokes
         * made during the cut do not change it.
         */
        public void execute() {
            cutoutTaskState = 1;
            final Bitmap source = bitmap;
            final Bitmap kept = mask.copy(Bitmap.Config.ARGB_8888, false);
            final String name = saveName;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int width = kept.getWidth();
                    int height = kept.getHeight();
                    int[] alpha = new int[width * height];
                    kept.getPixels(alpha, 0, width, 0, 0, width, height);
                    int left = width, top = height, right = -1, bottom = -1;
                    boolean whole = true;
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            // The top byte of an ARGB int is alpha; the unsigned shift keeps it
                            // from going negative.
                            int a = alpha[y * width + x] >>> 24;
                            // whole stays true only if every pixel is fully opaque.
                            whole &= a == 255;
                            if (a > 0) {
                                left = Math.min(left, x);
                                right = Math.max(right, x);
                                top = Math.min(top, y);
                                bottom = Math.max(bottom, y);
                            }
                        }
                    }
                    // read now, not at the start: an OK pressed while a background cut runs makes it the save
                    boolean isSave = save;
                    Bitmap result = null;
                    String path = null;
                    boolean saved = isSave;
                    // Only a partial mask produces a new picture. For example, kept pixels
                    // spanning x 10 to 109 and y 20 to 69 give a 100 by 50 result.
                    if (right >= 0 && !whole) {
                        result = Bitmap.createBitmap(right - left + 1, bottom - top + 1, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(result);
                        canvas.translate(-left, -top);
                        canvas.drawBitmap(source, 0, 0, null);
                        // The same DST_IN paint as onDraw, so the cut picture takes the mask's
                        // alpha.
                        canvas.drawBitmap(kept, 0, 0, maskPaint);
                        if (isSave) {
                            try {
                                path = savePng(result, name);
                            } catch (IOException e) {
                                // A failed write still hands on the cut picture, but with a null
                                // path, and finished becomes false.
                                saved = false;
                            }
                        }
                    }
                    final boolean empty = right < 0;
                    final boolean all = whole;
                    final Bitmap cut = result;
                    final String file = path;
                    final boolean finished = saved;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Reset before the listener calls, so getCutoutTaskState already reads
                            // 0 inside them.
                            cutoutTaskState = 0;
                            if (listener == null) {
                                return;
                            }
                            if (empty) {
                                listener.onCutoutSavedWithoutResult(null, null);
                            } else if (all) {
                                // Nothing was removed, so the unchanged picture is passed as both
                                // arguments and no file is written.
                                listener.onCutoutCropped(source, source);
                            } else {
                                listener.onCutoutSaved(cut, file);
                            }
                            // True when a save was asked for and, for a partial cut, its PNG was
                            // written; false when no save was asked for or the write failed.
                            listener.onSaveFinished(finished);
                        }
                    });
                }
            }).start();
        }
    }
}
