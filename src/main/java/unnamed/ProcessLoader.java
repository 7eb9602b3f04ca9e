package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.github.belvilio.systempanel.data.ProcessData;
import com.github.belvilio.systempanel.data.ProcessDataQuery;
import com.github.tallezo.cpu.common.listener.CompletionEvent;
import com.github.tallezo.cpu.common.listener.CompletionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the running processes into a list's ProcessListAdapter.
 */
public class ProcessLoader {

    /**
     * Fills the adapter in ProcessData's order, then calls the listener, if any, once the delay has
     * passed.
     */
    public static void load(Context context, ListView listView, long delayMs,
                            final CompletionListener listener) {
        // The list must already hold a ProcessListAdapter; any other adapter throws
        // ClassCastException.
        ProcessListAdapter adapter = (ProcessListAdapter) listView.getAdapter();
        // Copied into a new list so the sort works on a list this method owns.
        List<ProcessData> processes = new ArrayList<>(new ProcessDataQuery(context).update(true));
        Collections.sort(processes);
        adapter.getItems().clear();
        adapter.getItems().addAll(processes);
        adapter.notifyDataSetChanged();
        // The adapter is filled at once; only the listener waits, running on the main thread after
        // delayMs.
        if (listener != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(new CompletionEvent());
                }
            }, delayMs);
        }
    }
}
