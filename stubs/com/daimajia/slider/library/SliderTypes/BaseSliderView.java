/* Part of the small working replacement for the image slider library (see SliderLayout): one slide. */
package com.daimajia.slider.library.SliderTypes;

import android.widget.ImageView;

public abstract class BaseSliderView {
    public enum ScaleType {
        /**
         * Only CenterInside; the library also offers CenterCrop, Fit, FitCenterCrop.
         */
        CenterInside(ImageView.ScaleType.CENTER_INSIDE);

        public final ImageView.ScaleType imageScaleType;

        ScaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
        }
    }

    private String url;
    private ScaleType scaleType = ScaleType.CenterInside;

    /** The slide's image, as a file:// address. */
    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }
}
