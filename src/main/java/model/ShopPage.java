package model;

import androidx.fragment.app.Fragment;

/**
 * One page of the shop's pager: its fragment, the group it lists and the codes it passes on.
 */
public class ShopPage {
    public final int requestCode;
    public final int interceptSize;
    public final Fragment fragment;
    public final String groupName;

    public ShopPage(int requestCode, int interceptSize, Fragment fragment, String groupName) {
        this.requestCode = requestCode;
        this.interceptSize = interceptSize;
        this.fragment = fragment;
        this.groupName = groupName;
    }
}
