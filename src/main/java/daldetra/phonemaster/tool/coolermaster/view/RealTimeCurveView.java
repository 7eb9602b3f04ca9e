/*
 * Draws a live temperature chart: horizontal grid lines, min and max axis labels, tick marks, the
 * current clock time, a smoothed curve with a gradient fill, and a bitmap marker at the curve's
 * right end. After start(), the first onDraw sizes the chart from the view dimensions. It then
 * seeds the history from TemperatureSource, maps history values to screen points and turns those
 * points into Bézier paths. Every onDraw posts another invalidate, so frames repeat until running
 * is false. Whenever at least 1200 ms have passed since lastRedrawTime, a 1000 ms ValueAnim is
 * started whose listeners receive this view, and the static accessors at the end let outside code
 * read and write the shared fields (history, points, offsets, axis bounds and timestamps).
 */
package daldetra.phonemaster.tool.coolermaster.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.github.tallezo.cpu.anim.core.ValueAnim;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import daldetra.phonemaster.tool.coolermaster.R;
import unnamed.CurveAnimatorListener;
import unnamed.CurveUpdateListener;
import unnamed.DataCallback;
import unnamed.CurveGenerator;
import unnamed.AdditiveCurveGenerator;
import unnamed.ScaledCurveGenerator;
import unnamed.SubtractiveCurveGenerator;
import unnamed.TemperatureSource;
import unnamed.SettingsHelper;
import unnamed.DisplayUtil;

public class RealTimeCurveView extends View {

    private Context context;
    private Resources resources;

    private Paint gridPaint;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint labelPaint;
    private Paint timePaint;
    private Paint circlePaint;

    private Paint tickPaint;

    private Shader fillShader;
    private Shader lineShader;

    private Path linePath;
    private Path fillPath;

    /**
     * Pixel geometry filled in by layout() and onSizeChanged(); stepX is one seventh of the width
     * and curveEndX sits one step in from the right edge.
     */
    private int viewWidth;
    private int viewHeight;
    private int stepX;
    private int textSize;
    private int topMargin;
    private int bottomPadding;
    private int baseline;
    private int strokeWidth;
    private int strokeOffset;
    private int contentHeight;
    private int contentWidth;
    private int rowHeight;
    private int curveEndX;

    /**
     * Integer bounds of the value axis; computeRange() keeps axisRange at least 5, and
     * updateAxis() slides both bounds together.
     */
    private int axisMax;
    private int axisMin;
    private int axisRange;

    /**
     * Right edge of the reveal clip, moved by drawCurve() after each frame.
     */
    private int clipRight;
    private int labelPaddingX;
    private int labelPaddingY;
    private int tickLength;

    private Bitmap circleBitmap;
    private int circleBitmapWidth;

    /**
     * Reused Bézier control points, overwritten for each segment in buildPath().
     */
    private PointF controlPointA;
    private PointF controlPointB;
    private PointF lastPoint;

    /**
     * lastValue and lastPoint belong to the seventh history entry (index 6), the point under the
     * marker bitmap.
     */
    private double lastValue;
    private float offsetX;
    private float offsetY;
    private float tailOffset;
    private float circleAlpha;
    /**
     * Pixel distance of the last axis shift, subtracted from the marker's y position.
     */
    private float circleOffset;

    private boolean running;
    private long lastRedrawTime;
    /**
     * Zero here means "not initialised", which makes the next onDraw redo layout and seeding.
     */
    private long animStartTime;

    /**
     * Temperature values in plot order; buildPoints() turns entry i into x = i * width / 7.
     */
    private final LinkedList<Double> history = new LinkedList<>();
    private final Random random = new Random();
    private final List<PointF> points = new LinkedList<>();
    private Rect clipRect;
    private Rect tickRect;
    private DrawFilter drawFilter;
    private Interpolator interpolator;
    private TemperatureSource temperatureSource;
    private SimpleDateFormat timeFormat;
    /**
     * Generator for the current curve segment; addSample() and updateSegment() replace it, and
     * updateAxis() advances it with next().
     */
    private CurveGenerator curveSegment;
    private DataCallback cpuStatusListener;

    public RealTimeCurveView(Context context) {
        super(context);
        initialize(context);
    }

