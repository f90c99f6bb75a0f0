package app.download.model;

/**
 * A row of the `FreeGroup` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class FreeGroup extends BaseSticker {
    public String storeImg;
    public boolean needPay;
    public int freeType;
    public int position;
    public String bgColor;
    public String enName;

    public FreeGroup(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
