package app.download.model;

/**
 * A row of the `FreeSticker` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class FreeSticker extends BaseSticker {
    public int freeType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean isHot;

    public FreeSticker(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
