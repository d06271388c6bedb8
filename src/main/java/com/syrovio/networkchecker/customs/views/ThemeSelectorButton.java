/*
 * Draws a theme choice button by hand: a rounded rectangle filled dark or light according to an
 * XML flag, and, while the view is selected, an accent outline and a round check badge, followed
 * by a centred Dark or Light label. The constructor resolves colors, font, corner radius and the
 * check bitmap once. onDraw reuses a single Paint and RectF, so each step's style, color and
 * stroke settings carry into the next.
 */
package com.syrovio.networkchecker.customs.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.syrovio.networkchecker.R;

/**
 * Customized button used for theme selection
 * Consist of rounded container, checkmark on top
 * of drawn container and label. Checkmark shows
 * whether container selected or not
 */
public final class ThemeSelectorButton extends View {
    private final Typeface typeface;
    private final int primaryColor;
    private final int darkPeerItemColor;
    private final int accentColor;
    private final float cornerRadius;
    /**
     * Set only from the XML attribute; it picks both the fill color and the label color.
     */
    private boolean isDark;
    private final Paint paint;
    private Bitmap checkBitmap;
    private final RectF rect;

    /**
     * Initialize custom attributes
     * and fonts, colors.
     */
    public ThemeSelectorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.rect = new RectF();
        this.typeface = ResourcesCompat.getFont(context, R.font.montserrat_light);
        this.primaryColor = this.getResources().getColor(R.color.colorPrimary);
        this.darkPeerItemColor = this.getResources().getColor(R.color.colorDarkPeerItem);
        this.accentColor = this.getResources().getColor(R.color.colorAccent);
        // 18 dp, for example 36 px at density 2.0.
        this.cornerRadius = this.dpToPx(18);
        this.paint.setAntiAlias(true);
        this.checkBitmap = this.drawableToBitmap(R.drawable.ic_check);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ThemeSelectorButton, 0, 0);

        try {
            // Index 0 of R.styleable.ThemeSelectorButton. When the attribute is absent, the
            // button is the light variant.
            this.isDark = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * Scales by display density and keeps the fraction: 20 dp at density 3.0 gives 60.0 px.
     */
    private float dpToPx(int dp) {
        Resources resources = getResources();
        return dp * resources.getDisplayMetrics().density;
    }

    /**
     * Draw custom view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Label is drawn last so it lies above the fill and the check badge.
        drawBackground(canvas);
        if (isSelected()) {
            drawCheck(canvas);
        }
        drawLabel(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // The 5 px inset on every side leaves room for the 3 px outline, whose stroke is centred
        // on the rect edge.
        this.rect.set(5.0F, 5.0F, (float) this.getWidth() - 5, (float) this.getHeight() - 5);
        if (this.isDark) {
            this.paint.setColor(this.darkPeerItemColor);
        } else {
            this.paint.setColor(this.primaryColor);
        }

        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.paint);
        // Outline reuses the same rect and radius as the fill, so it traces the fill's border.
        if (this.isSelected()) {
            this.paint.setColor(this.accentColor);
            this.paint.setStrokeWidth((float) 3);
            this.paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.paint);
        }

    }

    private void drawCheck(Canvas canvas) {
        if (this.checkBitmap != null) {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.accentColor);
            // Badge centre is 5 px plus 20 dp from the left edge. getHeight() / 2 uses integer
            // division, so a 101 px tall view gives y = 50.
            float x = (float) (5 + this.dpToPx(20));
            float y = (float) (this.getHeight() / 2);
            canvas.drawCircle(x, y, this.dpToPx(10), this.paint);
            Bitmap bitmap = this.checkBitmap;
            // Half sizes use integer division before subtraction, so the check is centred in the
            // badge to within one pixel.
            float left = x - bitmap.getWidth() / 2;
            canvas.drawBitmap(bitmap, left, y - bitmap.getHeight() / 2, this.paint);
        }
    }

    private void drawLabel(Canvas canvas) {
        paint.setTypeface(typeface);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.medium_text_size));
        paint.setTextAlign(Paint.Align.CENTER);
        String label;
        if (isDark) {
            label = "Dark";
            paint.setColor(primaryColor);
        } else {
            label = "Light";
            paint.setColor(darkPeerItemColor);
        }
        // x is half the view width. The baseline moves down by minus half of (descent + ascent),
        // which centres the glyphs vertically; it is measured from the canvas height, not the view
        // height.
        canvas.drawText(label, getWidth() / 2,
                canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }


    private Bitmap drawableToBitmap(int id) {
        // Returns null if the vector resource cannot be created, and drawCheck then skips the
        // badge altogether.
        Drawable drawable = VectorDrawableCompat.create(getResources(), id, null);
        if (drawable == null) {
            return null;
        }
        // Before API 21 the drawable is wrapped and mutated through DrawableCompat before drawing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        // Bitmap is 8 by 7 dp, for example 16 by 14 px at density 2.0; the drawable is stretched
        // to fill it.
        Bitmap bitmap = Bitmap.createBitmap((int) dpToPx(8), (int) dpToPx(7), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (drawable != null) {
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        }

        if (drawable != null) {
            drawable.draw(canvas);
        }

        return bitmap;
    }
}