    public RealTimeCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RealTimeCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RealTimeCurveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    @SuppressLint("NewApi")
    private void initialize(Context context) {
        // Renders the view in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.context = context;
        this.resources = getResources();

        // Applied to the canvas in onDraw so that anti-aliasing and bitmap filtering are on for
        // every draw call.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        interpolator = new LinearInterpolator();

        topMargin = DisplayUtil.dpToPx(this.context, 30);
        bottomPadding = DisplayUtil.dpToPx(this.context, 30);
        textSize = DisplayUtil.dpToPx(this.context, 10);
        strokeWidth = DisplayUtil.dpToPx(this.context, 4);
        // Half the stroke width; buildPath() shifts the fill path down by this amount.
        strokeOffset = strokeWidth / 2;
        labelPaddingX = DisplayUtil.dpToPx(this.context, 5);
        labelPaddingY = DisplayUtil.dpToPx(this.context, 5);
        tickLength = DisplayUtil.dpToPx(this.context, 3);

        initPaints();

        temperatureSource = TemperatureSource.getInstance();
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

    private void initPaints() {
        // Fill paint for the area under the curve
        fillPaint = (new Paint(Paint.ANTI_ALIAS_FLAG));
        fillPaint.setDither(true);
        fillPaint.setFilterBitmap(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // Curve stroke paint
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setDither(true);
        linePaint.setFilterBitmap(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(strokeWidth);

        // Time label paint
        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setTextSize(textSize);
        timePaint.setColor(0x80ffffff);

        // Axis label paint
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(0x80ffffff);

        // Grid line paint
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(0x26ffffff);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);

        // Tick mark paint
        tickPaint = new Paint(gridPaint);

        // Temp change indicator paint
        circlePaint = new Paint();

        // Control points for sub curves
        controlPointA = new PointF();
        controlPointB = new PointF();
    }

    private void createShaders() {
        // Vertical gradient spanning the plot area, from the top margin to the baseline, fading to
        // fully transparent at the bottom; it depends on baseline, so layout() must run first.
        fillShader = new LinearGradient(0, topMargin, 0, baseline, 0x992dcaff, 0x004a76ff, Shader.TileMode.CLAMP);
        // Both stops are the same colour, so the stroke is a single flat colour.
        lineShader = new LinearGradient(0, topMargin, 0, baseline, Color.parseColor("#a0e7fb"), Color.parseColor("#a0e7fb"), Shader.TileMode.CLAMP);
    }

    private void applyShaders() {
        // Recreates the paints if they are missing, so that setShader never runs on a null paint.
        if (fillPaint == null || linePaint == null) {
            initPaints();
        }

        fillPaint.setShader(fillShader);
        linePaint.setShader(lineShader);
    }

    // Draws the curve clipped to the revealed area, then advances the clip edge over time
    // towards the rightmost X position
    private void drawCurve(Canvas canvas) {
        // Offscreen layer so the clip and translation affect only the curve and its fill; the
        // stroke is drawn before the fill.
        int layerId = canvas.saveLayer(0, 0, viewWidth, viewHeight, linePaint, Canvas.ALL_SAVE_FLAG);
        canvas.clipRect(clipRect);
        // offsetX and offsetY are set from outside through the static setters, which shifts the
        // whole curve during animation.
        canvas.translate(offsetX, offsetY);
        canvas.drawPath(linePath, linePaint);
        canvas.drawPath(fillPath, fillPaint);
        canvas.restoreToCount(layerId);

        // The new clip edge takes effect on the next frame, since this frame has already been
        // drawn.
        long elapsedTime = System.currentTimeMillis() - animStartTime;
        if (elapsedTime < 1200) {
            // Linear wipe from the left: for example, 600 ms into the reveal gives 0.5, so
            // clipRight is half of curveEndX.
            clipRight = (int) (curveEndX * interpolator.getInterpolation(elapsedTime / 1200f));
        } else {
            // After the reveal, the clip follows curveEndX plus the externally set tailOffset.
            clipRight = (int) (curveEndX + tailOffset);
        }
        clipRect.right = clipRight;
    }

    private void addSample() {
        List<Double> vals = temperatureSource.getTemperatures();
        if (vals == null || vals.isEmpty()) {
            return;
        }
        // nextInt(3) gives 0, 1 or 2, so the jitter is -1.5, -0.5 or 0.5.
        double randLastDiff = random.nextInt(3) - 1.5;
        // Reads the second-to-last reading, or the only one.
        Double lastVal = vals.get(Math.max(vals.size() - 2, 0));
        // For example, readings [40, 42, 43] pick 42; with -0.5 jitter the new history value is
        // 41.5.
        Double newVal = lastVal + (randLastDiff);
        history.add(newVal);
        long elapsedSinceChange = System.currentTimeMillis() - SettingsHelper.getLastCoolDownTime();
        // A cool-down recorded within the last 45 s selects the subtractive generator; a timestamp
        // in the future gives a negative gap and is ignored.
        if (elapsedSinceChange > 0 && elapsedSinceChange <= 45000) {
            curveSegment = new SubtractiveCurveGenerator(this, this, newVal, lastVal);
        } else if (Math.abs(randLastDiff) <= 1) {
            curveSegment = new AdditiveCurveGenerator(this, this, newVal, lastVal);
        } else {
            curveSegment = new ScaledCurveGenerator(this, this, newVal, lastVal);
        }
        curveSegment.onStart();
        // The segment is stepped seven times straight away, matching the seven columns the points
        // use.
        for (int i = 0; i < 7; i++) {
            curveSegment.next();
        }
        // Axis bounds are recomputed from the whole history after seeding.
        computeRange(history);
    }

    private void updateAxis() {
        // Each call advances the current segment before any axis check.
        curveSegment.next();
        // With no history, resetting animStartTime makes the next onDraw run the full
        // initialisation again.
        if (history.isEmpty()) {
            animStartTime = 0l;
            return;
        }
        Double lastValue = history.getLast();
        if (lastValue >= axisMax) {
            // The axis slides by the whole-degree overshoot. For example, axisMax 45, value 46.3,
            // axisRange 5 and contentHeight 300 give delta 2, circleOffset 120 px, and new bounds
            // 47 and 42.
            int delta = (int) Math.ceil(lastValue - axisMax);
            circleOffset = (((float) delta) / axisRange) * contentHeight;
            axisMax += delta;
            axisMin += delta;
        } else if (lastValue <= axisMin) {
            int delta = (int) Math.ceil(axisMin - lastValue);
            circleOffset = (((float) (-delta)) / axisRange) * contentHeight;
            axisMax -= delta;
            axisMin -= delta;
        }
    }

    private void updateSegment(CurveGenerator segment) {
        // The finished segment is stopped before a new one is chosen.
        segment.onStop();
        double cpuTemp = this.temperatureSource.getCurrentTemperature();
        if (history.isEmpty()) {
            animStartTime = 0l;
        } else {
            double lastValue = history.getLast();
            long elapsedSinceChange = System.currentTimeMillis() - SettingsHelper.getLastCoolDownTime();
            // The same 45 s cool-down window as addSample() takes priority over the size of the
            // change.
            if (elapsedSinceChange > 0 && elapsedSinceChange <= 45000) {
                curveSegment = new SubtractiveCurveGenerator(RealTimeCurveView.this, RealTimeCurveView.this, lastValue, cpuTemp);
            } else {
                Double diff = Math.abs(cpuTemp - lastValue);
                // A change under 1 degree uses the additive generator, and a change from 1 to 5
                // degrees uses the scaled one.
                if (diff >= 0.0 && diff < 1.0) {
                    curveSegment = new AdditiveCurveGenerator(RealTimeCurveView.this, RealTimeCurveView.this, lastValue, cpuTemp);
                } else if (!(diff < 1.0) && !(diff > 5.0)) {
                    curveSegment = new ScaledCurveGenerator(RealTimeCurveView.this, RealTimeCurveView.this, lastValue, cpuTemp);
                } else {
                    // Larger jumps are capped at 5 degrees: for example, last 40 and current 48
                    // make a scaled segment from 40 to 45.
                    curveSegment = new ScaledCurveGenerator(RealTimeCurveView.this, RealTimeCurveView.this, lastValue, lastValue + (cpuTemp > lastValue ? 5 : -5));
                }
            }
            curveSegment.onStart();
        }
    }

    private void buildPath(List<PointF> otherPoints) {

        if (otherPoints == null || otherPoints.size() == 0) {
            return;
        }

        // The two paths are created together on first use and then reset and reused.
        if (fillPath == null || linePath == null) {
            linePath = new Path();
            fillPath = new Path();
        }

        linePath.reset();
        fillPath.reset();

        float startX;
        float startY;
        int pathEndX = viewWidth;
        // Needs at least two points; each pair (i, i+1) becomes one cubic segment.
        for (int i = 0; i < otherPoints.size() - 1; i++) {
            startX = otherPoints.get(i).x;
            startY = otherPoints.get(i).y;
            if (i == 0) {
                fillPath.moveTo(startX, startY);
                linePath.moveTo(startX, startY);
            }
            PointF pointA = otherPoints.get(i);
            PointF pointB = otherPoints.get(i + 1);
            float endX = pointB.x;
            // The last pair's end x becomes the right edge of the closed fill area.
            if (i == otherPoints.size() - 2) {
                pathEndX = (int) endX;
            }
            // Both control points sit at the horizontal midpoint, one at each end's height, so
            // every segment leaves and enters its points with a flat tangent.
            float cpX = (pointA.x + pointB.x) / 2f;
            float cpY0 = pointA.y;
            controlPointA.y = cpY0;
            controlPointA.x = cpX;
            controlPointB.y = pointB.y;
            controlPointB.x = cpX;
            // The fill outline is drawn half a stroke lower, at the stroke's lower edge where the
            // curve is flat.
            fillPath.cubicTo(controlPointA.x, controlPointA.y + strokeOffset, controlPointB.x, controlPointB.y + strokeOffset, pointB.x, pointB.y + strokeOffset);
            linePath.cubicTo(controlPointA.x, controlPointA.y, controlPointB.x, controlPointB.y, pointB.x, pointB.y);
        }
        // Closes the fill down to the baseline and back to x = 0, so the area under the curve is
        // filled.
        fillPath.lineTo(pathEndX, baseline);
        fillPath.lineTo(0, baseline);
        fillPath.close();
    }

    private void buildPoints(List<Double> history) {
        points.clear();
        float pointOffset = 0;
        // Seven columns across the content width; with more than eight values, points run past the
        // right edge.
        float spacing = (float) (contentWidth) / 7;
        float f;
        for (int i = 0; i < history.size(); i++) {
            double historyValue = history.get(i);
            PointF point = new PointF();
            pointOffset = spacing * i;
            if (i == 0) {
                point.x = 0;
            } else {
                point.x = pointOffset;
            }
            float curveTop = topMargin + contentHeight;
            // topMargin + contentHeight equals baseline. For example, axisMin 40, axisRange 5,
            // contentHeight 300 and baseline 330 put the value 42 at y = 330 - 0.4 * 300 = 210.
            f = curveTop - (((float) (historyValue - axisMin) / axisRange) * contentHeight);
            // Points are limited to one stroke width above the baseline so the line stays clear of
            // the bottom grid line; the top is not limited.
            curveTop = baseline - strokeWidth;
            if (f < curveTop) {
                // plotted point lies above the bottom limit
                point.y = f;
            } else {
                point.y = curveTop;
            }
            // Index 6 lands at x = 6 * width / 7, the column where the marker and time label are
            // drawn.
            if (i == 6) {
                lastPoint = point;
                lastValue = historyValue;
            }
            points.add(point);
        }
    }

    private void computeRange(List<Double> history) {
        if (history == null || history.isEmpty()) {
            return;
        }
        double val;
        int maxData = 0;
        int minData = 0;
        for (int i = 0; i < history.size(); i++) {
            val = history.get(i);
            if (i == 0) {
                // Values are cast to int, which truncates toward zero before the min and max are
                // taken.
                minData = (int) val;
                maxData = (int) val;
            } else {
                minData = minData < val ? minData : (int) val;
                maxData = maxData > val ? maxData : (int) val;
            }
        }
        // Pads one degree on each side. For example, 41.7 and 42.3 give 43 and 40; that range of 3
        // is below 5, so delta 2 lifts the max to 44 and sets the min to 39.
        axisMax = maxData + 1;
        axisMin = minData - 1;
        axisRange = axisMax - axisMin;
        if (axisRange < 5) {
            int delta = 5 - axisRange;
            axisMax = axisMax + delta / 2;
            axisMin = axisMax - 5;
            axisRange = 5;
        }
    }

    private Bitmap getCircleBitmap() {
        // Decoded once and cached; its width is used to centre it on both axes.
        if (circleBitmap == null) {
            circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.snowflakes);
            circleBitmapWidth = circleBitmap.getWidth();
        }
        return circleBitmap;
    }

    private void layout() {
        // Before the first onSizeChanged, falls back to the screen width and a dimension resource
        // for the height.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = DisplayUtil.getScreenWidth(this.context);
            viewHeight = resources.getDimensionPixelOffset(R.dimen.cpu_path_view_height);
        }
        contentWidth = viewWidth;
        baseline = viewHeight - bottomPadding;
        contentHeight = baseline - topMargin;
        // Integer division: with contentHeight 302, rowHeight is 60, so the top grid line sits at
        // baseline - 300.
        rowHeight = contentHeight / 5;
        stepX = contentWidth / 7;
        // The right end of the curve's reveal, where the marker and clock are centred.
        curveEndX = contentWidth - stepX;
        // A 1 px wide rectangle hanging tickLength below the baseline; drawTicks() moves it along
        // x.
        tickRect = new Rect(0, baseline, 1, baseline + tickLength);
    }

