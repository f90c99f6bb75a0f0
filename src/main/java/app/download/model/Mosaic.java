package app.download.model;

/**
 * A row of the `Mosaic` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class Mosaic extends BaseSticker {
    public int mosaicType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean isHot;
    public String mosaicHeightThumb;
    public int mosaicId;

    public Mosaic(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
