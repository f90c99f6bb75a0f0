/*
 * Declares the data operations on downloaded editing resources. It covers lookups by id, download
 * path, file name or group name. It also covers single and batch inserts, updates and deletes for
 * cutout backgrounds and their groups, stencils and stencil groups, fonts, mosaics, stickers and
 * sticker groups, cutouts, cutout layers and free stickers. Callers see only these signatures, so
 * what each method does on a missing row or a duplicate is decided by the implementing class.
 */
package app.download.dao;

import app.download.model.Cutout;
import app.download.model.CutoutBackgroundEntity;
import app.download.model.CutoutBackgroundGroupEntity;
import app.download.model.CutoutLayer;
import app.download.model.CutoutStencil;
import app.download.model.CutoutStencilGroup;
import app.download.model.Font;
import app.download.model.FreeSticker;
import app.download.model.Mosaic;
import app.download.model.Sticker;
import app.download.model.StickerGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The DAO of download-db (DownLoadDatabase.getDownloadDao()); DownloadDaoImpl implements it.
 */
public interface BackgroundDatabase {
    /**
     * The raw ArrayList and List parameters here and further down are not type-checked by the
     * compiler, so callers must pass lists of the matching entity.
     */
    void deleteCutoutBackgrounds(ArrayList cutoutBackground);
    void deleteByGroupName(String type);
    void insertCutoutBackgrounds(ArrayList cutoutBackground);
    CutoutBackgroundEntity getCutoutBackgroundById(long id);
    CutoutStencil getCutoutStencilById(long id);
    Font getFontByDownloadPath(String downloadPath);
    Font getFontById(long id);
    Mosaic getMosaicByDownloadPath(String downloadPath);
    Sticker getStickerById(long id);
    StickerGroup getStickerGroupById(long id);
    StickerGroup getStickerGroupByFileName(String fileName);
    ArrayList getStickersByGroupName(String groupName);
    void insertCutoutBackground(CutoutBackgroundEntity cutoutBackground);
    void insertCutoutStencil(CutoutStencil cutoutStencil);
    void insertFont(Font stencilGroup);
    void insertCutoutLayerPlaceholder(FreeSticker layer);
    void insertMosaic(Mosaic delete);
    void insertCutoutLayer(CutoutLayer cutoutLayer);
    void insertCutout(Cutout layer);
    void insertSticker(Sticker cutout);
    void insertStickerGroup(StickerGroup image);
    void deleteStickerGroups(ArrayList stickerGroup);
    void deleteStickers(List sticker);
    CutoutBackgroundGroupEntity getGroupById(long id);
    CutoutStencilGroup getCutoutStencilGroupById(long id);
    void insertGroups(List<CutoutBackgroundGroupEntity> groups);
    void updateGroups(List<CutoutBackgroundGroupEntity> groups);
    void insertBackground(CutoutBackgroundEntity background);
    void updateBackgrounds(List<CutoutBackgroundEntity> backgrounds);
    void insertCutoutStencilGroups(List<CutoutStencilGroup> groups);
    void updateCutoutStencilGroups(List<CutoutStencilGroup> groups);
    void insertStencil(CutoutStencil stencil);
    void updateCutoutStencil(CutoutStencil stencil);
    void updateCutoutStencils(List<CutoutStencil> stencils);
    void insertStickerGroups(List<StickerGroup> groups);
    void updateStickerGroups(List<StickerGroup> groups);
    void removeStickerGroups(List<StickerGroup> groups);
    void insertNewSticker(Sticker sticker);
    void insertNewFont(Font font);
    void updateSticker(Sticker sticker);
    void updateStickers(List<Sticker> stickers);
    void removeStickers(List<Sticker> stickers);
    /**
     * Returns LiveData, so the group reaches callers through observers instead of as a direct
     * return value.
     */
    androidx.lifecycle.LiveData<StickerGroup> queryStickerGroupByName(String fileName);
}
