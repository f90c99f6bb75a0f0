package app.download.model;

/**
 * A row of the `CutoutBackground` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class CutoutBackgroundEntity extends BaseSticker {
    public int cutoutBackgroundType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean isHot;
    public String cutoutGroupName;
    public String thumbHigh;
    public int width;
    public int height;

    public CutoutBackgroundEntity(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
