/*
 * Supplies one StickerDetailFragment page per StickerGroup, passing the group's fileName as the
 * "groupName" argument and also using it as the page title. With no groups set, the pager has no
 * pages.
 */
package app.editor.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import app.download.model.StickerGroup;
import app.sticker.StickerDetailFragment;

public final class StickerGroupPagerAdapter extends FragmentPagerAdapter {
    public List<StickerGroup> groups;

    public StickerGroupPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final long getItemId(int i) {
        List<StickerGroup> list = this.groups;
        return list != null ? list.get(i).id : (long) i;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        super.destroyItem(viewGroup, i, obj);
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        List<StickerGroup> list = this.groups;
        return list != null ? list.get(i).fileName : null;
    }

    @Override
    public final Fragment getItem(int i) {
        List<StickerGroup> list = this.groups;
        if (list == null) {
            return null;
        }
        boolean notNegative = i >= 0;
        // An index outside the list yields no fragment.
        if (!(notNegative & (i < list.size()))) {
            return null;
        }
        String title = this.groups.get(i).fileName;
        Fragment fragment = new StickerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupName", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final int getCount() {
        List<StickerGroup> list = this.groups;
        return list != null ? list.size() : 0;
    }

    @Override
    public final int getItemPosition(Object obj) {
        // -2 is POSITION_NONE and -1 POSITION_UNCHANGED, so after notifyDataSetChanged each
        // StickerDetailFragment page is dropped and rebuilt through getItem.
        return obj instanceof StickerDetailFragment ? -2 : -1;
    }
}
