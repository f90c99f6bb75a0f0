/*
 * Shows the privacy policy in a WebView that fills the screen, titled from resources, loading the
 * address passed in the launching intent.
 */
package net.fenvaro.android.xmlparser;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * Shows the privacy policy at the address given as "privacy_url".
 */
public class PrivacyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.fenvaro_setting_privacypolicy_title);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("privacy_url");
        // Without the extra, the page stays blank instead of failing.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
