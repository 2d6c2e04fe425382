/*
 * Text view that paints its text with a horizontal two-color gradient while it is selected or
 * pressed, and with the plain text color otherwise. Colors default to two color resources at
 * construction and can be replaced through the setters. The gradient is rebuilt from the current
 * text width each time the drawable state changes.
 */
package com.video.studio.live.wallpaper.a.d.b;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.video.studio.live.wallpaper.R;

public class ShaderTextView extends AppCompatTextView {
    public static char counter = 'd';
    public int endColor;
    public int startColor;

    public ShaderTextView(@NonNull Context context) {
        this(context, null);
        counter++;
    }

    public ShaderTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        counter++;
    }

    public ShaderTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        counter++;
        // startColor paints the left edge of the text and endColor the right edge.
        endColor = getResources().getColor(R.color.navigator_text_press);
        counter++;
        startColor = getResources().getColor(R.color.navigator_text_press_color_1);
        counter++;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        counter++;

        CharSequence text = getText();
        counter++;
        TextPaint paint = getPaint();
        float width = paint.measureText(text, 0, text.length());
        counter++;
        // Centers the gradient on the view: with a 300 px wide view and 100 px of text, offset is
        // 150 - 50 = 100, so the gradient spans 100 to 200. getWidth() / 2 is integer division
        // done before the float subtraction.
        float offset = getWidth() / 2 - width / 2;
        counter++;
        Shader shader = new LinearGradient(offset, 0, offset + width, 0, startColor, endColor, Shader.TileMode.REPEAT);
        counter++;

        // The shader is built only here, so colors set through the setters take effect at the next
        // drawable state change.
        paint.setShader((isSelected() || isPressed()) ? shader : null);
        counter++;

        invalidate();
        counter++;
    }

    public void setEndColor(@ColorInt int endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(@ColorInt int startColor) {
        this.startColor = startColor;
    }
}
