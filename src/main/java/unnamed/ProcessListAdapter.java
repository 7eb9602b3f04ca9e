/*
 * Builds list rows for running processes. Each row shows the process icon and display name, its
 * CPU time and resident non-shared memory read through ProcessState for its pid, and a tinted
 * checkbox. The box is checked when the process is not excluded. A row view the list passes back
 * is reused instead of inflated again, so every field and the click listener are reset on each
 * bind.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.belvilio.af.util.StringUtil;
import com.github.belvilio.systempanel.data.Exclusions;
import com.github.belvilio.systempanel.data.ProcessData;
import com.github.belvilio.systempanel.device.ProcessState;

import daldetra.phonemaster.tool.coolermaster.R;

public class ProcessListAdapter extends BaseListAdapter<ProcessData> {


    Context context;

    public ProcessListAdapter(Context context) {
        super(context, R.layout.item_process_runnning);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows are inflated only when the list has no view to reuse.
            convertView = LayoutInflater.from(getAdapterContext()).inflate(getItemLayoutId(), null);
        }

        final ProcessData processData = getItem(position);

        ImageView iv_app = (ImageView) ViewFinder.find(convertView, R.id.iv_app);
        final TextView tv_app_name = (TextView) ViewFinder.find(convertView, R.id.tv_app_name);
        TextView tv_cpu_usage = (TextView) ViewFinder.find(convertView, R.id.tv_cpu_usage);
        TextView tv_ram_usage = (TextView) ViewFinder.find(convertView, R.id.tv_ram_usage);
        AppCompatCheckBox cb_app_excluded = (AppCompatCheckBox) ViewFinder.find(convertView, R.id.cb_app_excluded);
        // The tint is applied again on every bind, including reused rows.
        CheckBoxTintHelper.tintCheckBoxes(getAdapterContext(), cb_app_excluded);

        // A new ProcessState is created for the row's pid on every bind.
        ProcessState state = new ProcessState(processData.getPid());

        iv_app.setImageDrawable(processData.getIcon());
        tv_app_name.setText(processData.getDisplayName());
        tv_cpu_usage.setText(StringUtil.formatDHMS(state.getCpuTime(), true));
        tv_ram_usage.setText(StringUtil.formatMemory(state.getResidentNonSharedMemory()));


        // a checked box means the process is not excluded
        if (Exclusions.isExcluded(context, processData.getProcessName())) {
            // setChecked does not fire the click listener, so showing the stored state here writes
            // nothing back to Exclusions.
            cb_app_excluded.setChecked(false);
        } else {
            cb_app_excluded.setChecked(true);

        }

        // Each bind replaces the listener; otherwise a reused row would keep a listener for the
        // item it showed before.
        cb_app_excluded.setOnClickListener(new ExcludeClickListener(this,processData));

        return convertView;
    }

}
