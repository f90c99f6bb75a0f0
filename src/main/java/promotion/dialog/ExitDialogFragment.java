/*
 * Shows a bottom exit dialog that places ads or promoted apps beside cancel and exit buttons.
 * onCreate applies the dialog style, onCreateView styles the window and inflates the layout, and
 * onViewCreated picks one of four arrangements. These are: nothing promotional when ads are
 * removed; the shared native ad view, plus the side gift card when APP_RATE is set; the bottom
 * gift card when no ad is loaded; or the side gift alone. bindGift fills the side card and stores
 * sideGift, and onClick reads sideGift and bottomGift to open a store page, or else dismisses or
 * finishes the activity. Both the back key and the exit button finish the activity.
 */
package promotion.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;
import com.fenvaro.promotion.ads.widget.view.MarqueeTextView;

import java.util.ArrayList;

import androidx.core.graphics.ColorUtils;
import resources.ResourceUtils;
import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.gift.GiftTextBinder;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import promotion.GiftItem;
import promotion.GiftManager;
import promotion.ImageLoader;
import promotion.PromotionImageLoader;

public class ExitDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = ExitDialogFragment.class.getCanonicalName();
    public int orientation;
    /**
     * bindGift sets sideGift, and the no-ad branch sets bottomGift; each stays null until then,
     * and onClick checks for that before opening the store.
     */
    public GiftItem sideGift, bottomGift;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Stored so that onConfigurationChanged calls dismiss() when the orientation differs.
        orientation = getResources().getConfiguration().orientation;
        FrameLayout contentLayout = view.findViewById(R.id.content_layout);
        FrameLayout adsLayout = view.findViewById(R.id.ads_layout);
        FrameLayout adsContentLayout = view.findViewById(R.id.ads_content_layout);
        ConstraintLayout insideAdsGiftLayout = view.findViewById(R.id.inside_ads_gift_layout);
        AppCompatImageView insideAdsGiftCover = view.findViewById(R.id.inside_ads_gift_cover);
        AppCompatImageView insideAdsGiftIcon = view.findViewById(R.id.inside_ads_gift_icon);
        MarqueeTextView insideAdsGiftTitle = view.findViewById(R.id.inside_ads_gift_title);
        MarqueeTextView insideAdsGiftDescription = view.findViewById(R.id.inside_ads_gift_description_text_view);
        MarqueeButton insideAdsGiftInstallButton = view.findViewById(R.id.inside_ads_gift_install_button);
        MarqueeTextView cancelButton = view.findViewById(R.id.cancel_button);
        MarqueeTextView exitButton = view.findViewById(R.id.exit_button);
        ConstraintLayout layoutGift = view.findViewById(R.id.layout_gift);
        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        AppCompatTextView tvDescription = view.findViewById(R.id.tv_description);
        AppCompatImageView ivIcon = view.findViewById(R.id.iv_icon);
        AppCompatImageView btnIconInstall = view.findViewById(R.id.btn_icon_install);

        // When ads are removed, the gift and ad areas are both hidden, leaving only the cancel and
        // exit controls active.
        if (!GiftManager.isAdsRemoved(requireContext())) {
            //Native ads
            ((AbstractApplication) requireActivity().getApplication()).initAds();
            AdsHelper adsHelper = AdsHelper.Companion.getInstance(requireActivity().getApplication());
            FrameLayout flRoot = adsHelper.nativeAdLayout;
            // A native ad counts as ready only when the layout held by AdsHelper has children;
            // otherwise the gift fallbacks run.
            if (flRoot != null && flRoot.getChildCount() != 0) {
                boolean hasRate = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("APP_RATE", false);
                // With APP_RATE set, the side gift card shows alongside the ad, though bindGift
                // still hides it when the side list is empty. Without APP_RATE, only the ad shows.
                if (hasRate) {
                    insideAdsGiftLayout.setVisibility(View.GONE);
                    layoutGift.setVisibility(View.VISIBLE);
                    adsLayout.setVisibility(View.VISIBLE);
                } else {
                    layoutGift.setVisibility(View.GONE);
                    insideAdsGiftLayout.setVisibility(View.GONE);
                    adsLayout.setVisibility(View.VISIBLE);
                }
                adsContentLayout.setVisibility(View.VISIBLE);
                // A view can have only one parent, so the shared ad layout is detached by clearing
                // its previous parent's children before it moves into this dialog.
                if (flRoot.getParent() != null) {
                    ((ViewGroup) flRoot.getParent()).removeAllViews();
                }
                adsContentLayout.removeAllViews();
                adsContentLayout.addView(flRoot);

                // Sets the ad container's background to color 0, which is fully transparent, so
                // the dialog's own background shows through.
                View view1 = flRoot.findViewById(R.id.native_ads_layout);
                if (view1.getParent() != null && view1.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view1.getParent()).setBackgroundColor(0);
                }
                TextView headlineTextView = flRoot.findViewById(R.id.ads_headline_text_view);
                TextView bodyTextView = flRoot.findViewById(R.id.ads_body_text_view);

                // Recolors the ad headline and body with the dialog's primary and secondary text
                // colors so they match the exit dialog.
                int textColor = ResourceUtils.ColorHelper.getColor(requireContext(), R.color.promotion_exit_dialog_text_color_primary);
                int textColorSecondary = ResourceUtils.ColorHelper.getColor(requireContext(), R.color.promotion_exit_dialog_text_color_secondary);

                headlineTextView.setTextColor(textColor);
                bodyTextView.setTextColor(textColorSecondary);

                bindGift(tvTitle, tvDescription, ivIcon, btnIconInstall, layoutGift);
            } else {
                adsContentLayout.setVisibility(View.GONE);

                //Bottom Gift
                ArrayList<GiftItem> giftItems = GiftManager.bottomGiftList;
                if (giftItems != null && !giftItems.isEmpty()) {
                    layoutGift.setVisibility(View.GONE);
                    insideAdsGiftLayout.setVisibility(View.VISIBLE);
                    adsLayout.setVisibility(View.VISIBLE);

                    int size = giftItems.size();
                    int index = GiftManager.giftIndex;
                    // An out-of-range giftIndex falls back to the first item. Example: with 3
                    // gifts, giftIndex 5 picks item 0 and giftIndex 1 picks item 1.
                    if (size <= index) {
                        bottomGift = giftItems.get(0);
                    } else {
                        bottomGift = giftItems.get(index);
                    }

                    GiftTextBinder.bindTitle(insideAdsGiftTitle, GiftTextBinder.getTitleMap(requireActivity()), bottomGift.title,
                            bottomGift.title);
                    GiftTextBinder.bindDescription(insideAdsGiftDescription, GiftTextBinder.getDescriptionMap(requireActivity()), bottomGift.description,
                            bottomGift.actionText);
                    // The icon and the cover load into separate paths under iconDir; the cover's
                    // path adds a suffix, so the two images of one package never share a path.
                    // Each result reaches its view through CoverImageCallback.
                    PromotionImageLoader.load(
                            bottomGift.iconUrl, GiftManager.iconDir + bottomGift.packageName,
                            new CoverImageCallback(insideAdsGiftIcon));
                    PromotionImageLoader.load(
                            bottomGift.coverUrl, GiftManager.iconDir + bottomGift.packageName + ".icon_bannerPath",
                            new CoverImageCallback(insideAdsGiftCover));

                    insideAdsGiftInstallButton.setOnClickListener(this);
                } else {
                    layoutGift.setVisibility(View.VISIBLE);
                    //No Bottom Gift
                    insideAdsGiftLayout.setVisibility(View.GONE);
                    adsLayout.setVisibility(View.VISIBLE);
                    bindGift(tvTitle, tvDescription, ivIcon, btnIconInstall, layoutGift);
                }
            }
        } else {
            layoutGift.setVisibility(View.GONE);
            adsLayout.setVisibility(View.GONE);
        }
        // Taps on exit_layout match no branch in onClick, so they are consumed with no effect,
        // while taps on content_layout dismiss the dialog.
        view.findViewById(R.id.exit_layout).setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomExitDialog makes the back key both dismiss this fragment and finish the activity.
        return new BottomExitDialog(this, requireContext(), getTheme());
    }

    /**
     * Always shows the first side gift. A non-null bitmap returned by loadBitmap is shown at once,
     * and IconImageCallback also sets any bitmap it receives.
     */
    public final void bindGift(AppCompatTextView tvTitle, AppCompatTextView tvDescription, AppCompatImageView ivIcon, AppCompatImageView appCompatImageView,
                          ConstraintLayout layoutGift) {
        //Side Gift
        ArrayList<GiftItem> giftItems = GiftManager.sideGiftList;
        if (giftItems != null && !giftItems.isEmpty()) {
            sideGift = giftItems.get(0);

            GiftTextBinder.bindTitle(tvTitle, GiftTextBinder.getTitleMap(requireContext()), sideGift.title,
                    sideGift.title);
            GiftTextBinder.bindDescription(tvDescription, GiftTextBinder.getDescriptionMap(requireContext()), sideGift.description,
                    sideGift.actionText);
            Bitmap bitmap1 = new ImageLoader().loadBitmap(GiftManager.iconDir, sideGift, new IconImageCallback(ivIcon));
            if (bitmap1 != null) {
                ivIcon.setImageBitmap(bitmap1);
            }

            layoutGift.setOnClickListener(this);
            appCompatImageView.setOnClickListener(this);
        } else {
            // A null or empty side list hides the card, even when the caller has just made it
            // visible.
            layoutGift.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        // Exit finishes the activity. Gift taps open the store only once a gift is bound. Cancel,
        // or a tap on the content area, only dismisses.
        int id = v.getId();
        if (id == R.id.exit_button) {
            dismiss();
            requireActivity().finish();
        } else if (id == R.id.layout_gift || id == R.id.btn_icon_install) {
            if (sideGift != null) {
                // The referrer value is URL-encoded, with %3D standing for '=' and %26 for '&', so
                // the whole utm string travels as one referrer parameter.
                // GiftManager.getReferrerTag() is appended to the utm_source value.
                GiftManager.openInStore(requireActivity(),
                        sideGift.packageName, "&referrer=" + "utm_source%3Dexampleco_exit_bottom_ad_" +
                                GiftManager.getReferrerTag() + "%26utm_medium%3Dclick_download");
            }
        } else if (id == R.id.inside_ads_gift_install_button) {
            if (bottomGift != null) {
                // Uses the same referrer format as the side gift, so both gift kinds report the
                // same source.
                GiftManager.openInStore(requireActivity(),
                        bottomGift.packageName, "&referrer=" + "utm_source%3Dexampleco_exit_bottom_ad_" +
                                GiftManager.getReferrerTag() + "%26utm_medium%3Dclick_download");
            }
        } else if (id == R.id.cancel_button || id == R.id.content_layout) {
            dismiss();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation change away from the one seen in onViewCreated ends in dismiss().
        if (newConfig.orientation != orientation) {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there is saved state, dismiss() runs instead of restoring the dialog. Only a fresh
        // creation applies the exit style through X0.
        if (savedInstanceState != null) {
            //Recreated from saved state
            dismiss();
        } else {
            setStyle(STYLE_NORMAL, R.style.Promotion_Dialog_Bottom_Exit);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A touch outside the dialog window cancels it.
            dialog.setCanceledOnTouchOutside(true);
            Window window = getDialog().getWindow();
            if (window != null) {
                int color = ResourceUtils.ColorHelper.getColor(getDialog().getContext(), R.color.promotion_exit_dialog_background_color);
                int backgroundColor = ColorUtils.setAlphaComponent(
                        color, 51);
                window.setNavigationBarColor(backgroundColor);
                window.setNavigationBarColor(color);
            }
        }
        // The view is inflated without attaching it to container; the DialogFragment places it
        // inside the dialog.
        return inflater.inflate(R.layout.layout_dialog_bottom_exit, container, false);
    }
}
