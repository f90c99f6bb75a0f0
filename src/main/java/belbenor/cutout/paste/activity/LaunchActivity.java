/*
 * Splash screen built on BaseSplashActivity: it names MainActivity as the main activity class,
 * does nothing in onPrepare, and for its main action opens PrivacyActivity with the privacy policy
 * address in the "privacy_url" extra.
 */
package belbenor.cutout.paste.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import belbenor.cutout.paste.MainActivity;

import net.fenvaro.android.xmlparser.PrivacyActivity;

import app.splash.BaseSplashActivity;

public class LaunchActivity extends BaseSplashActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onPrepare() {

    }

    @Override
    public final Class getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public final void onMainAction() {
        Intent intent = new Intent(LaunchActivity.this, PrivacyActivity.class);
        if (!TextUtils.isEmpty("https://privacy.example/policy")) {
            intent.putExtra("privacy_url", "https://privacy.example/policy");
        }
        startActivity(intent);
    }
}
