/* Part of the small working replacement for the image slider library (see SliderLayout): a plain image slide. */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;

public class DefaultSliderView extends BaseSliderView {
    /**
     * The context is dropped; the library's slide keeps it.
     */
    public DefaultSliderView(Context context) {
    }
}