    private String getUnitString() {
        return context.getString(R.string.celsius);
    }

    private void drawGrid(Canvas canvas) {
        int row = 0;
        int y = 0;
        for (int i = 0; i < 6; i++) {
            row = i;
            // Six lines at rows 0 to 5, from the baseline up to about the top margin.
            y = baseline - rowHeight * row;
            gridPaint.setColor(0x26ffffff);
            canvas.drawLine(0, y, viewWidth, y, gridPaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        boolean isMetricUnit = SettingsHelper.isCelsius();
        for (int i = 0; i < 2; i++) {
            int row = 0;
            // Row 0 (the baseline) shows axisMin and row 5 (the top line) shows axisMax.
            int labelValue = axisMin;
            if (i == 1) {
                row = 5;
                labelValue = axisMax;
            }
            int y = baseline - rowHeight * row;
            int value = labelValue;
            if (!isMetricUnit) {
                // Converts to Fahrenheit when Celsius is off: 40 becomes 40 * 9 / 5 + 32 = 104.
                // The same unit string is still appended.
                value = (int) Math.round(labelValue * 9 / 5f + 32);
            }
            canvas.drawText(String.valueOf(value) + getUnitString(), viewWidth - labelPaddingX, y - labelPaddingY, labelPaint);
        }
    }

    private void drawCircle(Canvas canvas) {
        if (lastPoint != null) {
            // circleAlpha is expected in 0 to 1 and is scaled to a paint alpha of 0 to 255.
            circlePaint.setAlpha((int) (255 * circleAlpha));
            // Centred on curveEndX and on the last point's height, raised by circleOffset.
            canvas.drawBitmap(getCircleBitmap(), curveEndX - circleBitmapWidth / 2, lastPoint.y - circleBitmapWidth / 2 - circleOffset, circlePaint);
        }
    }

    private void drawTicks(Canvas canvas) {
        int x;
        // Six ticks at columns 1 to 6, reusing the single tickRect.
        for (int i = 1; i < 7; i++) {
            x = stepX * i;
            tickRect.left = x;
            tickRect.right = x + 1;
            canvas.drawRect(tickRect, tickPaint);
        }
    }

    private void drawTime(Canvas canvas) {
        // Text is centred on curveEndX, with its baseline one third of the bottom padding above
        // the view's bottom edge.
        canvas.drawText(timeFormat.format(System.currentTimeMillis()), curveEndX, viewHeight - bottomPadding / 3, timePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The clip starts at the current clipRight and grows in drawCurve(); drawCurve() needs
        // this rect, so a size change must happen before the first curve frame.
        clipRect = new Rect(0, 0, this.clipRight, viewHeight);
    }

    public void start() {
        running = true;
        // Zero forces the next onDraw to lay out and seed again from scratch.
        animStartTime = 0;
        history.clear();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);

        // Once stopped, nothing is drawn and no further invalidate is posted, so the frame loop
        // ends.
        if (!running) {
            return;
        }

        // Initialisation order matters: layout() sets the geometry that computeRange() and
        // buildPoints() rely on, and the path is built from the new points.
        if (animStartTime == 0) {
            animStartTime = System.currentTimeMillis();
            lastRedrawTime = System.currentTimeMillis();
            layout();
            addSample();
            buildPoints(history);
            buildPath(points);
        }

        // Created after layout() so the gradients span the current topMargin to baseline; they are
        // not rebuilt later.
        if (fillShader == null || lineShader == null) {
            createShaders();
            applyShaders();
        }

        // Schedule a new set of values after the animation is finished
        if ((System.currentTimeMillis() - lastRedrawTime) >= 1200) {
            // Fires each frame while lastRedrawTime is at least 1200 ms old; the listeners receive
            // this view.
            ValueAnim newValAnimator = ValueAnim.ofFloat(0.0F, 1.0F);
            newValAnimator.setDuration(1000);
            newValAnimator.addUpdateListener(new CurveUpdateListener(this));
            newValAnimator.addListener(new CurveAnimatorListener(this));
            newValAnimator.start();
        }

        // Background elements are drawn first so the curve and marker paint over them.
        drawLabels(canvas);
        drawGrid(canvas);
        drawTicks(canvas);
        drawTime(canvas);

        // A curve needs at least two points to form a segment.
        if (points != null && points.size() > 1) {
            drawCurve(canvas);
        }

        drawCircle(canvas);
        // Requests the next frame straight away, which keeps the clock, the reveal clip and the
        // animation moving.
        postInvalidate();
    }

    public void setCpuStatusChangeListener(DataCallback listener) {
        cpuStatusListener = listener;
    }

    /**
     * The static setters assign the field and return the new value.
     */
    public static float setOffsetX(RealTimeCurveView view, float value) {
        return view.offsetX = value;
    }

    public static long setAnimStartTime(RealTimeCurveView view, long value) {
        return view.animStartTime = value;
    }

    public static Random getRandom(RealTimeCurveView view) {
        return view.random;
    }

    /**
     * Stops the given segment and replaces curveSegment based on the current temperature.
     */
    public static void applySegment(RealTimeCurveView view, CurveGenerator segment) {
        view.updateSegment(segment);
    }

    public static void applyPoints(RealTimeCurveView view, List values) {
        view.buildPoints(values);
    }

    public static float setOffsetY(RealTimeCurveView view, float value) {
        return view.offsetY = value;
    }

    public static long setLastRedrawTime(RealTimeCurveView view, long value) {
        return view.lastRedrawTime = value;
    }

    /**
     * Returns the live list, not a copy, so callers' changes affect the next range and point
     * computations.
     */
    public static LinkedList getHistory(RealTimeCurveView view) {
        return view.history;
    }

    public static int getColumnWidth(RealTimeCurveView view) {
        return view.stepX;
    }

    public static void applyPath(RealTimeCurveView view, List pathPoints) {
        view.buildPath(pathPoints);
    }

    public static float setTailOffset(RealTimeCurveView view, float value) {
        return view.tailOffset = value;
    }

    /**
     * circleOffset is set by updateAxis() and also through setCircleOffset().
     */
    public static float getCircleOffset(RealTimeCurveView view) {
        return view.circleOffset;
    }

    public static float setCircleAlpha(RealTimeCurveView view, float value) {
        return view.circleAlpha = value;
    }

    public static float setCircleOffset(RealTimeCurveView view, float value) {
        return view.circleOffset = value;
    }

    /**
     * Advances the current segment and slides the axis if the newest value has left its bounds.
     */
    public static void refresh(RealTimeCurveView view) {
        view.updateAxis();
    }

    public static List getPoints(RealTimeCurveView view) {
        return view.points;
    }

    public static DataCallback getStatusListener(RealTimeCurveView view) {
        return view.cpuStatusListener;
    }

    /**
     * The value at history index 6 from the most recent buildPoints() call.
     */
    public static double getLastValue(RealTimeCurveView view) {
        return view.lastValue;
    }
}
