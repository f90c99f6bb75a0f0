package app.download.model;

/**
 * A row of the `FontGroup` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class FontGroup extends BaseSticker {
    public String storeImg;
    public boolean needPay;
    public int fontType;
    public int position;
    public String bgColor;
    public String enName;

    public FontGroup(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
