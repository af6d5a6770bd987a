/*
 * Animatable property that fades a ViewGroup's children together: set writes the alpha to every
 * current child and stores it in a view tag, and get reads that tag back, so animators start from
 * the last value set.
 */
package view.animation;

import resources.ids.ViewIds;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup viewGroup) {
        Float result = (Float) viewGroup.getTag(ViewIds.CHILDREN_ALPHA_TAG);
        // An untouched group reports 1, fully opaque, even if its children have other alphas.
        return result != null ? result : 1f;
    }

    @Override
    public void set(ViewGroup viewGroup, Float alpha) {
        float alphaValue = alpha;
        viewGroup.setTag(ViewIds.CHILDREN_ALPHA_TAG, alpha);
        // Only children present now are updated; children added later keep their own alpha.
        for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
            final View child = viewGroup.getChildAt(i);
            child.setAlpha(alphaValue);
        }
    }
}
