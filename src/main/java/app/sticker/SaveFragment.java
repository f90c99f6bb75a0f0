/*
 * Result screen shown after the editor saves an image, with the saved picture or a failure icon, a
 * banner ad, and buttons to re-edit, share, zoom, go back or continue. onCreate takes the host
 * activity's FilterHost and its EditorCallback. Clicks later cast that callback to
 * EditorCallbackImpl2 to drive the owning EditorFragment, and onDestroyView clears the editor's
 * saveListener. savedUri must already be set for loadSavedImage, sharing, zooming and failure
 * cleanup to work, and showSaveFailure sets saving so that the zoom tap is ignored. An image
 * picked in the zoom screen restarts the cutout activity.
 */
package app.sticker;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.aicutoutlib.SolsaRexLibraryActivity;
import com.fenvaro.cutoutbackgroud.activity.ZoomImageActivity;
import com.fenvaro.cutoutbackgroud.view.CircleProgressBar;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import java.io.File;
import java.util.ArrayList;

import ad.AdListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.activity.callbacks.PhotoCutoutCallback;
import provider.AdManager;
import provider.AdManagerProvider;
import app.callback.EditorCallback;
import listener.FilterHost;
import app.callback.SaveFragmentListener;
import app.cutout.ui.EditorFragment;
import app.cutout.ui.EditorFragment.EditorCallbackImpl2;
import promotion.GiftManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import session.EditorSession;
import util.CutoutConstants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public class SaveFragment extends Fragment implements View.OnClickListener, SaveFragmentListener {
    public AppCompatImageView savedImageView;
    /**
     * Nothing in this class assigns it. loadSavedImage, the share and zoom taps and
     * showSaveFailure all read it.
     */
    public Uri savedUri;
    public ActivityOptions transitionOptions;
    /**
     * Set to true only by showSaveFailure. While it is true, tapping the picture does not open the
     * zoom view.
     */
    public boolean saving = false;
    public PhotoCutoutCallback solsaRexHelper;
    public AppCompatImageView shareButton;
    public FrameLayout adContainer;
    public View nextButton;
    public CircleProgressBar progressBar;
    public View editButton;
    public LinearLayoutCompat loadingLayout;
    public AppCompatImageView backButton;
    public AppCompatTextView progressText;
    public FilterHost callback;
    public EditorCallback editorCallback;
    /**
     * Status bar height minus dpToPx(60), computed in onViewCreated. With a 24 px status bar and a
     * dpToPx result of 180, it becomes -156.
     */
    public int topOffset = 0;
    public AppCompatImageView defaultImageView;
    /**
     * Defaults to true when the arguments omit the re-edit key.
     */
    public boolean showEditButton = true;

    public SaveFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background_save, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getBoolean("key_is_domestic", false);
            showEditButton = arguments.getBoolean("key_with_re_edit_button", true);
        }
        backButton = view.findViewById(R.id.iv_save_back);
        savedImageView = view.findViewById(R.id.iv_saved_img);
        progressBar = view.findViewById(R.id.sava_progress);
        progressText = view.findViewById(R.id.save_text);
        adContainer = view.findViewById(R.id.save_ad);
        editButton = view.findViewById(R.id.iv_save_edit);
        shareButton = view.findViewById(R.id.iv_save_share);
        loadingLayout = view.findViewById(R.id.ll_save_loading);
        nextButton = view.findViewById(R.id.rb_save_next);
        LinearLayoutCompat linearLayout = view.findViewById(R.id.ll_save_layout);
        LinearLayoutCompat linearLayoutFragment = view.findViewById(R.id.ll_save_fragment);
        ConstraintLayout topLayout = view.findViewById(R.id.background_top_layout);
        defaultImageView = view.findViewById(R.id.background_save_default_img);
        // A hidden edit button also gets no listener, so the edit branch of onClick cannot be
        // reached from it.
        if (showEditButton) {
            editButton.setOnClickListener(this);
        } else {
            editButton.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        savedImageView.setOnClickListener(this);
        // The provider may return null. solsaRexHelper then stays null and onActivityResult does
        // not reopen the cutout screen.
        AdManager adManager = AdManagerProvider.getAdManager();
        if (adManager != null) {
            this.solsaRexHelper = adManager.getPhotoCutoutCallback();
        }
        Application application = requireActivity().getApplication();
        AdsHelper.Companion.getInstance(application)
                .showBannerAd(requireActivity(), adContainer, "", -1, new AdListener());
        // requireContext and requireActivity throw IllegalStateException when the fragment is
        // detached. This catch only covers the offset setup, which then leaves topOffset at 0.
        try {
            Context context = requireContext();
            String savingImageText = context.getString(R.string.background_saving_image);
            // The text always reads "100%", whatever the actual save state.
            progressText.setText("100%");
            int statusBarHeight = 0;
            // Platform dimen lookup. The result is 0 when the resource is missing, and
            // statusBarHeight then stays 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            this.topOffset = statusBarHeight - CutoutConstants.dpToPx(context, 60f);
        } catch (IllegalStateException e) {
            Log.e("SaveFragment", "initData() requireContext failed!");
        }
    }

    /**
     * Shows the failure icon as a size-by-size centre-cropped square. When a file is given, it
     * deletes that file and the content entry at savedUri, shows a toast and rescans the deleted
     * path so the media store forgets it.
     */
    public void showSaveFailure(int size, File file) {
        // Marks the screen as failed so the zoom tap is ignored from now on.
        saving = true;
        FragmentActivity activity = getActivity();
        RequestManager requestManager = Glide.with(activity);
        Integer failedIcon = R.drawable.ic_photo_save_failed;
        ((RequestBuilder) ((RequestBuilder) requestManager.asDrawable().load(failedIcon).override(size, size)).centerCrop()).into(savedImageView);
        // With a null file, only the icon changes, and nothing is deleted or scanned.
        if (file != null) {
            file.delete();
            requireContext();
            if (requireContext().getContentResolver() != null) {
                getActivity().getContentResolver().delete(savedUri, null, null);
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.fenvaro_save_video_failed_dlg_title), Toast.LENGTH_SHORT).show();
            FragmentActivity activity2 = getActivity();
            MediaScannerConnection.scanFile(activity2, new String[]{file.getAbsolutePath()}, null, new MediaScanCallback());
        }
    }

    /**
     * Loads savedUri as a size-by-size centre-cropped square. A placeholder shows while loading,
     * the failure icon shows on error, and SaveListener hears the outcome.
     */
    public void loadSavedImage(int size) {
        FragmentActivity activity = getActivity();
        RequestBuilder builder = (RequestBuilder) ((RequestBuilder) Glide.with(activity).load(savedUri).error(R.drawable.ic_photo_save_failed)).placeholder(R.drawable.ic_background_save_default_bg);
        ((RequestBuilder) ((RequestBuilder) builder.override(size, size)).centerCrop()).clone().listener(new SaveListener()).into(savedImageView);
    }

    /** Shows the save toast once the saved picture is shown; a picture from the memory cache shows none. */
    public final class SaveListener implements RequestListener<Drawable> {
        public final SaveFragment saveFragment = SaveFragment.this;

        @Override
        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            Drawable drawableImage = drawable;
            boolean from = dataSource == DataSource.MEMORY_CACHE;
            if (getActivity() != null) {
                // runOnUiThread runs the toast task at once on the main thread, or posts it there
                // from any other thread. A detached fragment shows nothing.
                getActivity().runOnUiThread(new ShowSaveToast(this, drawableImage, from));
            }
            // Returning false lets Glide still put the drawable into savedImageView.
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Returning false lets Glide show the error drawable set in loadSavedImage.
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so removing ads while the screen is in the background hides the
        // banner on return.
        if (GiftManager.isAdsRemoved(getActivity()) && adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Matches the showBannerAd call in onViewCreated, so the banner does not outlive this
            // view.
            AdsHelper.from(getActivity().getApplication()).removeBannerAd(adContainer);
        }
        if (editorCallback != null) {
            ((EditorCallbackImpl2) editorCallback).editorFragment.saveListener = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Re-edit: marks the session unsaved and refreshes it, removes the editor's current
        // fragment, clears that reference and leaves save mode.
        if (id == R.id.iv_save_edit) {
            if (editorCallback != null) {
                EditorCallbackImpl2 callbackImpl = (EditorCallbackImpl2) editorCallback;
                EditorSession session = callbackImpl.editorFragment.editorSession;
                if (session != null) {
                    session.saved = false;
                    session.refresh();
                }
                EditorFragment editor = callbackImpl.editorFragment;
                editor.removeFragment(editor.currentFragment);
                editor.currentFragment = null;
                editor.setSaveMode(false);
            }
        } else if (id == R.id.iv_save_back) {
            if (editorCallback != null) {
                EditorCallbackImpl2 callbackImpl = (EditorCallbackImpl2) editorCallback;
                callbackImpl.editorFragment.cleanUp();
                Intent intent = new Intent();
                callbackImpl.editorFragment.setResult(Activity.RESULT_OK, intent);
                callbackImpl.editorFragment.finish();
            }
        } else if (id == R.id.iv_saved_img) {
            // Needs a saved picture and no prior failure.
            if (savedUri != null && !saving) {
                // "zoomImage" is the shared-element name, and the matching view in
                // ZoomImageActivity must use the same transition name for the animation.
                transitionOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), savedImageView, "zoomImage");
                Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                intent.putExtra("savePath", savedUri.toString());
                // Request code 1 is the only code that onActivityResult acts on.
                startActivityForResult(intent, 1, transitionOptions.toBundle());
            }
        } else if (id == R.id.iv_save_share) {
            Context context = getContext();
            if (context != null && savedUri != null) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", savedUri);
                // Sharing happens only when the resolver reports a MIME type for savedUri;
                // otherwise the tap does nothing.
                String mimeType = context.getContentResolver().getType(savedUri);
                if (mimeType != null) {
                    intent.setType(mimeType);
                    startActivity(Intent.createChooser(intent, context.getString(R.string.fenvaro_whichShare)));
                }
            }
        } else if (id == R.id.rb_save_next) {
            if (editorCallback != null) {
                EditorCallbackImpl2 callbackImpl = (EditorCallbackImpl2) editorCallback;
                callbackImpl.editorFragment.cleanUp();
                Intent intent = new Intent();
                callbackImpl.editorFragment.setResult(Activity.RESULT_OK, intent);
                callbackImpl.editorFragment.finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles only RESULT_OK from the zoom view (request code 1). Only the first selected
        // path is used.
        if (resultCode == Activity.RESULT_OK && intent != null && requestCode == 1) {
            ArrayList<String> strArr = intent.getStringArrayListExtra("key-select-paths");
            if (strArr != null && !strArr.isEmpty()) {
                if (solsaRexHelper != null) {
                    String string = strArr.get(0);
                    PhotoCutoutCallback solsaRex = this.solsaRexHelper;
                    Activity activity = requireActivity();
                    // Reopen the cutout screen with the image picked in the zoom view
                    Intent intent2 = new Intent(activity, SolsaRexLibraryActivity.class);
                    intent2.putExtra("SaveType", 3);
                    intent2.putExtra("isUri", false);
                    intent2.putExtra("imagePath", String.valueOf(string));
                    activity.startActivity(intent2);
                    // Ends the current activity after launching the new one, unless it is already
                    // finishing or destroyed.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.finish();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // If the activity is not a FilterHost, callback and editorCallback stay null, and the
        // edit, back and next taps do nothing.
        if (activity instanceof FilterHost) {
            this.callback = (FilterHost) activity;
        }
        FilterHost fragment = this.callback;
        if (fragment != null) {
            this.editorCallback = fragment.getEditorCallback();
        }
    }
}
