/*
 * Shows a bottom-sheet rating dialog that may also show one promoted app (a "gift") or a shared
 * native ad beneath the five stars. onViewCreated finds the views and reads the mode from
 * GiftManager: all-in-one mode shows only rating, gift-only mode shows the gift when the list is
 * non-empty, and otherwise installed-app checks plus the presence of a loaded ad decide, with a
 * random draw when both qualify. onClick handles every tap: low stars stage a rating for the rate
 * button, high stars go straight to the store, and the gift views open the gift's store page. The
 * dialog closes itself when the device rotates or when it is restored from saved state.
 */
package promotion.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import androidx.core.graphics.ColorUtils;
import net.fenvaro.android.xmlparser.gift.GiftTextBinder;
import promotion.GiftItem;
import promotion.GiftManager;
import promotion.ImageLoader;
import resources.ResourceUtils;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;
import utils.AppUtils;
import utils.StoreUtils;

public class BottomRateDialog extends DialogFragment implements View.OnClickListener {

    public static final String canonicalName = BottomRateDialog.class.getCanonicalName();

    public ConstraintLayout giftLayout;
    public Group rateGroup;
    public MarqueeButton rateButton;
    public LottieAnimationView animationView;
    public ArrayList<View> starViews;
    public SparseIntArray starDrawables;
    public ArrayList<GiftItem> gifts;
    public GiftItem currentGift;
    public SharedPreferences sharedPreferences;
    /**
     * Orientation captured in onViewCreated; onConfigurationChanged compares against it.
     */
    public int orientation;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any rotation away from the orientation the view was built in closes the dialog instead
        // of rebuilding it.
        if (newConfig.orientation != orientation){
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must be recorded before any configuration change can arrive, so it is the first step of
        // view setup.
        orientation = getResources().getConfiguration().orientation;
        FrameLayout contentLayout = view.findViewById(R.id.layout_content);
        FrameLayout adsContentLayout = view.findViewById(R.id.ads_content_layout);
        View separateView = view.findViewById(R.id.separate_view);
        rateGroup = view.findViewById(R.id.group_rate);
        Group starGroup = view.findViewById(R.id.group_star);
        AppCompatImageView star1View = view.findViewById(R.id.iv_1_star);
        AppCompatImageView star2View = view.findViewById(R.id.iv_2_star);
        AppCompatImageView star3View = view.findViewById(R.id.iv_3_star);
        AppCompatImageView star4View = view.findViewById(R.id.iv_4_star);
        AppCompatImageView star5View = view.findViewById(R.id.iv_5_star);
        animationView = view.findViewById(R.id.animation_view);
        giftLayout = view.findViewById(R.id.layout_gift);
        AppCompatTextView titleTextView = view.findViewById(R.id.tv_title);
        AppCompatTextView descriptionTextView = view.findViewById(R.id.tv_description);
        AppCompatImageView iconImageView = view.findViewById(R.id.iv_icon);
        rateButton = view.findViewById(R.id.btn_rate);
        MarqueeButton exitButton = view.findViewById(R.id.btn_exit);
        MarqueeButton installButton = view.findViewById(R.id.btn_install);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        boolean allIn1Mode = GiftManager.isAllInOneMode(requireContext());
        // Holds GiftManager's shared list itself, so later reads see whatever that list holds at
        // the time.
        gifts = GiftManager.gifts;

        List<View> starList = Arrays.asList(star1View, star2View, star3View, star4View, star5View);

        rateGroup.setVisibility(View.VISIBLE);

        // Right-to-left layouts get the animation mirrored horizontally by a negative X scale.
        if (StoreUtils.isRtl(requireContext())) {
            animationView.setScaleX(-1f);
        }
        // Copied into a mutable list whose order, 1 to 5 stars, gives each star its index for
        // onClick.
        starViews = new ArrayList<>(starList);
        starDrawables = new SparseIntArray();
        starDrawables.put(0, R.drawable.ic_rating_1_star);
        starDrawables.put(1, R.drawable.ic_rating_2_star);
        starDrawables.put(2, R.drawable.ic_rating_3_star);
        starDrawables.put(3, R.drawable.ic_rating_4_star);
        starDrawables.put(4, R.drawable.ic_rating_5_star);
        animationView.addAnimatorListener(new HideGroupAnimatorListener(this, starGroup));

        for (View starView : starViews) {
            starView.setOnClickListener(this);
        }

        // Exactly one of the three modes lays out the lower part; all-in-one is checked first, so
        // it wins if gift-only is also set.
        if (allIn1Mode) {
            //只会弹出评分框
            giftLayout.setVisibility(View.GONE);
            adsContentLayout.setVisibility(View.GONE);
            separateView.setVisibility(View.INVISIBLE);

        } else if (GiftManager.isGiftOnlyMode(requireContext())) {

            // With no gifts there is nothing to bind, so the gift panel and the divider are
            // hidden.
            if (gifts == null || gifts.isEmpty()) {
                //没有礼物悬浮窗
                giftLayout.setVisibility(View.GONE);
                separateView.setVisibility(View.INVISIBLE);
            } else {
                //有礼物悬浮窗
                separateView.setVisibility(View.VISIBLE);
                bindGiftView(titleTextView, descriptionTextView, iconImageView, installButton);
            }
            adsContentLayout.setVisibility(View.GONE);

        } else {
            FrameLayout nativeAdsLayout = AdsHelper.Companion.getInstance(requireActivity().getApplication()).nativeAdLayout;
            // An ad counts as ready only when the shared layout exists and already has child
            // views.
            boolean hasAd = nativeAdsLayout != null && nativeAdsLayout.getChildCount() > 0;

            boolean shouldShowGift = false;
            if (gifts == null || gifts.isEmpty()) {
            } else {
                boolean installed = false;
                // The loop stops at the first gift that is not installed, so installed ends true
                // only when every gift is installed; for gifts A (installed) and B (not installed)
                // it ends false and the gift is shown.
                for (GiftItem gift : gifts) {
                    installed = AppUtils.isAppInstalled(requireActivity(), gift.packageName);
                    if (!installed) break;
                }
                shouldShowGift = !installed;
            }
            //只有广告框
            if (!shouldShowGift && hasAd) {
                showAdsView(nativeAdsLayout, adsContentLayout);
                giftLayout.setVisibility(View.GONE);
                separateView.setVisibility(View.VISIBLE);
            } else if (!hasAd && shouldShowGift) {
                //只有礼物悬浮窗
                bindGiftView(titleTextView, descriptionTextView, iconImageView, installButton);
                adsContentLayout.setVisibility(View.GONE);
                separateView.setVisibility(View.VISIBLE);
            } else if (shouldShowGift) {
                //礼物和广告框
                separateView.setVisibility(View.VISIBLE);
                // Roughly seven times in ten the ad wins over the gift
                int r = new Random(System.currentTimeMillis()).nextInt(10);
                if (r + 1 > 3) {
                    showAdsView(nativeAdsLayout, adsContentLayout);
                    giftLayout.setVisibility(View.GONE);
                } else {
                    //有可展示的礼物
                    bindGiftView(titleTextView, descriptionTextView, iconImageView, installButton);
                    adsContentLayout.setVisibility(View.GONE);
                }
            } else {
                //只有评分
                giftLayout.setVisibility(View.GONE);
                adsContentLayout.setVisibility(View.GONE);
                separateView.setVisibility(View.INVISIBLE);
            }
        }

        View layoutExit = view.findViewById(R.id.layout_exit);

        layoutExit.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public BottomRateDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() may be null, and then no window settings are applied.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            Window window = getDialog().getWindow();
            if (window != null) {
                int dialogBackgroundColor = ResourceUtils.ColorHelper.getColor(getDialog().getContext(), R.color.promotion_exit_dialog_background_color);
                // The navigation bar is tinted with the dialog background color so the bar blends
                // with the sheet.
                window.setNavigationBarColor(ColorUtils.setAlphaComponent(dialogBackgroundColor, 51));
                window.setNavigationBarColor(dialogBackgroundColor);
            }
        }
        return inflater.inflate(R.layout.layout_dialog_bottom_rate, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is dismissed at once rather than styled and shown again.
        if (savedInstanceState != null) {
            dismiss();
        } else setStyle(STYLE_NORMAL, R.style.Promotion_Dialog_Bottom_Exit);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ExitDialog(this, requireContext(), getTheme());
    }

