/*
 * Holds a stencil group's store image, English name, background colour, order, type and pay flag.
 * Each setter assigns one field unchanged, and setNeedPayToUse writes needPay.
 */
package app.download.model;

/**
 * A row of the `CutoutStencilGroup` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class CutoutStencilGroup extends BaseSticker {
    public String storeImg;
    public boolean needPay;
    public int cutoutStencilType;
    public int position;
    public String bgColor;
    public String enName;

    /**
     * Only the three BaseSticker values are set here. The group's own fields stay 0, false or null
     * until their setters run.
     */
    public CutoutStencilGroup(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCutoutStencilType(int cutoutStencilType) {
        this.cutoutStencilType = cutoutStencilType;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setNeedPayToUse(boolean needPay) {
        this.needPay = needPay;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStoreImg(String storeImg) {
        this.storeImg = storeImg;
    }
}
