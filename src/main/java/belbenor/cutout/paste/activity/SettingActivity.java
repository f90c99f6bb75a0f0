/*
 * Settings screen with rows for sharing, feedback, rating, an update check and the privacy policy,
 * plus a version label and a banner ad. onCreate binds the views and routes their clicks to
 * onClick. The back arrow goes through the back dispatcher, so it reaches the same callback as the
 * system back key, registered in attachBaseContext. The banner container is hidden on resume once
 * ads are removed and is released in onDestroy, and gift list updates arrive through
 * onDataChanged.
 */
package belbenor.cutout.paste.activity;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import base.EditorActivity;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import promotion.DataListener;
import promotion.GiftManager;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;
import net.fenvaro.android.xmlparser.update.UpdateManager;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import rating.RateHelper;

import app.util.UiUtils;

public class SettingActivity extends EditorActivity implements View.OnClickListener, DataListener {

    public LinearLayout privacyLayout;
    public LinearLayout removeAdLayout;
    public LinearLayout updateLayout;
    public LinearLayout rateLayout;
    public LinearLayout shareLayout;
    public AppCompatImageView backButton;
    public AppCompatTextView versionText;
    public LinearLayout feedbackLayout;
    public LinearLayout adContainer;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The callback is tied to this activity's lifecycle; back first tries to show an
        // interstitial ad, and the screen finishes here only when showInterstitialAd returns
        // false.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                if (!AdsHelper.getInstance(getApplication()).showInterstitialAd(SettingActivity.this, "", true, null)) {
                    finish();
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setBarColors(this, getResources().getColor(R.color.theme_color));
        setContentView(R.layout.activity_setting);
        privacyLayout = findViewById(R.id.ll_setting_privacy);
        removeAdLayout = findViewById(R.id.ll_setting_remove_ad);
        updateLayout = findViewById(R.id.ll_setting_update);
        rateLayout = findViewById(R.id.ll_setting_rate);
        shareLayout = findViewById(R.id.ll_setting_share);
        backButton = findViewById(R.id.iv_setting_back);
        versionText = findViewById(R.id.tv_setting_version);
        feedbackLayout = findViewById(R.id.ll_setting_feedback);
        adContainer = findViewById(R.id.ll_ad_view);
        GiftSwitchView giftSwitchView = findViewById(R.id.cutout_setting_gif);

        backButton.setOnClickListener(this);
        removeAdLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        TextView versionView = versionText;
        String versionName = "";
        StringBuilder builder = new StringBuilder("");
        // If the package lookup throws, versionName stays empty and the label shows an empty
        // string; a null versionName would be appended as the text "null".
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        versionView.setText(builder.append(versionName).toString());
        // The banner is loaded into adContainer on every create, whether or not ads have been
        // removed; in that case onResume hides it afterwards.
        AdsHelper.loadBanner(AdsHelper.getInstance(getApplication()), this, adContainer, "", -1, 16);
    }

    // Receives the gift list and refreshes the options menu
    @Override
    public final void onDataChanged(ArrayList arrayList) {
        // The new list is stored before the badge refresh and the menu invalidation, so both see
        // it; invalidateOptionsMenu makes the menu be rebuilt.
        GiftManager.updateGifts(arrayList);
        GiftManager.refreshBadge(this);
        invalidateOptionsMenu();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, so ads removed while another screen was open hide the banner
        // when the user comes back.
        if (GiftManager.isAdsRemoved(this) && adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The banner is destroyed while adContainer still refers to it; the field is nulled only
        // afterwards, so these two steps must stay in this order.
        AdsHelper.getInstance(getApplication()).destroyBannerAd(adContainer);
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting_back:
                // Routes through the dispatcher instead of calling finish(), so the back arrow
                // also goes through the interstitial callback.
                getOnBackPressedDispatcher().onBackPressed();
                break;
            case R.id.ll_setting_share:
                // Opens the system chooser with a plain-text share of the app's store listing
                // address.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=photo.eraser.cutout.cut.paste.photo.photoeditor");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.fenvaro_whichShare)));
                break;
            case R.id.ll_setting_feedback:
                Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                intent.putExtra("ui_mode", 1);
                startActivity(intent);
                break;
            case R.id.ll_setting_rate:
                RateHelper.showRateDialog(SettingActivity.this);
                break;
            case R.id.ll_setting_update:
                // A new UpdateManager is created on each tap of the update row.
                UpdateManager updateManager = new UpdateManager();
                updateManager.checkInAppUpdate(this);
                break;
            case R.id.ll_setting_privacy:
                // Same privacy intent as the splash screen's main action.
                Intent intent2 = new Intent(SettingActivity.this, PrivacyActivity.class);
                if (!TextUtils.isEmpty("https://privacy.example/policy")) {
                    intent2.putExtra("privacy_url", "https://privacy.example/policy");
                }
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
