/*
 * Keeps the thumbnail strip's highlighted item in step with the help pager's current page.
 */
package app.help;

import androidx.viewpager.widget.ViewPager;

public final class HelpPageChangeListener implements ViewPager.OnPageChangeListener {

    public final HelpDialog dialog;

    public HelpPageChangeListener(HelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageSelected(int position) {
        // Refresh both the previously and the newly selected thumbnail.
        int prev = this.dialog.adapter.selectedPosition;
        this.dialog.adapter.selectedPosition = position;
        // Example: moving from page 0 to page 2 rebinds item 0, then item 2; if both positions are
        // equal, the same item is refreshed twice.
        this.dialog.adapter.notifyItemChanged(prev);
        this.dialog.adapter.notifyItemChanged(this.dialog.adapter.selectedPosition);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public final void onPageScrollStateChanged(int state) {}
}
