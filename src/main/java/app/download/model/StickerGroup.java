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
    /** Not columns: whether the group ships with the app, and its "new" badge. */
    public boolean isLocal;
    public boolean showRedDot;

    public StickerGroup(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }

    /** The group's name is its file name. */
    public String getName() {
        return fileName;
    }

    public boolean isIsLocal() {
        return isLocal;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setDisplayImg(String displayImg) {
        this.displayImg = displayImg;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setModelImg(String modelImg) {
        this.modelImg = modelImg;
    }

    public void setName(String name) {
        this.fileName = name;
    }

    public void setNeedPayToUse(boolean needPay) {
        this.needPay = needPay;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setShopPosition(int shopPosition) {
        this.shopPosition = shopPosition;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public void setStickerSize(int stickerSize) {
        this.stickerSize = stickerSize;
    }

    public void setStoreImg(String storeImg) {
        this.storeImg = storeImg;
    }
}
