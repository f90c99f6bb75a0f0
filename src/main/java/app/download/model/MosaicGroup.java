package app.download.model;

/**
 * A row of the `MosaicGroup` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class MosaicGroup extends BaseSticker {
    public String storeImg;
    public boolean needPay;
    public int mosaicType;
    public int position;
    public String bgColor;
    public String enName;

    public MosaicGroup(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
