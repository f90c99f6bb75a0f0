/*
 * Shows a seek bar for the alpha of the selected element in the editor, with cancel and OK
 * buttons. The host activity, when it implements FilterHost, supplies both the done listener and
 * the AlphaCallback in onCreate. Each progress change tries to apply the value to the active
 * FilterEditor's element and records in alphaChanged whether that worked. When the touch ends
 * after a failed change, a tip is shown and the bar goes back to where the touch began. The label
 * shows the value as a percent of 255.
 */
package app.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.cutout.ui.EditorFragment;
import app.cutout.ui.EditorFragment.AlphaCallbackAdapter;
import app.editor.callback.AlphaCallback;
import element.BaseElement;
import listener.FilterHost;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import tool.FilterEditor;
import tools.CanvasTool;

public class TransparentFragment extends Fragment
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public AppCompatImageView cancelButton;
    public AppCompatImageView okButton;
    public AppCompatSeekBar alphaSeekBar;
    public AppCompatTextView alphaValueText;
    public FilterHost alphaListener;
    public AlphaCallback alphaCallback;
    /**
     * Starts true so a touch that never changes the progress does not show the tip.
     */
    public boolean alphaChanged;
    public int startProgress;
    /**
     * Starting seek bar value: 255 unless the arguments give key_transparent_value.
     */
    public int alphaValue;

    public TransparentFragment() {
        alphaValue = 255;
        alphaChanged = true;
        startProgress = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transparent, parent, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        cancelButton = view.findViewById(R.id.iv_transparent_cancel);
        okButton = view.findViewById(R.id.iv_transparent_ok);
        alphaSeekBar = view.findViewById(R.id.transparent_seekbar);
        alphaValueText = view.findViewById(R.id.transparent_value);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Listeners are attached before the setProgress call below. A starting value that differs
        // from the bar's current progress therefore runs onProgressChanged, which updates the
        // element and the label.
        alphaSeekBar.setOnSeekBarChangeListener(this);

        Bundle args = getArguments();
        if (args != null) {
            alphaValue = args.getInt("key_transparent_value", 255);
        }
        alphaSeekBar.setProgress(alphaValue);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_transparent_cancel) {
            FilterHost listener = alphaListener;
            // Cancel and OK make the same call; the host receives only this fragment.
            if (listener != null) listener.onTransparentDone(this);
        } else if (id == R.id.iv_transparent_ok) {
            FilterHost listener = alphaListener;
            if (listener != null) listener.onTransparentDone(this);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AlphaCallback cb = alphaCallback;
        if (cb != null) {
            // The callback must be an AlphaCallbackAdapter, because its editor field is the path
            // to the canvas.
            AlphaCallbackAdapter aw = (AlphaCallbackAdapter) cb;
            EditorFragment frag = aw.editor;
            CanvasTool tool = frag.getActiveTool();
            boolean result;
            if (tool instanceof FilterEditor) {
                FilterEditor fe = (FilterEditor) tool;
                frag.filterEditor = fe;
                // Puts the filter editor in state 8 before its element is read.
                fe.setState(8);
                FilterEditor fe2 = frag.filterEditor;
                BaseElement el = fe2.element;
                if (el != null) {
                    // Alpha is applied only to an element of type 8, or when the editor reports a
                    // count of 1. Any other case leaves the element alone and reports failure.
                    if (el.type == 8 || fe2.getCount() == 1) {
                        // The raw progress goes into Paint.setAlpha, which takes values from 0 to
                        // 255.
                        el.paint.setAlpha(progress);
                        el.refresh();
                        frag.editor.refresh();
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
            alphaChanged = result;
        }
        // Integer percent of 255: 128 gives 12800 / 255 = 50, and 255 gives 100.
        int percent = (progress * 100) / 255;
        alphaValueText.setText(percent + "");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Remembered so that a failed change can be undone when the touch ends.
        startProgress = seekBar.getProgress();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // alphaChanged holds the result of the last progress change in the drag, so only the final
        // attempt counts.
        if (!alphaChanged) {
            FragmentActivity act = getActivity();
            if (act != null) {
                Toast.makeText(act,
                        act.getResources().getString(R.string.background_select_tip),
                        Toast.LENGTH_SHORT).show();
                // setProgress runs onProgressChanged again, which tries the old value on the
                // element and sets alphaChanged anew. The label is then set directly.
                alphaSeekBar.setProgress(startProgress);
                alphaValueText.setText((startProgress * 100) / 255 + "");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity act = getActivity();
        // Without a FilterHost activity, alphaListener and alphaCallback stay null, so the buttons
        // do nothing and seek bar changes only update the label.
        if (act instanceof FilterHost) {
            alphaListener = (FilterHost) act;
        }
        FilterHost listener = alphaListener;
        if (listener != null) {
            alphaCallback = listener.getCallback();
        }
    }
}
