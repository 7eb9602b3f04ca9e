package daldetra.phonemaster.tool.coolermaster.activity;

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
    private ValueAnimator lightsAnimator;

    public static CoolDownView getScanView(ScanActivity activity) {
        return activity.scanView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        binding = new ScanActivityBinding<>(this, Finder.ACTIVITY, this);
        scanView = findViewById(R.id.cool_down_view);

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
        // The lights sweep the content in opposite directions.
        lightsAnimator = ValueAnimator.ofFloat(0f, 1f);
        lightsAnimator.setDuration(1500);
        lightsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightsAnimator.setRepeatMode(ValueAnimator.REVERSE);
        lightsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (Float) animation.getAnimatedValue() * downView.getHeight();
                light1.setTranslationY(y);
                light2.setTranslationY(downView.getHeight() - y);
            }
        });
        lightsAnimator.start();
    }

    @Override
    protected void onDestroy() {
        lightsAnimator.cancel();
        if (player != null) {
            player.release();
        }
        binding.unbind();
        super.onDestroy();
    }
}
