// Stand-in for com.varunest:sparkbutton (SparkButton): a plain image view showing the active image when
// checked and the inactive one otherwise; playAnimation() is a short scale-in. XML: app:sparkbutton_activeImage,
// app:sparkbutton_inActiveImage (declared in res/values/sparkbutton_attrs.xml).
package com.varunest.sparkbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public class SparkButton extends ImageView {
    private static final long ANIMATION_DURATION = 500L;

    private int imageResourceIdActive;
    private int imageResourceIdInactive;
    private boolean isChecked;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SparkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageResourceIdActive = readImageAttr(context, attrs, "sparkbutton_activeImage");
        imageResourceIdInactive = readImageAttr(context, attrs, "sparkbutton_inActiveImage");
        updateImage();
    }

    private static int readImageAttr(Context context, AttributeSet attrs, String name) {
        int attrId = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || attrId == 0) {
            return 0;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    public void setActiveImage(int activeResource) {
        imageResourceIdActive = activeResource;
        updateImage();
    }

    public void setInactiveImage(int inactiveResource) {
        imageResourceIdInactive = inactiveResource;
        updateImage();
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Tapping does not toggle the state here, unlike the library, which flips isChecked and
     * animates on click; callers must call setChecked themselves.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        updateImage();
    }

    public void playAnimation() {
        animate().cancel();
        setScaleX(0.2f);
        setScaleY(0.2f);
        animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION)
                .setInterpolator(new OvershootInterpolator(4f)).start();
    }

    private void updateImage() {
        int resId = isChecked ? imageResourceIdActive : imageResourceIdInactive;
        if (resId != 0) {
            setImageResource(resId);
        } else {
            setImageDrawable(null);
        }
    }
}
