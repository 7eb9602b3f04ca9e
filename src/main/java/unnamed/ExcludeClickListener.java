/*
 * Click handler for a process row's checkbox. It reads the box state after the click: a checked
 * box clears the process's exclusion and an unchecked box sets it, stored by process name through
 * Exclusions.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.github.belvilio.systempanel.data.Exclusions;
import com.github.belvilio.systempanel.data.ProcessData;

class ExcludeClickListener implements View.OnClickListener {
    final ProcessListAdapter adapter;

    final ProcessData item;

    ExcludeClickListener(ProcessListAdapter adapter, ProcessData item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The cast holds because ProcessListAdapter attaches this listener only to an
        // AppCompatCheckBox, which is a CheckBox.
        if (((CheckBox) view).isChecked()) {
            Exclusions.setExcluded(adapter.context,item.getProcessName(),false);
        } else {
            Exclusions.setExcluded(adapter.context,item.getProcessName(),true);
        }
    }
}
