/*
 * Draws an animated CPU cool-down gauge: a filled disc, a thin ring, a progress arc with a dot at
 * its head, and a horizontal scan line moving across the disc. Below the line it draws a gradient
 * band and a bright strip of a circuit-board image, and it splits a central picture at the line
 * into a CPU-board image above and a thermometer image below. startAnimation drives progress from
 * 0 to 1. On each frame updateAngle turns progress into the geometry that onDraw reads. Most
 * layout values and both paints are static fields, so every instance shares them and the latest
 * layout or init overwrites them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.github.tallezo.cpu.anim.core.AnimCompleteListener;
import com.github.tallezo.cpu.anim.core.ValueAnim;
import com.github.tallezo.cpu.common.listener.CompletionEvent;
import com.github.tallezo.cpu.common.listener.CompletionListener;

import daldetra.phonemaster.tool.coolermaster.R;

public class CoolDownView extends View {

    /**
     * SRC_IN keeps gradient pixels only where the white disc was already drawn, clipping the scan
     * band to the circle.
     */
    private static final PorterDuffXfermode srcInMode = new PorterDuffXfermode(
            PorterDuff.Mode.SRC_IN);
    private static float diameter;
    private static float lineStroke;
    /**
     * Scan-line height in view coordinates, written by updateAngle.
     */
    private float scanY;
    private static float scanHeight;
    private static float bottom;
    private static float top;
    private static float left;
    private static float right;
    private static int centerColor;
    /**
     * Animated value in 0..1 written by CoolDownUpdateListener; static, so shared by all
     * instances.
     */
    static float progress;
    private static float radius;
    private static float thermoBottom;
    private static RectF thermoRect = new RectF();
    private static RectF arcRect;
    private static float circuitStep;
    private static RectF circleRect;
    private static Rect srcRect = new Rect();
    private static RectF dstRect = new RectF();
    private Bitmap circuitBoard;
    private Bitmap cpuBoard;
    /**
     * Each end of the scan line is pulled in by half the progress-arc stroke.
     */
    private float scanInset;
    private static float ringStroke;
    private static float hairline;
    private static int lineColor;
    private float centerX, centerY;
    private float angle, dotX, dotY;
    private Context context;
    private static float thermoTop;
    private static float thermoLeft;
    private static float thermoRight;
    private static Paint paint;
    private static Paint scanPaint;
    private LinearGradient scanGradient;
    private static int dotRadius;
    private static int scanColor;
    private static float thermoHeight;
    /**
     * The scan line is not drawn while it lies within this distance of the disc bottom.
     */
    private float minGap;
    /**
     * Cleared by finishScan to stop drawing the gradient band.
     */
    private boolean scanEnabled;
    private Bitmap thermometer;
    private Matrix matrix = new Matrix();
    private float lineX1, lineX2, lineY2;

    public CoolDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shared paint's style carries from step to step. drawRing switches it to STROKE and
        // drawArcProgress back to FILL, so drawCenter, which runs first in the next frame, still
        // fills the disc; reordering these calls changes what each one draws.
        drawCenter(canvas);
        drawRing(canvas);
        drawArcProgress(canvas);
        drawLayers(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeLayout(w, h);
        // A tiny progress of 1e-5 gives an angle of 0.0036°, which falls in the first branch of
        // updateAngle and places the scan line at about centerY + radius, the disc bottom, before
        // any animation frame arrives.
        updateAngle(1e-5f);
    }

    private void computeLayout(int w, int h) {
        centerX = w / 2.0f;
        centerY = h / 2.0f;
        //根据需求处理圆的宽，高值
        radius = centerY - DisplayUtil.dpToPx(context, 6);
        // The radius above is derived from the height alone, leaving 6dp above and below the disc;
        // the width only sets the horizontal centre.
        diameter = radius * 2;
        left = centerX - radius;
        top = centerY - radius;
        right = centerX + radius;
        bottom = centerY + radius;
        // circuitStep is the height of the bright circuit strip, and the scan band is two thirds
        // of it; a radius of 300 gives 100 and about 66.7.
        circuitStep = radius / 3;
        scanHeight = circuitStep / 1.5f;

        // The central images fill a square whose half-side is a fixed fraction of the radius; a
        // radius of 300 gives a square of about 288 pixels centred on the disc.
        float thermoWidth = 0.48039216f * radius;
        thermoHeight = thermoWidth * 2;
        thermoLeft = centerX - thermoWidth;
        thermoTop = centerY - thermoWidth;
        thermoRight = centerX + thermoWidth;
        thermoBottom = centerY + thermoWidth;
        dotRadius = DisplayUtil.dpToPx(context, 6);
        ringStroke = DisplayUtil.dpToPx(context, 6);
        hairline = DisplayUtil.dpToPx(context, 1);
        lineStroke = hairline;
        scanInset = ringStroke / 2;
        minGap = scanInset;
        circleRect.set(left, top, right, bottom);
        arcRect.set(left, top, right, bottom);
        thermoRect.set(thermoLeft, thermoTop, thermoRight, thermoBottom);
        // The gradient starts at y = diameter in the scan-ray bitmap's coordinates; getScanRay
        // translates it each frame to start at the scan line.
        scanGradient = new LinearGradient(0, diameter, 0, diameter + scanHeight,
                scanColor, ContextCompat.getColor(getContext(), R.color.cpu_scan_ray_translate_white),
                Shader.TileMode.MIRROR);
    }

    /**
     * 初始化画笔、颜色等
     * @param context context
     */
    private void init(Context context) {
        this.context = context;
        // These static paints are recreated by every constructor, so all instances draw with the
        // ones created last.
        paint = new Paint();
        paint.setAntiAlias(true);
        centerColor = ContextCompat.getColor(getContext(), R.color.cool_down_center_background_color);
        lineColor = ContextCompat.getColor(getContext(), R.color.cool_down_center_line_color);
        scanColor = ContextCompat.getColor(getContext(), R.color.cool_down_scan_circle_color);
        scanPaint = new Paint();
        scanPaint.setAntiAlias(true);
        scanPaint.setColor(Color.WHITE);
        scanEnabled = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        // The rects must exist before computeLayout calls set on them; init runs in the
        // constructor, before any onSizeChanged.
        circleRect = new RectF(0, 0, 0, 0);
        arcRect = new RectF(0, 0, 0, 0);
        thermoRect = new RectF(0, 0, 0, 0);
        // Gives scanGradient a zero-length value so it is non-null before the first layout.
        scanGradient = new LinearGradient(0, 0, 0, 0, scanColor,
                0, Shader.TileMode.MIRROR);
    }

    private void drawCenter(Canvas canvas) {
        paint.setColor(centerColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    /**
     * Converts progress 0..1 into the arc angle and a dot on the circle, measured clockwise from
     * twelve o'clock. Angle windows then set the line's height. From 0 to 60° the line rises from
     * bottom to top. From 75 to 165° it falls back to the bottom. From 195 to 300° it rises to
     * about 0.71 radius below the centre, and from 300 to 355° it continues to the top. Between
     * these windows it keeps its last position.
     */
    void updateAngle(float progress) {
        angle = progress * 360;
        dotX = (float) (centerX + radius * Math.sin(Math.toRadians(angle)));
        dotY = (float) (centerY - radius * Math.cos(Math.toRadians(angle)));
        // In each branch, x is the half-chord at the line's height, so the line ends on the
        // circle. At angle 30 the helper angle is 90°, giving y=0 and x=radius, so the line
        // crosses the centre.
        if (angle >= 0 && angle <= 60) {
            double radians = Math.toRadians(angle / 60 * 180);
            float x = (float) Math.sin(radians) * radius;
            float y = (float) Math.cos(radians) * radius;
            lineX1 = centerX - x + scanInset;
            scanY = centerY + y;
            lineX2 = centerX + x - scanInset;
            lineY2 = scanY;
        } else if (angle >= 75 && angle <= 165) {
            double radians = Math.toRadians((angle - 75) / 90 * 180);
            float x = (float) Math.sin(radians) * radius;
            float y = (float) Math.cos(radians) * radius;
            lineX1 = centerX - x + scanInset;
            scanY = centerY - y;
            lineX2 = centerX + x - scanInset;
            lineY2 = scanY;
        } else if (angle >= 195 && angle <= 300) {
            double radians = Math.toRadians((angle - 195) / 105 * 45);
            float x = (float) Math.sin(radians) * radius;
            float y = (float) Math.cos(radians) * radius;
            lineX1 = centerX - x + scanInset;
            scanY = centerY + y;
            lineX2 = centerX + x - scanInset;
            lineY2 = scanY;
        } else if (angle > 300 && angle <= 355) {
            double radians = Math.toRadians((angle - 300) / 55 * 135 + 45);
            float x = (float) Math.sin(radians) * radius;
            float y = (float) Math.cos(radians) * radius;
            lineX1 = centerX - x + scanInset;
            scanY = centerY + y;
            lineX2 = centerX + x - scanInset;
            lineY2 = scanY;
        }
    }

    /**
     * The ring is drawn with half the stroke width of the progress arc, and its round caps and
     * joins stay set for drawArcProgress.
     */
    private void drawRing(Canvas canvas) {
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(ringStroke / 2.0f);
        canvas.drawArc(arcRect, 0, 360, false, paint);
    }

    private void drawArcProgress(Canvas canvas) {
        paint.setColor(scanColor);
        paint.setStrokeWidth(ringStroke);
        canvas.save();
        canvas.rotate(-90, centerX, centerY);//将进度条的起点从0°设置到-90°，旋转90°
        canvas.drawArc(arcRect, 0, angle, false, paint);
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(dotX, dotY, dotRadius, paint);
    }

    /**
     * 绘制扫描线、CPU板与温度计图片、电路板图层
     * @param canvas canvas
     */
    private void drawLayers(Canvas canvas) {
        drawScanLine(canvas);
        drawThermometer(canvas);
        drawCircuit(canvas);
    }

    private void drawScanLine(Canvas canvas) {
        // The line takes the scan colour that drawArcProgress left on the shared paint.
        paint.setStrokeWidth(hairline);
        // Skipped near the bottom, which includes the resting position set after layout.
        if (Math.abs(scanY - bottom) > minGap) {
            canvas.drawLine(lineX1, scanY, lineX2, lineY2, paint);
        }
        if (scanEnabled) {
            float joinY1 = scanY - lineStroke;
            float joinY2 = lineStroke + scanY;
            float joinY3 = joinY2 + ringStroke;
            float shaderOffsetY = scanY - top;
            float shaderBottom = scanY + scanHeight;
            if (shaderBottom > bottom) {
                shaderBottom = bottom;
            }
            // The band is drawn only while the line, one stroke above it and a ring stroke below
            // it, lie strictly between the disc's top and bottom.
            if (joinY1 > top && joinY3 < bottom) {
                // Source rows are the band's rows in scan-ray bitmap coordinates, trimmed by
                // lineStroke at each end; the destination runs down from the line by scanHeight,
                // clipped at the disc bottom.
                srcRect.set(0, (int) (lineStroke + shaderOffsetY), (int) diameter, (int) (scanHeight + shaderOffsetY - lineStroke));
                dstRect.set(left, scanY, right, shaderBottom);
                Bitmap ray = getScanRay();
                canvas.drawBitmap(ray, srcRect, dstRect, null);
            }
        }
    }

    /**
     * Nothing is drawn until both images have decoded.
     */
    private void drawThermometer(Canvas canvas) {
        Bitmap cpu = getCpuBoard();
        Bitmap thermo = getThermometer();
        if (cpu != null && thermo != null) {
            // With the line below the square, the whole CPU image shows; with the line at or above
            // the square's top, the whole thermometer shows.
            if (scanY >= thermoBottom) {
                canvas.drawBitmap(cpu, null, thermoRect, null);
            } else if (scanY < thermoBottom && scanY > thermoTop) {
                float thermoOffsetY = scanY - thermoTop;
                int width = cpu.getWidth();
                int height = cpu.getHeight();
                int y = (int) (thermoOffsetY / thermoHeight * height);
                srcRect.set(0, 0, width, y);
                dstRect.set(thermoLeft, thermoTop, thermoRight, scanY);
                canvas.drawBitmap(cpu, srcRect, dstRect, null);
                srcRect.set(0, y, width, height);
                dstRect.set(thermoLeft, scanY, thermoRight, thermoBottom);
                canvas.drawBitmap(thermo, srcRect, dstRect, null);
            } else {
                canvas.drawBitmap(thermo, null, thermoRect, null);
            }
        }
    }

    /**
     * First draws the whole circuit image faintly at alpha 51 of 255 (20%), then draws a
     * full-opacity strip of it from the line down by circuitStep.
     */
    private void drawCircuit(Canvas canvas) {
        Bitmap circuit = getCircuitBoard();
        if (circuit != null) {
            float shaderOffsetY = scanY - top;
            int width = circuit.getWidth();
            int height = circuit.getHeight();
            // Source rows are chosen proportionally. With radius 300 and a 600-pixel image, a line
            // at the centre selects rows 300 to 400.
            int y = (int) (shaderOffsetY / diameter * height);
            int shaderOffsetHeight = (int) ((circuitStep / diameter) * height);
            float shaderBottom = scanY;
            // Within one ring stroke of the top, the strip has zero height and shows nothing.
            if (scanY > top + ringStroke) {
                shaderBottom = scanY + circuitStep;
                if (shaderBottom > bottom) {
                    shaderBottom = bottom;
                }
            }
            srcRect.set(0, y, width, y + shaderOffsetHeight);

            dstRect.set(left, scanY, right, shaderBottom);
            paint.setARGB(51, 255, 255, 255);
            canvas.drawBitmap(circuit, null, circleRect, paint);
            canvas.drawBitmap(circuit, srcRect, dstRect, null);
        }
    }

    /**
     * Each image here and in the two getters below is decoded on first use and kept for the life
     * of the view.
     */
    private Bitmap getCircuitBoard() {
        if (circuitBoard == null) {
            circuitBoard = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_cool_down_circuit_board);
        }
        return circuitBoard;
    }

    private Bitmap getCpuBoard() {
        if (cpuBoard == null) {
            cpuBoard = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_cool_down_cpuboard);
        }
        return cpuBoard;
    }

    /**
     * Builds a new diameter-sized bitmap on every call. It draws a white disc, then paints the
     * gradient band with SRC_IN so the band remains only inside the disc.
     */
    private Bitmap getScanRay() {
        Bitmap bitmap = Bitmap
                .createBitmap((int) diameter, (int) diameter, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(radius, radius, radius, scanPaint);
        // move the gradient along with the scan line
        matrix.setTranslate(0, scanY - bottom);
        // Bitmap row 0 is the disc top, so shifting the gradient start from diameter by scanY -
        // bottom puts it at scanY - top, the line's row. With radius 300 and top 12, a scanY of
        // 312 puts the start at row 300.
        scanGradient.setLocalMatrix(matrix);
        scanPaint.setXfermode(srcInMode);
        scanPaint.setShader(scanGradient);
        canvas.drawRect(0, scanY - top, diameter, (scanY - top + scanHeight), scanPaint);
        // Both are cleared, so the disc drawn on the next call is solid again.
        scanPaint.setXfermode(null);
        scanPaint.setShader(null);
        return bitmap;
    }

    private Bitmap getThermometer() {
        if (thermometer == null) {
            thermometer = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_cool_down_thermometer);
        }
        return thermometer;
    }

    /**
     * Each call builds a new animation and a new interpolator, so easing starts from index 0.
     * Progress runs from 0 to 1 over 4 s after a 0.6 s delay; frames go to CoolDownUpdateListener
     * and the end goes to the caller through CoolDownAnimatorListener.
     */
    public void startAnimation(AnimCompleteListener complete) {
        ValueAnim progressAnim = ValueAnim.ofFloat(0.0F, 1.0F);
        progressAnim.setDuration(4000L);
        progressAnim.setStartDelay(600L);
        progressAnim.setInterpolator(new BezierInterpolator(this, 0.58F, 0.8F, 0.74F, 0.80F));
        progressAnim.addUpdateListener(new CoolDownUpdateListener(this));
        progressAnim.addListener(new CoolDownAnimatorListener(this, complete));
        progressAnim.start();
    }

    /**
     * Ends the scan band, then tells the listener that the scan is finished.
     */
    public void finishScan(CompletionListener listener) {
        scanEnabled = false;
        postInvalidate();
        // The listener is called at once, before the posted redraw runs.
        listener.onComplete(new CompletionEvent());
    }


}
