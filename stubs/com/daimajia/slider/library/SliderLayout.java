/*
 * Small working replacement for the image slider library's SliderLayout, whose real AAR needs
 * support-v4 22.1.1 (not served here). It shows the slides' image files one at a time and moves to
 * the next or the previous one on a swipe; it never cycles on its own.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageView here; the library's SliderLayout is a RelativeLayout holding a pager.
 */
public class SliderLayout extends ImageView {
    private final List<BaseSliderView> slides = new ArrayList<BaseSliderView>();
    private int position;
    private final GestureDetector swipeDetector;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A swipe to the left brings the next slide, to the right the previous one.
                setCurrentPosition(position + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void addSlider(BaseSliderView slide) {
        slides.add(slide);
        if (slides.size() == 1) {
            show();
        }
    }

    /** Shows the slide at the position; one outside the slides is ignored. */
    public void setCurrentPosition(int newPosition) {
        if (newPosition >= 0 && newPosition < slides.size()) {
            position = newPosition;
            show();
        }
    }

    public int getCurrentPosition() {
        return position;
    }

    /** Slides change without an animated transition here. */
    public void setPresetTransformer(int transformerId) {
    }

    public void stopAutoCycle() {
    }

    private void show() {
        BaseSliderView slide = slides.get(position);
        setScaleType(slide.getScaleType().imageScaleType);
        setImageBitmap(BitmapFactory.decodeFile(Uri.parse(slide.getUrl()).getPath()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeDetector.onTouchEvent(event);
    }
}
