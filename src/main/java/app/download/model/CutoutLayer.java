package app.download.model;

/**
 * A row of the `PosterSticker` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class CutoutLayer extends BaseSticker {
    public int posterType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean isHot;

    public CutoutLayer(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
