/*
 * Shows a centered help dialog with three bundled help pages in a ViewPager, a horizontal
 * thumbnail strip, and a remote help image loaded into helpImage. onCreate builds the views, fills
 * both adapters from helpItems and registers NetworkChangeReceiver. Each connectivity broadcast
 * either shows the bundled pages with a toast or loads the image from the primary root plus
 * imagePath. A failed primary load stores the secondary-root URL in imageUrl and posts message 2
 * to DialogHandler, which loads that URL; if that also fails, HelpImageListener posts message 1 to
 * show the bundled pages. dismiss unregisters the receiver and clears the handler, ending both
 * paths.
 */
package app.help;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import adapter.HelpListAdapter;
import app.storage.StorageDirs;
import app.util.UiUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import adapter.HelpPagerAdapter;


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;



import java.lang.ref.WeakReference;
import java.util.ArrayList;

import model.HelpItem;




/**
 * Acts as the thumbnail list's click listener, so a tapped thumbnail moves the pager, while
 * HelpPageChangeListener moves the thumbnail highlight when the pager changes.
 */
public final class HelpDialog extends Dialog implements HelpListAdapter.Listener {

    public Context context;
    public View rootView;
    public RecyclerView recyclerView;
    public HelpListAdapter adapter;
    public ViewPager viewPager;
    public AppCompatImageView helpImage;
    public LayoutInflater inflater;
    /**
     * Raw list of HelpItem, one per entry in helpImageIds, built in onCreate and shared by the
     * pager adapter and the thumbnail adapter.
     */
    public ArrayList helpItems = new ArrayList();
    public int[] helpImageIds = new int[]{photo.eraser.cutout.cut.paste.photo.photoeditor.R.drawable.cutout_help_1, photo.eraser.cutout.cut.paste.photo.photoeditor.R.drawable.cutout_help_2, photo.eraser.cutout.cut.paste.photo.photoeditor.R.drawable.cutout_help_3};
    /**
     * Non-null only between onCreate and dismiss; dismiss checks it so the receiver is
     * unregistered at most once.
     */
    public NetworkChangeReceiver networkReceiver;
    /**
     * Starts true and is overwritten by each connectivity broadcast.
     */
    public boolean networkAvailable;
    /**
     * Rounded-corner transform built in onCreate; both image loads apply it, so neither can run
     * before onCreate.
     */
    public RequestOptions requestOptions;
    /**
     * Set in onCreate and nulled in dismiss; the Glide failure callbacks check it for null, so a
     * failure arriving after dismiss posts nothing.
     */
    public DialogHandler messageHandler;
    /**
     * Relative path read from a string resource, appended to the primary or secondary storage root
     * to form the image URL.
     */
    public String imagePath;
    /**
     * Set only by the primary load's failure callback; message 2 loads nothing while it is empty.
     */
    public String imageUrl;

