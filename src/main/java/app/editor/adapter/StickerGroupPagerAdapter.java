package app.editor.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.h0_2;
import androidx.fragment.app.m0_2;

import java.util.List;

import app.download.model.StickerGroup;
import app.sticker.StickerDetailFragment;

public final class StickerGroupPagerAdapter extends m0_2 {
    public List<StickerGroup> groups;

    public StickerGroupPagerAdapter(h0_2 fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final long m(int i) {
        List<StickerGroup> list = this.groups;
        // The group id is used when groups is set; without groups the position stands in.
        return list != null ? list.get(i).id : (long) i;
    }

    @Override
    public final void a(ViewGroup viewGroup, int i, Object obj) {
        super.a(viewGroup, i, obj);
    }

    @Override
    public final CharSequence e(int i) {
        List<StickerGroup> list = this.groups;
        return list != null ? list.get(i).title : null;
    }

    @Override
    public final androidx.fragment.app.p l(int i) {
        List<StickerGroup> list = this.groups;
        if (list == null) {
            return null;
        }
        // A missing list or an index outside 0..size-1 returns null instead of a fragment. The
        // fragment only receives the group title under "groupName".
        boolean notNegative = i >= 0;
        if (!(notNegative & (i < list.size()))) {
            return null;
        }
        String title = this.groups.get(i).title;
        androidx.fragment.app.p fragment = new StickerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupName", title);
        fragment.O0(bundle);
        return fragment;
    }

    @Override
    public final int c() {
        List<StickerGroup> list = this.groups;
        return list != null ? list.size() : 0;
    }

    @Override
    public final int d(Object obj) {
        // StickerDetailFragment instances give -2, every other object -1.
        return obj instanceof StickerDetailFragment ? -2 : -1;
    }
}
