package app.download.model;

/**
 * A row of the `Sticker` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class Sticker extends BaseSticker {
    public int type;
    public long position;
    public long lastClickTime;
    public long clickCount;
    public boolean isSvg;

    public Sticker(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }

    public void setIsSvg(boolean isSvg) {
        this.isSvg = isSvg;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }
}
