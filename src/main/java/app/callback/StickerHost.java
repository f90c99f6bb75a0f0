package app.callback;

import app.download.model.Sticker;

/** Where a sticker tapped in the sticker panel goes: the editor puts its picture on the canvas. */
public interface StickerHost {
    void onStickerSelected(Sticker sticker);
}
