/*
 * Bottom-anchored confirmation dialog for cancelling an operation: onCreate inflates the layout,
 * stretches the window to the screen width and routes its three clickable views to onClick.
 * Confirming closes both the fragment and the dialog held by the attached listener, while the
 * cancel button or the surrounding row closes only this dialog.
 */
package app.cutout.dialog;

import app.solsarex.SolsaRexDialogFragment;
import app.solsarex.FragmentDialogCallback;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public final class CutoutCancelDialog extends Dialog implements View.OnClickListener {

    public interface CancelListener {

    }

    /**
     * Must be a FragmentDialogCallback by the time confirm is pressed, since other implementations
     * fail the cast in onClick; while null, confirm does nothing.
     */
    public CancelListener cancelListener;

    public CutoutCancelDialog(FragmentActivity context) {
        super(context);
        this.context = context;
        // Kept for onCreate, which inflates the layout with it.
        inflater = LayoutInflater.from(context);
    }

    public Context context;

    public LayoutInflater inflater;

    public View rootView;

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ai_cutout_ok) {
            CancelListener listen = cancelListener;

            if (listen != null) {
                // Confirm closes the caller's fragment and dialog rather than this one directly; a
                // null dialog makes checkNotNull throw after the fragment is already dismissed.
                FragmentDialogCallback callback = (FragmentDialogCallback) listen;
                DialogFragment fragment = callback.fragment;
                Dialog dialog = callback.dialog;
                int value = SolsaRexDialogFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.dismiss();
                Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
            }
        } else if (id == R.id.ai_cutout_cancel || id == R.id.ll_cancel_operate) {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.cutout_dialog_cancel_operate, null);
        setContentView(rootView);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Setting the width to the display width in pixels, together with bottom gravity, makes
        // the dialog span the screen edge to edge.
        attributes.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(1024, 1024);
        ((AppCompatTextView) rootView.findViewById(R.id.ai_cutout_ok)).setOnClickListener(this);
        ((AppCompatTextView) rootView.findViewById(R.id.ai_cutout_cancel)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.ll_cancel_operate)).setOnClickListener(this);
    }
}
