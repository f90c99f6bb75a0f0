package promotion;

import java.util.ArrayList;

/**
 * Told when the promotion list has been loaded.
 */
public interface DataListener {
    void onDataChanged(ArrayList list);
}
