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

    /** 1 while the files are not downloaded (downloadState becomes 2 once they are); not stored. */
    public int getNeedDownload() {
        return downloadState == 2 ? 0 : 1;
    }

    public void setNeedDownload(int needDownload) {
        if (needDownload == 1 && downloadState == 2) {
            downloadState = 0;
        }
    }

    public CutoutBackgroundEntity(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
