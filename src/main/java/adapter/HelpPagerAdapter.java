/*
 * Gives the ViewPager one FIT_CENTER ImageView per HelpItem, creating it when the page is needed
 * and removing it when the pager drops it.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import model.HelpItem;

/**
 * The help pages, one picture each.
 */
public class HelpPagerAdapter extends PagerAdapter {
    public final Context context;
    public final ArrayList items;

    public HelpPagerAdapter(Context context, ArrayList items) {
        this.context = context;
        // Keeps the caller's list itself, not a copy.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(((HelpItem) items.get(position)).imageRes);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the view added in instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
}
