/*
 * Draws a crosshair and a filled circle for every pointer touching the view, and while nothing
 * touches it shows a prompt or the highest pointer count from the last gesture. onTouchEvent
 * rebuilds the points vector from each motion event, records the peak pointer count and
 * invalidates. onDraw then either draws the points or turns that peak into the idle text.
 * maxPointers and maxPointsLastTime are shared by both methods, and the idle branch of onDraw is
 * where a finished gesture's peak is saved and maxPointers reset.
 */
package com.brametec.phonetester.ui.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brametec.phonetesterpro.R;

import java.util.Iterator;
import java.util.Vector;

public class TestView extends View
{
    /**
     * Text size in pixels for the idle message; any reduction made in onDraw is kept, so later
     * messages start from the shrunk size.
     */
    private int textSize = 100;
    /**
     * Highest pointer count seen in the current gesture, raised by onTouchEvent and cleared by
     * onDraw once the view is idle.
     */
    private int maxPointers = 0;
    /**
     * -1 means no gesture has finished yet, which selects the touch prompt over the max message.
     */
    private int maxPointsLastTime = -1;
    private int pointRadius;
    private Paint paint = new Paint();
    private Context context;
    private Vector<TouchPoint> points;
    /**
     * Field initializers run after the View constructor, so getContext() already returns the
     * context here.
     */
    private float density = getContext().getResources().getDisplayMetrics().density;

    private DashPathEffect dashEffect = new DashPathEffect(new float[]{10, 5, 1, 5}, 1);

    public int getMaxPointsLastTime()
    {
        return maxPointsLastTime;
    }

    public void setMaxPointsLastTime(int maxPointsLastTime)
    {
        this.maxPointsLastTime = maxPointsLastTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (!points.isEmpty()) {
            drawPoints(canvas);
        } else {
            String text;
            // A nonzero maxPointers means a gesture just ended. For example, touching with three
            // fingers and lifting them leaves points empty with maxPointers at 3, so 3 is saved
            // and shown. The next idle draw finds 0 and shows the saved 3 again.
            if(maxPointers == 0) {
                if(maxPointsLastTime == -1) {
                    text = context.getString(R.string.touch);
                } else {
                    text = context.getString(R.string.max) + " " + maxPointsLastTime;
                }
            } else {
                maxPointsLastTime = maxPointers;
                text = context.getString(R.string.max) + " " + maxPointers;
            }
            maxPointers = 0;
            paint.setColor(Color.LTGRAY);
            paint.setTextSize(textSize);

            // Shrinks the size in steps of 5 until the text fits the view width, since measureText
            // scales with the text size.
            if(paint.measureText(text) > getWidth()) {
                while (paint.measureText(text) > getWidth()) {
                    textSize -= 5;
                    paint.setTextSize(textSize);
                }
            }

            // Centres the text horizontally with its baseline a third of the way down the view.
            canvas.drawText(text, (int) (getWidth() / 2 - paint.measureText(text) / 2), (getHeight() / 3), paint);
        }
    }

    private void drawPoints(Canvas canvas)
    {
        // The first pass draws dashed full-width and full-height lines through each point. The
        // second pass draws solid circles afterwards, so no other point's lines cover a circle.
        Iterator<TouchPoint> points = this.points.iterator();

        paint.setPathEffect(dashEffect);
        paint.setStrokeWidth(2);

        while (points.hasNext()) {
            TouchPoint point = points.next();
            paint.setColor(point.getColor());
            float x = point.getX(), y = point.getY();
            paint.setStyle(Style.FILL_AND_STROKE);
            paint.setDither(false);
            paint.setStrokeWidth(3);
            paint.setAntiAlias(true);

            Path path = new Path();
            path.moveTo(0, y);
            path.lineTo(canvas.getWidth(), y);
            canvas.drawPath(path, paint);

            // The path still holds the horizontal segment, so this second drawPath strokes both
            // lines.
            path.moveTo(x, 0);
            path.lineTo(x, canvas.getHeight());
            canvas.drawPath(path, paint);
        }

        paint.setPathEffect(null);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(true);

        for (TouchPoint point : this.points) {
            paint.setColor(point.getColor());
            canvas.drawCircle(point.getX(), point.getY(), pointRadius, paint);
        }
    }

    private int dpToPx(int dp)
    {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 60 dp at density 2.625
        // gives 157.5 + 0.5 = 158 px.
        return (int) (dp * density + 0.5f);
    }

    public class TouchPoint
    {
        private float x, y;
        private int index;

        public TouchPoint(float x, float y, int index)
        {
            this.x = x;
            this.y = y;
            this.index = index;
        }

        public int getColor()
        {
            int color = Color.LTGRAY;

            // Pointer indexes 0 to 7 get distinct colours; any higher index keeps light gray.
            switch (index) {
                case 0:
                    color = Color.RED;
                    break;
                case 1:
                    color = Color.GREEN;
                    break;
                case 2:
                    color = Color.BLUE;
                    break;
                case 3:
                    color = Color.WHITE;
                    break;
                case 4:
                    color = Color.YELLOW;
                    break;
                case 5:
                    color = Color.MAGENTA;
                    break;
                case 6:
                    color = Color.CYAN;
                    break;
                case 7:
                    color = Color.GRAY;
                    break;
            }
            return color;
        }

        public float getX()
        {
            return x;
        }


        public float getY()
        {
            return y;
        }

    }

    public TestView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
        this.points = new Vector<TouchPoint>();
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(true);
        pointRadius = dpToPx(60);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Points are rebuilt from each event, so an ACTION_UP leaves the list empty and onDraw
        // switches to the idle text.
        points.clear();

        // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_UP and other multi-touch
        // actions still fall into this branch.
        if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP) {
            int pointerCount = event.getPointerCount();
            if (pointerCount > maxPointers) {
                maxPointers = pointerCount;
            }
            for (int i = 0; i < pointerCount; ++i) {
                TouchPoint point = new TouchPoint(event.getX(i), event.getY(i), i);
                points.add(point);
            }
        }
        invalidate();
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }
}
