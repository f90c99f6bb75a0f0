package app.download.model;

/**
 * A row of the `SplicingSticker` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class Cutout extends BaseSticker {
    public int splicingType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean isHot;
    public boolean isSvg;

    public Cutout(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
