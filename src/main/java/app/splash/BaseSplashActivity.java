/*
 * Base launcher activity that shows either a terms-of-service screen or a short loading splash
 * before opening the main activity, fitting ads in between. onCreate sets up the window and app
 * config and runs onPrepare, then setupSplashView reads the is_splash_show_again preference. When
 * it is true, the terms text is built and the activity waits for Start or Exit; otherwise a
 * progress bar appears and a SplashCountDownTimer starts. The timer polls isAdReady and ends
 * through finishWithAd, while onPause and onResume cancel and recreate it.
 */
package app.splash;

import promotion.PreferenceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.TermsScrollTopRunnable;
import androidx.appcompat.widget.f1_2;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import appconfig.SplashConfig;
import resources.ResourceUtils;
import span.LinkClickSpan;
import base.EditorActivity;
import requestconfig.RequestParams;
import requestparams.RequestParamsFactory;
import requestlistener.RequestListener;
import adsrequest.AdsTaskExecutor;
import adsrequest.AdsLoadTask;
import adsrequest.AdsRequestRunner;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public abstract class BaseSplashActivity extends EditorActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
    }
    public RelativeLayout containerLayout;
    /**
     * Length of the timer restarted in onResume, and the margin SplashCountDownTimer subtracts
     * from splashDuration before allowing an early exit: with the defaults, 3200 - 200 = 3000.
     */
    public long resumeDuration = 200;
    public ScrollView termsScrollView;
    public TextView termsTextView;
    public Button startButton;
    public Button exitButton;
    public SplashCountDownTimer splashTimer;
    /**
     * Set once a splash timer has been created; onPause and onResume only manage the timer when it
     * is true.
     */
    public boolean timerStarted = false;
    /**
     * Holds the preference value read in setupSplashView; when it is false, onWindowFocusChanged
     * starts ad loading.
     */
    public boolean showSplash = false;
    /**
     * Checked by onCreate, setupSplashView and loadAds; onCreate resets it to false for a
     * SplashConfig application, and onPrepare runs after that reset.
     */
    public boolean loadingStarted = false;
    public boolean adsShown = false;
    /**
     * Set only in the debug-mode branch of loadAds; SplashCountDownTimer ends the splash early for
     * lack of ads only when this is true.
     */
    public boolean adsRequested = false;
    public long splashDuration = 3200;

    /**
     * With allowsFatJar true, either a ready interstitial or a ready app-open ad counts; with
     * false, only an app-open ad does. For example, a ready interstitial with no app-open ad gives
     * true and false respectively.
     */
    public static boolean isAdReady(BaseSplashActivity baseSplashActivity, boolean allowsFatJar) {
        if (allowsFatJar) {
            AdsHelper helper = AdsHelper.Companion.initialize(baseSplashActivity.getApplication());
            if (!helper.isInterstitialAdReady()
                    && !AdsHelper.Companion.initialize(baseSplashActivity.getApplication()).isAppOpenAdReady(baseSplashActivity)) {
                return false;
            }
        } else if (!AdsHelper.Companion.initialize(baseSplashActivity.getApplication()).isAppOpenAdReady(baseSplashActivity)) {
            return false;
        }
        return true;
    }

    /**
     * Prefers an app-open ad to an interstitial. In the app-open case the ad is shown before
     * finish; in the interstitial case finish comes first and the ad is requested afterward. With
     * neither ready, it only launches and finishes.
     */
    public static void finishWithAd(BaseSplashActivity baseSplashActivity) {
        if (AdsHelper.Companion.initialize(baseSplashActivity.getApplication()).isAppOpenAdReady(baseSplashActivity)) {
            baseSplashActivity.launchMainActivity();
            AdsHelper context = AdsHelper.Companion.initialize(baseSplashActivity.getApplication());
            AdsHelper.onAppForground(context, baseSplashActivity);
            baseSplashActivity.finish();
        } else if (AdsHelper.Companion.initialize(baseSplashActivity.getApplication()).isInterstitialAdReady()) {
            baseSplashActivity.launchMainActivity();
            baseSplashActivity.finish();
            AdsHelper context = AdsHelper.Companion.initialize(baseSplashActivity.getApplication());
            context.showInterstitialAd(baseSplashActivity, "", true, null);
        } else {
            baseSplashActivity.launchMainActivity();
            baseSplashActivity.finish();
        }
    }

    public abstract Class<? extends Activity> getMainActivityClass();

    public void onPrepare() {
    }

    /**
     * Marks the helper's request executor as started under that executor's lock, then submits an
     * AdsLoadTask built from fresh request parameters to the runner's executor.
     */
    public final void loadAds() {
        if (!this.loadingStarted) {
            AdsHelper context = AdsHelper.Companion.initialize(getApplication());
            AdsTaskExecutor requestExecutor = context.requestExecutor;
            RequestParams requestParams = RequestParamsFactory.create(context.application);
            f1_2 updateListener = new f1_2();
            RequestListener requestListener = new RequestListener();
            synchronized (requestExecutor.lock) {
                requestExecutor.started = true;
            }
            AdsRequestRunner runner = requestExecutor.runner;
            runner.executor.execute(new AdsLoadTask(runner, this, requestParams, updateListener, requestListener));
            // Only in debug mode does this prepare the helper, set adsRequested, load a banner
            // when no interstitial is ready or loading, and request a rewarded ad.
            if (context.isDebugMode()) {
                AdsHelper.Companion.initialize(getApplication()).prepare();
                this.adsRequested = true;
                if (!AdsHelper.Companion.initialize(getApplication()).isInterstitialAdReady()
                        && !AdsHelper.Companion.initialize(getApplication()).isAdLoading()) {
                    AdsHelper context2 = AdsHelper.Companion.initialize(getApplication());
                    AdsHelper.loadBannerAd(context2, this);
                }
                AdsHelper context3 = AdsHelper.Companion.initialize(getApplication());
                AdsHelper.asyncLoadRewardedAd(context3);
            }
        }
    }

    public final void setupSplashView() {
        // The preference defaults to true when absent, so a first launch shows the terms screen.
        boolean booleanValue = ((Boolean) PreferenceUtils.get(this, "is_splash_show_again", Boolean.TRUE)).booleanValue();
        this.showSplash = booleanValue;
        if (booleanValue) {
            setContentView((int) R.layout.activity_launcher);
            this.containerLayout = (RelativeLayout) findViewById(R.id.container_layout);
            this.termsScrollView = (ScrollView) findViewById(R.id.term_of_service_scroll_view);
            this.termsTextView = (TextView) findViewById(R.id.term_of_service_content_text_view);
            this.startButton = (Button) findViewById(R.id.start_button);
            this.exitButton = (Button) findViewById(R.id.exit_button);
            TextView textView = this.termsTextView;
            TermsLinkClickListener termsLinkClickListener = new TermsLinkClickListener(this);
            Context context = textView.getContext();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String string = context.getString(R.string.fenvaro_setting_privacypolicy_title);
            // Puts the privacy policy title into the terms sentence, then finds where it landed so
            // only that substring becomes a link. For example, a title of length 14 found at index
            // 9 spans 9 to 23.
            String format = String.format(context.getString(R.string.promotion_term_of_service_privacy_policy), string);
            int indexOf = format.indexOf(string);
            int length = string.length() + indexOf;
            spannableStringBuilder.append(format);
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not join
            // the link, color or underline.
            spannableStringBuilder.setSpan(new LinkClickSpan(termsLinkClickListener, textView), indexOf, length, 33);
            int color = ResourceUtils.ColorHelper.getColor(context, R.color.splashPrivacyTextColor);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color), indexOf, length, 33);
            spannableStringBuilder.setSpan(new UnderlineSpan(), indexOf, length, 33);
            List asList = Arrays.asList(context.getResources().getTextArray(R.array.promotion_terms_of_service_permissions));
            ArrayList arrayList = new ArrayList(asList);
            // The permissions heading and list are added only when the resource array has entries,
            // and StyleSpan(1) makes just the heading bold.
            if (!arrayList.isEmpty()) {
                spannableStringBuilder.append("\n\n");
                int length2 = spannableStringBuilder.length();
                spannableStringBuilder.append(context.getString(R.string.promotion_term_of_service_permission));
                spannableStringBuilder.setSpan(new StyleSpan(1), length2, spannableStringBuilder.length(), 33);
                spannableStringBuilder.append("\n\n");
                for (int i = 0; i < arrayList.size(); i++) {
                    // Items are numbered only when there are several, with blank lines between
                    // items but none after the last. Two items give "1. A", a blank line, then "2.
                    // B"; a single item is shown bare.
                    if (arrayList.size() > 1) {
                        spannableStringBuilder.append(String.valueOf(i + 1)).append(". ");
                    }
                    spannableStringBuilder.append((CharSequence) arrayList.get(i));
                    if (i != arrayList.size() - 1) {
                        spannableStringBuilder.append("\n\n");
                    }
                }
            }
            textView.setText(spannableStringBuilder);
            // LinkMovementMethod lets the LinkClickSpan receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            this.termsScrollView.post(new TermsScrollTopRunnable(4, this));
            this.startButton.setOnClickListener(this);
            this.exitButton.setOnClickListener(this);
            // Shows and animates the container only when it is not already visible, so a repeated
            // call does not replay the animation.
            if (this.containerLayout.getVisibility() != 0) {
                this.containerLayout.setVisibility(View.VISIBLE);
                this.containerLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_translate));
            }
        } else {
            // The bar is added only while loading has not started, but the countdown below starts
            // either way.
            if (!this.loadingStarted) {
                // Full-width (-1), wrap-content (-2) indeterminate bar, pinned to the bottom by
                // gravity 80, with margins taken from dimension resources.
                ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(ResourceUtils.ColorHelper.getColor(this, R.color.promotion_launch_loading_tint_color)));
                progressBar.setIndeterminate(true);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
                layoutParams.gravity = 80;
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.promotion_loading_view_margin_bottom);
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.promotion_loading_view_margin_horizontal);
                layoutParams.setMarginStart(dimensionPixelSize);
                layoutParams.setMarginEnd(dimensionPixelSize);
                setContentView(progressBar, layoutParams);
            }
            this.splashTimer = new SplashCountDownTimer(this, this.splashDuration);
            this.splashTimer.start();
            this.timerStarted = true;
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Treats a RESULT_OK (-1) return for request code 4369 as done and opens the main
        // activity.
        if (i == 4369 && i2 == -1) {
            launchMainActivity();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start_button) {
            // Blocking further clicks keeps a second tap from launching the main activity twice.
            view.setClickable(false);
            // Remember that the terms screen has been accepted
            Boolean value = Boolean.FALSE;
            // Because value is a Boolean, only the putBoolean branch runs, storing false under the
            // key setupSplashView checks.
            String simpleName = value.getClass().getSimpleName();
            SharedPreferences.Editor editor = getSharedPreferences("music_share_date", 0).edit();
            if ("String".equals(simpleName)) {
                editor.putString("is_splash_show_again", (String) (Object) value);
            } else if ("Integer".equals(simpleName)) {
                editor.putInt("is_splash_show_again", (Integer) (Object) value);
            } else if ("Boolean".equals(simpleName)) {
                editor.putBoolean("is_splash_show_again", false);
            } else if ("Float".equals(simpleName)) {
                editor.putFloat("is_splash_show_again", (Float) (Object) value);
            } else if ("Long".equals(simpleName)) {
                editor.putLong("is_splash_show_again", (Long) (Object) value);
            }
            editor.apply();
            loadAds();
            launchMainActivity();
            finish();
        } else if (view.getId() == R.id.exit_button) {
            // Exit closes the splash and releases the ad helper instead of opening the main
            // activity.
            finish();
            AdsHelper.getInstance(getApplication()).release();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = Build.VERSION.SDK_INT;
        // Clears FLAG_TRANSLUCENT_NAVIGATION, lays content out stably behind the navigation bar
        // (768), and lets the window draw a transparent bar background (Integer.MIN_VALUE).
        getWindow().clearFlags(134217728);
        getWindow().getDecorView().setSystemUiVisibility(768);
        getWindow().addFlags(Integer.MIN_VALUE);
        getWindow().setNavigationBarColor(0);
        // On API 28 and up, mode 1 lets content extend into a short-edge display cutout.
        if (i >= 28) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = 1;
            getWindow().setAttributes(attributes);
        }
        if (getApplication() instanceof AbstractApplication) {
            AbstractApplication abstractApplication = (AbstractApplication) getApplication();
            abstractApplication.setAppConfig();
        }
        if (getApplication() instanceof SplashConfig) {
            SplashConfig splashConfig = (SplashConfig) getApplication();
            splashConfig.apply();
            this.loadingStarted = false;
            this.splashDuration = 3200;
        }
        onPrepare();
        // The normal path builds the splash view. Otherwise the terms screen is skipped, and
        // setting showSplash keeps focus changes from loading ads.
        if (!this.loadingStarted) {
            setupSplashView();
            return;
        }
        this.showSplash = true;
        this.splashTimer = new SplashCountDownTimer(this, this.splashDuration);
        this.splashTimer.start();
        this.timerStarted = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SplashCountDownTimer splashCountDownTimer = this.splashTimer;
        // Cancelling here keeps a pending timer from launching the main activity after this
        // activity is gone.
        if (splashCountDownTimer != null) {
            splashCountDownTimer.cancel();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.timerStarted) {
            SplashCountDownTimer splashCountDownTimer = this.splashTimer;
            if (splashCountDownTimer != null) {
                // Cancelling and clearing the timer stops its onFinish from firing while paused
                // and signals onResume to start a new one.
                splashCountDownTimer.cancel();
                this.splashTimer = null;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts with resumeDuration rather than the remaining time, so a return ends the splash
        // within about 200. With a 200 timer, every tick already passes the 3000 early-exit
        // threshold.
        if (this.timerStarted && this.splashTimer == null) {
            this.splashTimer = new SplashCountDownTimer(this, this.resumeDuration);
            this.splashTimer.start();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (z) {
            // 5894 combines hide-navigation, fullscreen, stable and full-layout flags with
            // immersive sticky, reapplied on each focus gain.
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        // Without the terms screen, ads start loading on the first focus gain, and adsShown
        // prevents repeats.
        if (!this.showSplash && !this.adsShown) {
            loadAds();
            this.adsShown = true;
        }
    }

    public abstract void onMainAction();

    public final void launchMainActivity() {
        startActivity(new Intent(this, getMainActivityClass()));
        // Passing 0 for both animations makes the switch to the main activity instant.
        overridePendingTransition(0, 0);
    }
}
