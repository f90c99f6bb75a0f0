/*
 * Thin host around ShopFragment. onCreate reads the same launch extras as ShopActivity, styles the
 * bars and background, and adds the fragment unless one was restored. The fragment holds the
 * user's pick, which onActivityResult reads back when it returns the chosen photo to the caller.
 * Gift data updates refresh the badge and the options menu.
 */
package com.fenvaro.cutoutbackgroud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cutout.ui.ShopFragment;

import promotion.DataListener;
import promotion.GiftManager;

import java.util.ArrayList;
import java.util.List;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

import app.util.UiUtils;

import base.EditorActivity;

/**
 * Hosts ShopFragment. The launch extras are passed on as fragment arguments under the same
 * keys.
 */
public class ShopCutoutActivity extends EditorActivity implements DataListener, View.OnClickListener {

    /**
     * The caller's request code, -1 when absent; it is forwarded to the fragment and used to
     * accept the photo-pick result.
     */
    public int requestCode;

    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public LinearLayoutCompat mainLayout;
    public boolean showEditorButton = false;

    public String styleType = "default";
    public String titleStyle = "Dark";

    public int interceptSize = 0;

    /**
     * Set in onCreate on both the fresh and the restored path; onActivityResult reads the pick
     * from it.
     */
    public ShopFragment shopFragment;

    /**
     * Only the back button registers this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_shop);

        Intent param = getIntent();
        if (param != null) {
            requestCode = param.getIntExtra("key_shop_request_code", -1);
            showEditorButton = param.getBooleanExtra("key_shop_show_editor_button", false);
            // As in ShopActivity, a missing style extra gives null and skips both styling branches
            // below.
            styleType = param.getStringExtra("key_shop_style_type");
            titleStyle = param.getStringExtra("key_title_style");
            interceptSize = param.getIntExtra("key_intercept_Size", 0);
        }
        backButton = findViewById(R.id.iv_shop_back);
        titleView = findViewById(R.id.tv_shop_title);
        GiftSwitchView giftSwitchView = findViewById(R.id.cutout_setting_gif);
        mainLayout = findViewById(R.id.ll_shop_cutout_main);

        backButton.setOnClickListener(this);


        if ("default".equals(styleType)) {
            UiUtils.setBarColors(this, getResources().getColor(R.color.bg_background_bg_color));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.bg_background_bg_black_color));
            backButton.clearColorFilter();
            titleView.setTextColor(Color.WHITE);
        } else if ("white".equals(styleType)) {
            UiUtils.setSystemBars(this, Color.WHITE, Color.WHITE);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.bg_shop_background_color));
            backButton.setColorFilter(Color.BLACK);
            titleView.setTextColor(Color.BLACK);
        }
        FragmentManager fm = getSupportFragmentManager();
        // After recreation, the fragment manager has already restored the fragment in the
        // container. It is reused, and the method returns before a second copy can be added on
        // top.
        if (savedInstanceState != null && fm.findFragmentById(R.id.cutout_shop_fragment) instanceof ShopFragment) {
            shopFragment = (ShopFragment) fm.findFragmentById(R.id.cutout_shop_fragment);
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ShopFragment fragment = new ShopFragment();
        shopFragment = fragment;
        Bundle args = new Bundle();
        args.putInt("key_shop_request_code", requestCode);
        args.putString("key_shop_style_type", styleType);
        args.putBoolean("key_shop_show_editor_button", showEditorButton);
        args.putString("key_title_style", titleStyle);
        args.putInt("key_intercept_Size", interceptSize);
        fragment.setArguments(args);
        // add operation (1) into the fragment container
        ft.add(R.id.cutout_shop_fragment, fragment);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * As ShopActivity: once a photo is picked under the shop's request code, the pick made on the
     * shop's pages goes back to the caller with the first picked path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // key-select-uris must be present and key-select-paths non-empty; otherwise the screen
        // stays open.
        if (resultCode == RESULT_OK && requestCode == this.requestCode && data.hasExtra("key-select-uris")) {
            List<String> paths = data.getStringArrayListExtra("key-select-paths");
            if (paths != null && paths.size() > 0) {
                // Reusing the launch intent sends the caller's original extras back together with
                // the pick.
                Intent intent = getIntent();
                intent.putExtra("key_shop_image_uri", paths.get(0));
                intent.putExtra("key_shop_fileName", shopFragment.fileName);
                intent.putExtra("key_background_title", shopFragment.backgroundTitle);
                intent.putExtra("key_stencil_background_position", shopFragment.stencilPosition);
                intent.putExtra("key_radio_size", shopFragment.radioSize);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Same gift handling as ShopActivity: store the list, refresh the badge, rebuild the options
     * menu.
     */
    @Override
    public void onDataChanged(ArrayList arrayList) {
        GiftManager.updateGifts(arrayList);
        GiftManager.refreshBadge(this);
        invalidateOptionsMenu();
    }
}
