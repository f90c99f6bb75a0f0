/*
 * Holds one stencil's stored values. For its cover, background and thumbnail it keeps a remote
 * path, a file name and a local path. Beside these sit placement values (x, y, width, height,
 * scale, rotate), stroke choices and a filter name. Download state lives in downloadState, which
 * getNeedDownload reads and setNeedDownload can reset. The setters below all assign one field
 * unchanged, several under a name that differs from the field they write.
 */
package app.download.model;

/**
 * A row of the `CutoutStencil` table of download-db: its own columns, then the download columns of BaseSticker.
 */
public class CutoutStencil extends BaseSticker {
    /**
     * Written by setType.
     */
    public int cutoutStencilType;
    public int position;
    /**
     * Written by setNeedPayToUse.
     */
    public boolean needPay;
    public int progress;
    public int downloadState;
    /**
     * Written by setHot.
     */
    public boolean isHot;
    public String cutoutGroupName;
    /**
     * Remote thumbnail path. The thumbnail's file name and local copy are kept in cutoutThumbName
     * and cutoutThumbLocalPath.
     */
    public String cutoutThumbPath;
    public String cutoutThumbHigh;
    /**
     * Remote cover path. Its file name and local copy are kept in cutoutCoverName and
     * cutoutCoverLocalPath.
     */
    public String cutoutCoverPath;
    /**
     * Remote background path. Its file name and local copy are kept in cutoutBackgroundName and
     * cutoutBackgroundLocalPath.
     */
    public String cutoutBackgroundPath;
    public int cutoutX;
    public int cutoutY;
    /**
     * Written by setTransparent.
     */
    public boolean isCutoutTransparent;
    /**
     * Written by setBackgroundColorTransparent. The colour value itself is kept in
     * cutoutBackgroundColor.
     */
    public boolean isBackgroundColor;
    public String cutoutBackgroundColor;
    public int cutoutWidth;
    public int cutoutHeight;
    public int cutoutScale;
    public String cutoutFilterName;
    public int cutoutStrokePosition;
    public String cutoutCoverLocalPath;
    public String cutoutBackgroundLocalPath;
    public String cutoutCoverName;
    public String cutoutBackgroundName;
    public String cutoutThumbName;
    public String cutoutThumbLocalPath;
    public boolean isCutoutCenter;
    public int cutoutStrokeColorPosition;
    public String cutoutStrokeColor;
    public int cutoutRotate;
    public boolean isCutoutShow;
    /** 1 when the home grid's download of this stencil failed; not stored. */
    public int failed;

    /** 1 while the files are not downloaded (downloadState becomes 2 once they are); not stored. */
    public int getNeedDownload() {
        // Only state 2 counts as downloaded. With downloadState 1 the result is still 1, so a
        // stencil whose download has not reached state 2 still reports that it needs one.
        return downloadState == 2 ? 0 : 1;
    }

    /**
     * Can only move a row back to not downloaded. Passing 1 to a row in state 2 sets state 0.
     * Passing 0, or passing 1 to a row in any other state, changes nothing, so this never marks a
     * row as downloaded.
     */
    public void setNeedDownload(int needDownload) {
        if (needDownload == 1 && downloadState == 2) {
            downloadState = 0;
        }
    }

    /**
     * Only id, downloadType and fileName are set here. Every field of this class starts at its
     * Java default (0, false or null) until it is assigned.
     */
    public CutoutStencil(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }

    /**
     * Assigns the isBackgroundColor flag. The colour string goes through setCutoutBackgroundColor
     * instead.
     */
    public void setBackgroundColorTransparent(boolean isBackgroundColor) {
        this.isBackgroundColor = isBackgroundColor;
    }

    public void setCutoutBackgroundColor(String cutoutBackgroundColor) {
        this.cutoutBackgroundColor = cutoutBackgroundColor;
    }

    public void setCutoutBackgroundLocalPath(String cutoutBackgroundLocalPath) {
        this.cutoutBackgroundLocalPath = cutoutBackgroundLocalPath;
    }

    public void setCutoutBackgroundName(String cutoutBackgroundName) {
        this.cutoutBackgroundName = cutoutBackgroundName;
    }

    public void setCutoutBackgroundPath(String cutoutBackgroundPath) {
        this.cutoutBackgroundPath = cutoutBackgroundPath;
    }

    public void setCutoutCenter(boolean isCutoutCenter) {
        this.isCutoutCenter = isCutoutCenter;
    }

    public void setCutoutCoverLocalPath(String cutoutCoverLocalPath) {
        this.cutoutCoverLocalPath = cutoutCoverLocalPath;
    }

    public void setCutoutCoverName(String cutoutCoverName) {
        this.cutoutCoverName = cutoutCoverName;
    }

    public void setCutoutCoverPath(String cutoutCoverPath) {
        this.cutoutCoverPath = cutoutCoverPath;
    }

    public void setCutoutFilterName(String cutoutFilterName) {
        this.cutoutFilterName = cutoutFilterName;
    }

    public void setCutoutGroupName(String cutoutGroupName) {
        this.cutoutGroupName = cutoutGroupName;
    }

    public void setCutoutHeight(int cutoutHeight) {
        this.cutoutHeight = cutoutHeight;
    }

    public void setCutoutRotate(int cutoutRotate) {
        this.cutoutRotate = cutoutRotate;
    }

    public void setCutoutScale(int cutoutScale) {
        this.cutoutScale = cutoutScale;
    }

    public void setCutoutShow(boolean isCutoutShow) {
        this.isCutoutShow = isCutoutShow;
    }

    public void setCutoutStrokeColor(String cutoutStrokeColor) {
        this.cutoutStrokeColor = cutoutStrokeColor;
    }

    public void setCutoutStrokeColorPosition(int cutoutStrokeColorPosition) {
        this.cutoutStrokeColorPosition = cutoutStrokeColorPosition;
    }

    public void setCutoutStrokePosition(int cutoutStrokePosition) {
        this.cutoutStrokePosition = cutoutStrokePosition;
    }

    public void setCutoutThumbHigh(String cutoutThumbHigh) {
        this.cutoutThumbHigh = cutoutThumbHigh;
    }

    public void setCutoutThumbLocalPath(String cutoutThumbLocalPath) {
        this.cutoutThumbLocalPath = cutoutThumbLocalPath;
    }

    public void setCutoutThumbName(String cutoutThumbName) {
        this.cutoutThumbName = cutoutThumbName;
    }

    public void setCutoutThumbPath(String cutoutThumbPath) {
        this.cutoutThumbPath = cutoutThumbPath;
    }

    public void setCutoutWidth(int cutoutWidth) {
        this.cutoutWidth = cutoutWidth;
    }

    public void setCutoutX(int cutoutX) {
        this.cutoutX = cutoutX;
    }

    public void setCutoutY(int cutoutY) {
        this.cutoutY = cutoutY;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    /**
     * Writes the needPay field.
     */
    public void setNeedPayToUse(boolean needPay) {
        this.needPay = needPay;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Writes the isCutoutTransparent field.
     */
    public void setTransparent(boolean isCutoutTransparent) {
        this.isCutoutTransparent = isCutoutTransparent;
    }

    /**
     * Writes cutoutStencilType, the field that holds the stencil's type.
     */
    public void setType(int cutoutStencilType) {
        this.cutoutStencilType = cutoutStencilType;
    }
}
