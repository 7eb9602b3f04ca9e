package unnamed;

import android.view.View;

/**
 * Finds the child views of a list row.
 */
public class ViewFinder {

    public static View find(View row, int id) {
        // Null when the row has no view with this id.
        return row.findViewById(id);
    }
}
