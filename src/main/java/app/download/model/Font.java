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
    /** The font list's view of the row (not stored): the name shown, 1 while the font is still remote (0 once on
     *  this device), 1 while its download runs, where it comes from, and a bundled thumbnail (0 for none). */
    public String name;
    public int location;
    public int downloading;
    public String url;
    public int resId;

    public Font(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
