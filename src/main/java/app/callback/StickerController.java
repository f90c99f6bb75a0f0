package app.callback;

/** The editor's side of its sticker panel. */
public interface StickerController {
}
