package model;

/**
 * One tab of the shop's title row: its text resource.
 */
public class ShopTitle {
    public int title;
}
