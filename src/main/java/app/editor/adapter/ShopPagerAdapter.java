/*
 * Turns a list of ShopPage entries into pager pages, handing each page's stored fragment its group
 * name, request code, intercept size and the shared style type as arguments whenever the pager
 * asks for that page.
 */
package app.editor.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import model.ShopPage;

public final class ShopPagerAdapter extends FragmentStatePagerAdapter {


    public ArrayList items = new ArrayList();


    public String styleType;


    public ShopPagerAdapter(FragmentManager fm, ArrayList pages, String styleType) {
        super(fm);

        this.styleType = styleType;
        if (pages != null) {
            items.clear();
            items.addAll(pages);
        }
    }

    @Override
    public final int getCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public final Fragment getItem(int position) {
        // Returns the fragment held in the page rather than a new one, replacing its arguments on
        // each call.
        ShopPage shopPage = (ShopPage) items.get(position);
        Fragment fragment = shopPage.fragment;
        Bundle args = new Bundle();
        args.putString("key_group_name", shopPage.groupName);
        args.putInt("key_shop_request_code", shopPage.requestCode);
        args.putString("key_shop_style_type", styleType);
        args.putInt("key_intercept_Size", shopPage.interceptSize);
        fragment.setArguments(args);

        return fragment;
    }
}
