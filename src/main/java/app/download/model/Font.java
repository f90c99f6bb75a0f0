package app.download.model;

/**
 * A row of the `Font` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class Font extends BaseSticker {
    public int fontType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean isHot;
    public String fontName;
    public int shopPosition;

    public Font(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
