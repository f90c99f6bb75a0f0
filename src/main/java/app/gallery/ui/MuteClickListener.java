/*
 * Toggles video mute on the detail screen. It flips the owner's mute flag, updates the button and
 * saves the choice to shared preferences. It then applies the choice to the player and takes or
 * releases audio focus to match.
 */
package app.gallery.ui;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;

import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;

import kotlin.jvm.internal.Intrinsics;

import prefs.PreferencesHolder;

public final class MuteClickListener implements View.OnClickListener {
    public final CameraDetailFragment owner;
    public final PlayerController playerController;

    public MuteClickListener(CameraDetailFragment owner, PlayerController playerController) {
        this.owner = owner;
        this.playerController = playerController;
    }

    @Override
    public final void onClick(View it) {
        int requestNone = CameraDetailFragment.REQUEST_NONE;
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        Intrinsics.checkNotNullParameter(this.playerController, "$playerController");
        // The flag is flipped first and read back from the owner afterwards, so every step below
        // sees the new state.
        boolean muted = this.owner.isMuted ^= true;

        View muteButton = this.owner.muteButton;
        if (muteButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMuteBtn");
            throw null;
        } else {
            // The button is selected when sound is on, which is the opposite of the mute flag.
            muteButton.setSelected(!muted);
            PreferencesHolder preferences = this.owner.preferences;
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.getSharedPreferences().edit();
                editor.putBoolean("key-video-play-mute", this.owner.isMuted);
                editor.apply();
                this.playerController.setMuted(this.owner.isMuted);
                AudioManager audioManager;
                // Focus is requested only when sound is now on and the player is playing; muting,
                // or a player that is not playing, releases focus instead. 3 and 1 are the
                // platform's music stream and full-focus gain values, and the null listener means
                // focus changes are not reported back.
                if (!this.owner.isMuted && this.playerController.isPlaying()) {
                    audioManager = this.owner.audioManager;
                    if (audioManager != null) {
                        audioManager.requestAudioFocus((AudioManager.OnAudioFocusChangeListener)null, 3, 1);
                    }
                } else {
                    audioManager = this.owner.audioManager;
                    if (audioManager != null) {
                        audioManager.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener)null);
                    }
                }

            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mSharePreferenceManager");
                throw null;
            }
        }
    }
}
