package app.download.model;

/**
 * A row of the `SplicingGroup` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class SplicingGroup extends BaseSticker {
    public String storeImg;
    public boolean needPay;
    public int splicingType;
    public int position;
    public String bgColor;
    public String enName;

    public SplicingGroup(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
