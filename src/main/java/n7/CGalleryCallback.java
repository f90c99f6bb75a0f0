package n7;

import android.app.Activity;
import android.content.Intent;

import com.fenvaro.aicutoutlib.SolsaRexLibraryActivity;

import model.MediaItem;

/**
 * The host app's side of the gallery: a picture the viewer's Edit hands over opens in the cut-out
 * editor, from the activity the item was bound to, as the main screen opens a picked photo.
 */
public class CGalleryCallback {
    public void onEditImage(MediaItem item) {
        Activity activity = item.getActivityRef() != null ? item.getActivityRef().get() : null;
        if (activity == null) return;
        Intent intent = new Intent(activity, SolsaRexLibraryActivity.class);
        intent.putExtra("SaveType", 3);
        intent.putExtra("isUri", false);
        intent.putExtra("imagePath", item.getPath());
        activity.startActivity(intent);
    }
}
