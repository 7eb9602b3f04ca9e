package daldetra.phonemaster.tool.coolermaster.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.github.tallezo.cpu.anim.core.Anim;
import com.github.tallezo.cpu.anim.core.AnimCompleteListener;

import butterknife.internal.Finder;
import daldetra.phonemaster.tool.coolermaster.R;
import unnamed.CoolDownView;
import unnamed.ScanActivityBinding;
import unnamed.ScanCompleteRunnable;

/**
 * The launcher screen: scans the CPU with a sound and the cool-down view, then opens the main
 * screen.
 */
public class ScanActivity extends BaseActivity {
    public View light1;
    public View light2;
    public LinearLayout downView;

    private ScanActivityBinding<ScanActivity> binding;
    private CoolDownView scanView;
    private MediaPlayer player;
    private ObjectAnimator light1Animator;
    private ObjectAnimator light2Animator;

    public static CoolDownView getScanView(ScanActivity activity) {
        return activity.scanView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        binding = new ScanActivityBinding<>(this, Finder.ACTIVITY, this);
        scanView = (CoolDownView) findViewById(R.id.cool_down_view);

        player = MediaPlayer.create(this, R.raw.scan_sound);
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
        scanView.startAnimation(new AnimCompleteListener() {
            @Override
            public void onComplete(Anim animation) {
                scanView.post(new ScanCompleteRunnable(ScanActivity.this, player));
            }
        });
        downView.post(new Runnable() {
            @Override
            public void run() {
                // The lights sweep the content in opposite directions.
                light1Animator = sweep(light1, 0, downView.getHeight());
                light2Animator = sweep(light2, downView.getHeight(), 0);
            }
        });
    }

    private static ObjectAnimator sweep(View light, float fromY, float toY) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(light, "translationY", fromY, toY);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        return animator;
    }

    @Override
    protected void onDestroy() {
        if (light1Animator != null) {
            light1Animator.cancel();
            light2Animator.cancel();
        }
        binding.unbind();
        super.onDestroy();
    }
}