    /**
     * Fills the gift panel from the first gift in the list and wires its click targets to onClick.
     */
    public void bindGiftView(AppCompatTextView titleTextView, AppCompatTextView descriptionTextView,
                              AppCompatImageView iconImageView, MarqueeButton installButton) {
        // Empty or missing gift list leaves the panel untouched.
        if (gifts == null || gifts.isEmpty()) return;
        boolean installed = false;
        // Same all-installed test as in onViewCreated: the panel is visible unless every gift's
        // package is installed.
        for (GiftItem gift : gifts) {
            installed = AppUtils.isAppInstalled(requireActivity(), gift.packageName);
            if (!installed) break;
        }
        giftLayout.setVisibility(installed ? View.GONE : View.VISIBLE);
        // The first list entry is used even if it is one of the installed apps; onClick reads it
        // for the store link.
        currentGift = gifts.get(0);
        // Title and description come from text maps looked up by the gift's keys, with the gift's
        // defaults passed as fallback.
        HashMap<String, String> titleContentMap = GiftTextBinder.getTitleMap(requireContext());
        GiftTextBinder.bindTitle(titleTextView, titleContentMap, currentGift.textKey, currentGift.textKey);
        HashMap<String, String> descriptionContentMap = GiftTextBinder.getDescriptionMap(requireContext());
        GiftTextBinder.bindDescription(descriptionTextView, descriptionContentMap, currentGift.descriptionKey, currentGift.descriptionDefault);
        //获取app图标
        ImageLoader mImageLoader = new ImageLoader();
        // The loader gets a callback for the icon view; a non-null return is applied right away.
        Bitmap cacheBitmap = mImageLoader.loadBitmap(GiftManager.iconDir, currentGift, new IconImageCallback(iconImageView));
        if (cacheBitmap != null) {
            iconImageView.setImageBitmap(cacheBitmap);
        }
        // Both the panel and the install button route to the same btn_install/layout_gift branch
        // in onClick.
        giftLayout.setOnClickListener(this);
        installButton.setOnClickListener(this);
    }

