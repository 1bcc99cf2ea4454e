// Stand-in for the image slider library's ImageSlider view, which no registry here serves.
// It shows the slides of setImageList in order: the first at once, then the next every few
// seconds, starting over after the last.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends AppCompatImageView {
    private static final long PERIOD_MS = 3000;
    private final List<SlideModel> slides = new ArrayList<>();
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % slides.size());
            postDelayed(this, PERIOD_MS);
        }
    };

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageList(List<SlideModel> imageList) {
        removeCallbacks(next);
        slides.clear();
        slides.addAll(imageList);
        if (!slides.isEmpty()) {
            show(0);
            postDelayed(next, PERIOD_MS);
        }
    }

    private void show(int index) {
        current = index;
        SlideModel slide = slides.get(index);
        setImageResource(slide.getImagePath());
        setContentDescription(slide.getTitle());
    }
}
