package app.download.model;

/**
 * A row of the `PosterGroup` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class PosterGroup extends BaseSticker {
    public String storeImg;
    public boolean needPay;
    public int posterType;
    public int position;
    public String bgColor;
    public String enName;

    public PosterGroup(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
