package com.google.gson.internal;

import android.app.Activity;
import android.content.Intent;

import app.util.UiUtils;
import belbenor.cutout.paste.activity.Cutout2BackgroundActivity;
import config.BackgroundData;
import result.CutoutResult;

/**
 * Takes a finished cutout on to the background editor: the cut-out picture's path, whether the
 * background the cutout screen was opened with is to be set, and that background. The cutout's
 * parameters wait in UiUtils.sHelper for the editor's panels.
 */
public class CutoutHandler {
    public static void showResult(Activity activity, String path, CutoutResult result, boolean setBackground, BackgroundData data) {
        UiUtils.sHelper = result;
        Intent intent = new Intent(activity, Cutout2BackgroundActivity.class);
        intent.putExtra("imagePath", path);
        intent.putExtra("key_background_default_set_background", setBackground);
        if (data != null) {
            intent.putExtra("key_shop_fileName", data.shopFileName);
            intent.putExtra("key_background_title", data.backgroundTitle);
            intent.putExtra("key_stencil_background_position", data.stencilBackgroundPosition);
            intent.putExtra("key_background_radio", data.backgroundRadio);
            intent.putExtra("key_is_show_background_fragment", data.showBackgroundFragment);
            intent.putExtra("key_background_hide_edge", data.hideEdge);
            intent.putExtra("isImmediatelyBackground", data.immediatelyBackground);
            intent.putExtra("isFromBackground", data.fromBackground);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
