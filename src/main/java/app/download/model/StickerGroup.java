package app.download.model;

/**
 * A row of the `StickerGroup` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class StickerGroup extends BaseSticker {
    public String storeImg;
    public boolean needPay;
    public int type;
    public long position;
    public String bgColor;
    public String enName;
    public long downloadTime;
    public int shopPosition;
    public String displayImg;
    public String modelImg;
    public int stickerSize;

    public StickerGroup(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }
}
