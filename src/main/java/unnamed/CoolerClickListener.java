/*
 * Click handler that MainActivityBinding attaches to the cooler button; once the debouncing base
 * class has filtered repeated taps, each accepted click calls MainActivity.cooler().
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import daldetra.phonemaster.tool.coolermaster.activity.MainActivity;

class CoolerClickListener extends DebouncingOnClickListener {
    final MainActivity activity;
    final MainActivityBinding binding;

    CoolerClickListener(MainActivityBinding outer, MainActivity activity) {
        this.binding = outer;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.cooler();
    }
}
