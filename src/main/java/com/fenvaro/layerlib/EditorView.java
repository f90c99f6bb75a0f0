/*
 * Hosts the layer editor on screen. The view sizes itself to the content's aspect ratio inside the
 * padded space, draws through the attached editor, and passes touch input to the editor's layers.
 * onMeasure derives editorWidth and editorHeight from contentRect, or from an explicit ratio.
 * onLayout copies that size into editorRect and forwards the rects to every layer when they have
 * changed or the editor is not yet initialized. setEditor rescales the existing layers when the
 * view is already laid out. setRadio, setFinalSave and setExchangeMode each request a layout so
 * that the size is computed again.
 */
package com.fenvaro.layerlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import tools.AiCutout2DialogFragment;
import tools.CanvasBase;
import tools.CanvasGroup;
import tools.CanvasTool;

import callbacks.EditorInvalidator;
import callbacks.LayerOverlay;

import java.util.Iterator;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public class EditorView extends View implements EditorInvalidator {
    /**
     * Shared static rectangle; baseRect and editorRect are built with the RectF copy constructor,
     * so changing them never alters this constant.
     */
    public static final RectF UNIT_RECT = new RectF(0, 0, 1, 1);
    /**
     * The value 5 is replaced in the constructor by the layer_editor_padding dimension; onMeasure
     * subtracts it twice, once for each side.
     */
    public int padding = 5;
    public int editorWidth;
    public int editorHeight;
    public int maxBitmapWidth;
    public int maxBitmapHeight;
    /**
     * A value of 0 means the aspect comes from contentRect; any nonzero value overrides it.
     */
    public float ratio = 0f;

    /**
     * With no ratio set, this default gives r = 720 / 1280 = 0.5625, which takes the portrait
     * branch of onMeasure.
     */
    public RectF contentRect = new RectF(0,0,720,1280);
    public RectF baseRect = new RectF(UNIT_RECT);
    public RectF editorRect = new RectF(UNIT_RECT);
    /**
     * Set on the first onLayout and never cleared here; setEditor and setLayerOverEditor act on
     * the layers only once it is true.
     */
    public boolean laidOut;
    /**
     * Used by onMeasure only when the measured height minus padding is zero or less.
     */
    public int screenHeight = 0;
    /**
     * While true, onMeasure keeps the last editorWidth and editorHeight instead of recomputing
     * them.
     */
    public boolean finalSave = false;
    /**
     * While true, onTouchEvent consumes every event without passing it to the editor.
     */
    public boolean shieldGesture = false;

    public AiCutout2DialogFragment editor;

    /**
     * Obtained in the constructor and recycled in onDetachedFromWindow.
     */
    public VelocityTracker velocityTracker;

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        padding = getResources().getDimensionPixelSize(R.dimen.layer_editor_padding);
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    public final void invalidateView() {
        // postInvalidate may be called from any thread, so the editor can request a redraw from
        // off the UI thread.
        postInvalidate();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     *
     * @return always null
     */
     public Bitmap getFinalBitmap() {
        return null;
    }

    public int getEditorHeight() {
        return editorHeight;
    }

    public int getEditorWidth() {
        return editorWidth;
    }

    public int getMaxHeight() {
        return maxBitmapHeight;
    }

    public int getMaxWidth() {
        return maxBitmapWidth;
    }

    @Override
    public final boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public final void onDetachedFromWindow() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_UP) {

            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (canvas != null) {
            // Records the canvas's bitmap size limits on each draw, so getMaxWidth and
            // getMaxHeight stay 0 until the first onDraw.
            maxBitmapHeight = canvas.getMaximumBitmapHeight();
            maxBitmapWidth = canvas.getMaximumBitmapWidth();
        }
        if (editor != null) {
            // All drawing is delegated to the editor; with no editor the view draws nothing.
            editor.draw(canvas);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!laidOut) {
            laidOut = true;
        }
        // editorRect comes from the size computed in onMeasure, not from the layout arguments.
        editorRect.set(0, 0, editorWidth, editorHeight);
        if (editor != null) {
            CanvasBase canvasBase = (CanvasBase) editor;
            // Layers are relaid only when the editor or base rect differs, or the editor is
            // uninitialized; a change to contentRect alone does not trigger the forwarding.
            if (!canvasBase.editorRect.equals(editorRect) || !canvasBase.baseRect.equals(baseRect) || !canvasBase.initialized) {
                canvasBase.initialized = true;
                canvasBase.editorRect.set(editorRect);
                canvasBase.contentRect.set(contentRect);
                canvasBase.baseRect.set(baseRect);
                // Assumes the editor is a CanvasGroup as well as a CanvasBase.
                for (CanvasTool tool : ((CanvasGroup) canvasBase).layers) {
                    tool.onLayoutChanged(editorRect, contentRect, baseRect);
                }
            }
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is removed from both sides, e.g. a 1080 px spec with padding 5 leaves 1070.
        int width = MeasureSpec.getSize(widthMeasureSpec) - padding * 2;
        int height = MeasureSpec.getSize(heightMeasureSpec) - padding * 2;

        // An unbounded or zero height falls back to screenHeight, then to the width, which gives a
        // square area.
        if (height <= 0) {
            if (screenHeight > 0) {
                height = screenHeight;
            } else {
                height = width;
            }
        }
        float r = contentRect.width() / contentRect.height();
        if (ratio != 0f) {
            r = ratio;
        }
        if (!finalSave) {
            // Wider than tall: fill the width, then fit the height. E.g. width 1070, height 1500,
            // r 1.5 gives 1070 x 713.
            if (r > 1) {
                editorWidth = width;
                editorHeight = (int) (width / r);
                if (editorHeight > height) {
                    editorHeight = height;
                    editorWidth = (int) (height * r);
                }
            } else if (r == 1) {
                // Square content takes the shorter side for both dimensions.
                if (width >= height) {
                    editorWidth = height;
                    editorHeight = height;
                } else {
                    editorWidth = width;
                    editorHeight = width;
                }
            } else {
                // Taller than wide: fill the height, then fit the width. E.g. width 1070, height
                // 2000, r 0.5625 gives 1125, which is too wide, so the size becomes 1070 x 1902.
                editorHeight = height;
                editorWidth = (int) (height * r);
                if (editorWidth > width) {
                    editorWidth = width;
                    editorHeight = (int) (width * 1 / r);
                }
            }
        }
        Log.e("EditorView", "getFinalBitmap mEditorWidth =" + editorWidth + " mEditorHeight=" + editorHeight);
        // The measured size is exactly the editor area, whatever the spec mode.
        this.setMeasuredDimension(editorWidth, editorHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true swallows the whole gesture stream while shielding is on.
        if (shieldGesture) return true;
        if (editor != null) {
            // state 8 marks the selected layer
            CanvasTool selected = editor.layers.selected;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // On ACTION_DOWN outside white-balance mode, the layer already in state 8 gets the
                // first chance. If it declines, or no layer is in that state, layers are tried
                // from the top index down. The first one that accepts becomes the selection, and
                // the previous selection is reset to state 0.
                if (!editor.wBalanceMode && (selected == null || selected.getState() != 8 || !selected.onDown(event))) {
                    for (int i = editor.layers.size() - 1; i >= 0; i--) {
                        if (editor.layers.getLayer(i).onDown(event)) {
                            if (selected != null) {
                                selected.setState(0);
                            }
                            editor.layers.select(i);
                            selected = editor.layers.selected;
                            selected.setState(8);
                            break;
                        }
                    }
                }
            }
            if (selected != null) {
                // walks to the first selected layer; the result is not used
                Iterator<CanvasTool> iterator = editor.layers.iterator();
                while (iterator.hasNext() && iterator.next().getState() != 8) {}
            }
            // ACTION_UP carries no pointer index, so comparing getAction works here.
            if (selected != null && event.getAction() == MotionEvent.ACTION_UP) {
                selected.onUp(event);
            }
            // An unlocked selected layer receives the whole stream. In white-balance mode its
            // touch is cancelled and the event is reported as unhandled.
            if (selected != null && !selected.isLocked()) {
                if (!editor.wBalanceMode) {
                    return selected.onTouchEvent(event);
                }
                selected.cancelTouch();
            } else {
                // With no unlocked selection, the rotate and scale detectors see every event. The
                // general gesture detector is used only while neither scaling nor rotating and
                // outside white-balance mode.
                editor.rotateDetector.handleTouch(event);
                editor.scaleDetector.onTouchEvent(event);
                if (!editor.scaling && !editor.rotating && !editor.wBalanceMode) {
                    return editor.gestureDetector.onTouchEvent(event);
                }
                if (!editor.wBalanceMode || selected == null) {
                    return true;
                }
                selected.cancelTouch();
            }
            return false;
        } else {
            return false;
        }
    }

    public void setEditor(AiCutout2DialogFragment editor) {
        // Before the first layout the editor is only stored; onLayout then initializes it.
        if (this.laidOut && editor != null) {
            float width = getWidth();
            float height = getHeight();
            CanvasBase canvasBase = (CanvasBase) editor;
            RectF rect = canvasBase.editorRect;
            if (rect.left != 0 || rect.top != 0 || rect.right != width || rect.bottom != height || !canvasBase.initialized) {
                CanvasGroup group = (CanvasGroup) canvasBase;
                Matrix matrix;
                // On first initialization the layers receive a null matrix instead of a rescale.
                if (!group.initialized) {
                    matrix = null;
                } else {
                    // scales the layers from the previous bounds to the new size
                    float oldWidth = group.boundsRight - group.boundsLeft;
                    float oldHeight = group.boundsBottom - group.boundsTop;
                    matrix = new Matrix();
                    matrix.setScale(width / oldWidth, height / oldHeight,
                            (group.boundsRight + group.boundsLeft) / 2.0F, (group.boundsBottom + group.boundsTop) / 2.0F);
                    matrix.postTranslate(Math.round(width / 2.0F - oldWidth / 2.0F), Math.round(height / 2.0F - oldHeight / 2.0F));
                }
                for (CanvasTool tool : group.layers) {
                    tool.onSizeChanged(width, height, matrix);
                }
                // The bounds become the new size, so the next call scales from here.
                group.boundsLeft = 0;
                group.boundsRight = width;
                group.boundsTop = 0;
                group.boundsBottom = height;
                canvasBase.initialized = true;
                canvasBase.editorRect.set(0, 0, width, height);
            }
        }
        this.editor = editor;
    }

    public void setExchangeMode(boolean isExchange) {
        // 切换比例的时候需要调用onMeasure()，去重新绘制
        requestLayout();
    }

    public void setFinalSave(boolean finalSave) {
        // When true, the relayout keeps the previous measured size.
        this.finalSave = finalSave;
        requestLayout();
    }

    public void setLayerOverEditor(LayerOverlay overEditor) {
        // Nothing is stored; the overlay is updated only once the view has been laid out.
        if (this.laidOut && overEditor != null) {
            getWidth();
            getHeight();
            overEditor.update();
        }
    }


    public void setRadio(float radio) {
        // Passing 0 returns to the contentRect aspect; the layout request makes onMeasure apply
        // the change.
        this.ratio = radio;
        requestLayout();
    }

    public void setScreenHeight(int height) {
        // Does not request a layout; the value is read on the next measure.
        this.screenHeight = height;
    }

    public void setShieldGesture(boolean shieldGesture) {
        this.shieldGesture = shieldGesture;
    }

    public void setWBalanceMode(boolean wBalanceMode) {
        if (editor != null) {
            editor.wBalanceMode = wBalanceMode;
            // The loop stops at index 1, so layer 0 keeps its state. The other layers get state 4
            // in white-balance mode and state 0 otherwise.
            int top = editor.layers.size() - 1;
            for (int i = top; i > 0; i--) {
                CanvasTool tool = editor.layers.getLayer(i);
                if (editor.wBalanceMode) {
                    tool.setState(4);
                } else {
                    tool.setState(0);
                }
            }
            if (!editor.wBalanceMode) {
                // Leaving white-balance mode selects the top layer.
                editor.layers.select(top);
            }
            editor.refresh();
        }
    }

    public void setRotateView(boolean isRotate){}
}