    public HelpDialog(Context context) {
        super(context);
        this.networkAvailable = true;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // The receiver is registered only when context was non-null, so the same checks guard
        // unregistering; nulling it stops a second dismiss from unregistering again, which Android
        // rejects with IllegalArgumentException.
        if (this.networkReceiver != null && this.context != null) {
            this.context.unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }
        DialogHandler ds = this.messageHandler;
        if (ds != null) {
            // Drops pending messages 1 and 2 so no delayed load or visibility change runs against
            // the dismissed dialog.
            ds.removeCallbacksAndMessages(null);
            this.messageHandler = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = this.inflater.inflate(photo.eraser.cutout.cut.paste.photo.photoeditor.R.layout.dialog_help, null);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(this.rootView);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 85% of the screen width, e.g. 1080 px gives 918 px; height -2 is WRAP_CONTENT.
        layoutParams.width = (int)((float)this.context.getResources().getDisplayMetrics().widthPixels * 0.85F);
        layoutParams.height = -2;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        this.setCanceledOnTouchOutside(true);
        // A transparent color replaces the default window background, so only the inflated layout
        // is drawn.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 1024 is FLAG_FULLSCREEN, passed as both flag and mask, which hides the status bar while
        // the dialog is shown.
        this.getWindow().setFlags(1024, 1024);
        View view = this.rootView;
        View v = view.findViewById(photo.eraser.cutout.cut.paste.photo.photoeditor.R.id.cutout_help_recycler);
        this.recyclerView = (RecyclerView)v;
        View v1 = view.findViewById(photo.eraser.cutout.cut.paste.photo.photoeditor.R.id.cutout_help_view_pager);
        this.viewPager = (ViewPager)v1;
        View v2 = view.findViewById(photo.eraser.cutout.cut.paste.photo.photoeditor.R.id.iv_help);
        this.helpImage = (AppCompatImageView)v2;

        int radius = (int)this.context.getResources().getDimensionPixelOffset(photo.eraser.cutout.cut.paste.photo.photoeditor.R.dimen.cutout2_help_radius);
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        this.requestOptions = (new RequestOptions()).transform(roundedCorners);
        // Created before the receiver is registered, so the failure path of a broadcast that
        // arrives right away finds a handler.
        this.messageHandler = new DialogHandler(this);
        imagePath  = getContext().getString(photo.eraser.cutout.cut.paste.photo.photoeditor.R.string.ai_help_uri);
        // Each drawable id becomes one HelpItem, so the pager and the thumbnail strip get the same
        // three entries in the same order and their positions match.
        for(int i = 0; i < this.helpImageIds.length; ++i) {
            int res = this.helpImageIds[i];
            HelpItem item = new HelpItem(0, res);
            this.helpItems.add(item);
        }

        HelpPagerAdapter helpImagePagerAdapter = new HelpPagerAdapter(this.getContext(), this.helpItems);
        this.viewPager.setAdapter(helpImagePagerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new HelpListAdapter(this.context);
        this.recyclerView.setAdapter(this.adapter);
        // Copies the items into the adapter's own list, replacing any earlier contents.
        if (this.helpItems != null) {
            this.adapter.items.clear();
            this.adapter.items.addAll(this.helpItems);
            this.adapter.notifyDataSetChanged();
        }

        this.adapter.listener = this;
        viewPager.addOnPageChangeListener(new HelpPageChangeListener(this));
        if (this.context != null) {
            this.networkReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The image load starts only in onReceive, so nothing is loaded until a
            // connectivity-change broadcast arrives.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.context.registerReceiver(this.networkReceiver, intentFilter);
        }
    }

    /** A tapped thumbnail shows its page. */
    @Override
    public final void onHelpItemClick(int position) {
        this.viewPager.setCurrentItem(position);
    }

    /**
     * Message 1 shows the bundled help pages, message 2 loads the help image from {@code imageUrl}.
     */
    public static final class DialogHandler extends Handler {
        /**
         * Weak so queued messages do not keep a dismissed dialog alive; once cleared,
         * handleMessage does nothing.
         */
        public final WeakReference<HelpDialog> dialogRef;

        public DialogHandler(HelpDialog dialog) {
            // Bound to the main looper because both messages change views.
            super(Looper.getMainLooper());
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public final void handleMessage(Message msg) {
            HelpDialog dialog = this.dialogRef.get();
            if (dialog != null) {
                switch (msg.what) {
                    case 1:
                        dialog.recyclerView.setVisibility(View.VISIBLE);
                        dialog.viewPager.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        if (!TextUtils.isEmpty(dialog.imageUrl)) {
                            RequestManager requestManager = com.bumptech.glide.Glide.with(dialog.context);
                            RequestBuilder requestBuilder = requestManager.asDrawable();
                            RequestBuilder loadBuilder = requestBuilder.load(dialog.imageUrl);
                            // The first bundled help drawable shows while the remote image loads.
                            RequestBuilder newbuild = (RequestBuilder) loadBuilder.placeholder(photo.eraser.cutout.cut.paste.photo.photoeditor.R.drawable.cutout_help_1);
                            // HelpImageListener turns a failure of this second attempt into
                            // message 1.
                            newbuild.apply(dialog.requestOptions).listener(new HelpImageListener(dialog)).into(dialog.helpImage);
                        }
                }
            }
        }
    }

    /**
     * Inner class, so it reads and writes the dialog's fields directly.
     */
    public final class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                networkAvailable = UiUtils.isNetworkAvailable(context);
                Log.e("HelpDialog", new StringBuilder("onReceive =").append(networkAvailable).toString());
                // Offline: show the bundled pages and the thumbnail strip and tell the user.
                if (!networkAvailable) {
                    recyclerView.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    Toast.makeText(HelpDialog.this.context, "Please check if the network is available!", Toast.LENGTH_SHORT).show();
                } else {
                    String url = new StringBuilder(StorageDirs.primaryRoot()).append(imagePath).toString();
                    BaseRequestOptions requestBuilder = (RequestBuilder) Glide.with(HelpDialog.this.context).asDrawable().load(url).apply(requestOptions).placeholder(photo.eraser.cutout.cut.paste.photo.photoeditor.R.drawable.cutout_help_1);
                    RequestBuilder loadBuilder;
                    Context dialogContext = HelpDialog.this.getContext();
                    String versionName;
                    PackageManager packageManager = dialogContext.getPackageManager();
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(dialogContext.getPackageName(), 0);
                        versionName = packageInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // Falls back to an empty version name so the signature can still be built.
                        versionName = "";
                    }
                    // The app version is part of the cache key, so a new release reloads the image.
                    loadBuilder = ((RequestBuilder)requestBuilder.signature(new ObjectKey(versionName)))
                            .listener(new RequestListener<Drawable>() {
                            @Override
                            public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // messageHandler is null after dismiss, so a late failure
                                // schedules no retry.
                                if (messageHandler != null) {
                                    // Retry from the backup host.
                                    imageUrl = new StringBuilder(StorageDirs.secondaryRoot()).append(imagePath).toString();
                                    // Removing a queued message 2 first keeps at most one retry
                                    // pending when several loads fail in a row; the retry runs
                                    // about 10 ms later.
                                    messageHandler.removeMessages(2);
                                    messageHandler.sendEmptyMessageDelayed(2, 10L);
                                }
                                // Returning false lets Glide continue with its normal failure
                                // handling on the target.
                                return false;
                            }

                            @Override
                            public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        });
                    // Each broadcast that finds a network starts a new load into helpImage.
                    loadBuilder.into(helpImage);
                }
            }

        }
    }
}
