package tasks;

import android.app.Activity;

import promotion.GiftManager;

/**
 * Work a screen posts to run a moment after it has started; the kind selects what.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Activity activity;

    public DeferredAction(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                // The home screen has started once more: count it beside the other promotion counters.
                if (GiftManager.preferences != null && !activity.isFinishing()) {
                    GiftManager.startDialogTimes++;
                    GiftManager.preferences.edit().putInt("start_dialog_times", GiftManager.startDialogTimes).apply();
                }
                break;
            default:
                break;
        }
    }
}
