package app.download.model;

/**
 * A row of the `CutoutBackgroundGroup` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class CutoutBackgroundGroupEntity extends BaseSticker {
    public String storeImg;
    public boolean needPay;
    public int cutoutBackgroundType;
    public int position;
    public String bgColor;
    public String enName;

    public CutoutBackgroundGroupEntity(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