    /**
     * Moves the shared native ad layout into this dialog's ad slot, recolors its text and overlays
     * a small ad label.
     */
    public void showAdsView(FrameLayout adsView, FrameLayout adsContentLayout) {
        // A view can have only one parent, so the ad is detached first; removeAllViews clears
        // every child of that previous parent, not just the ad.
        if (adsView.getParent() != null) {
            ((ViewGroup) adsView.getParent()).removeAllViews();
        }
        adsContentLayout.removeAllViews();
        adsContentLayout.addView(adsView);
        // The background of the ad's inner layout's parent is cleared so the dialog background
        // shows through.
        View adLayout = adsView.findViewById(R.id.native_ads_layout);
        if (adLayout.getParent() != null && adLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) adLayout.getParent()).setBackgroundColor(Color.TRANSPARENT);
        }
        TextView headlineView = adsView.findViewById(R.id.ads_headline_text_view);
        TextView bodyView = adsView.findViewById(R.id.ads_body_text_view);
        int primaryColor = ResourceUtils.ColorHelper.getColor(requireContext(), R.color.promotion_exit_dialog_text_color_primary);
        int secondaryColor = ResourceUtils.ColorHelper.getColor(requireContext(), R.color.promotion_exit_dialog_text_color_secondary);
        headlineView.setTextColor(primaryColor);
        bodyView.setTextColor(secondaryColor);
        // Added after the ad with top-end gravity, so it draws over the ad's corner as a label
        // with horizontal padding from resources.
        AppCompatTextView appCompatTextView = new AppCompatTextView(adsContentLayout.getContext(), null);
        appCompatTextView.setText(R.string.ad);
        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        appCompatTextView.setTextColor(Color.WHITE);
        appCompatTextView.setBackgroundResource(R.drawable.drawable_bg_bottom_rate_dialog_ads);
        int ps = adsContentLayout.getResources().getDimensionPixelSize(R.dimen.rate_dialog_ads_padding);
        appCompatTextView.setPadding(ps, 0, ps, 0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.END;
        adsContentLayout.addView(appCompatTextView, lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ratings of one to three stars are only staged: the rate button is enabled and must be
        // tapped to submit.
        if (id == R.id.iv_1_star ||
                id == R.id.iv_2_star ||
                id == R.id.iv_3_star) {
            rateButton.setEnabled(true);
            // A running hint animation is hidden and stopped as soon as the user picks a star.
            if (animationView.isAnimating()) {
                animationView.setVisibility(View.INVISIBLE);
                animationView.cancelAnimation();
            }
            // Selecting index i marks stars 0..i; tapping the third star (index 2) selects the
            // first three and stores 2 as the button tag.
            int index = starViews.indexOf(v);
            for (int i = 0; i < starViews.size(); i++) {
                starViews.get(i).setSelected(i <= index);
            }
            rateButton.setTag(index);
        } else if (id == R.id.iv_4_star ||
                id == R.id.iv_5_star) {
            // Four or five stars open the store review flow when a store is available, else the
            // app's store page, then mark the app as rated and close.
            if (StoreUtils.isStoreAvailable(requireActivity().getApplication())) {
                AppUtils.rateInStore(requireActivity());
            } else {
                AppUtils.openStorePage(requireActivity(), requireContext().getPackageName());
            }
            Toast.makeText(requireContext(), R.string.fenvaro_rate_feedback_message, Toast.LENGTH_SHORT).show();
            sharedPreferences.edit().putBoolean("APP_RATE", true).apply();
            dismiss();
        } else if (id == R.id.btn_rate) {
            // A null tag means no star was staged, so the user is prompted instead of the dialog
            // closing.
            if (rateButton.getTag() != null) {
                int rate = (int) rateButton.getTag();
                // Only the lower ratings are recorded here
                if (rate < starViews.size() - 2) {
                    Toast.makeText(requireContext(), R.string.rate_submitted, Toast.LENGTH_SHORT).show();
                    sharedPreferences.edit().putBoolean("APP_RATE", true).apply();
                }
                dismiss();
            } else {
                Toast.makeText(requireContext(), R.string.dialog_fivestar_sub, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.layout_content) {
            dismiss();
        } else if (id == R.id.btn_exit) {
            // The exit button closes the dialog and also finishes the hosting activity.
            dismiss();
            requireActivity().finish();
        } else if (id == R.id.btn_install ||
                id == R.id.layout_gift) {
            // Nothing happens until bindGiftView has set currentGift.
            if (currentGift != null) {
                // The referrer is a URL-encoded query fragment with GiftManager's referrer tag
                // inserted in the middle.
                String referrer = new StringBuilder("&referrer=utm_source%3Dexample_exit_bottom_ad_")
                        .append(GiftManager.getReferrerTag())
                        .append("%26utm_medium%3Dclick_download").toString();
                GiftManager.openInStore(requireActivity(), currentGift.packageName, referrer);
            }
        }
    }

}
