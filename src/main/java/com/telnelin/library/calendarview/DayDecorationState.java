/*
 * Collects the decoration one day cell should get: optional background and selection drawables, a
 * list of wrapped text spans and a disabled flag. Each public setter and addSpan marks the state
 * dirty, which tells a reader that something was applied. reset returns everything to its defaults
 * so one instance can be reused for another day. copyTo merges this state into another one,
 * letting several decorators' results pile up in a single target.
 */
package com.telnelin.library.calendarview;

import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DayDecorationState {
    private Drawable backgroundDrawable = null;
    private Drawable selectionDrawable = null;
    /**
     * Holds SpanEntry wrappers rather than raw spans; getSpans exposes them read-only.
     */
    private final LinkedList spans = new LinkedList();
    private boolean daysDisabled = false;
    private boolean dirty = false;

    DayDecorationState() {
    }

    public void addSpan(Object span) {
        if (this.spans != null) {
            this.spans.add(new  SpanEntry(span));
            this.dirty = true;
        }

    }

    /**
     * Drawables overwrite the target's only when they are set here, and spans are appended. dirty
     * is OR-ed, so a clean source never clears a dirty target, but daysDisabled is copied as is,
     * so the last copy wins.
     */
    void copyTo(DayDecorationState target) {
        if (this.selectionDrawable != null) {
            target.setSelectionDrawable(this.selectionDrawable);
        }

        if (this.backgroundDrawable != null) {
            target.setBackgroundDrawable(this.backgroundDrawable);
        }

        target.spans.addAll(this.spans);
        target.dirty |= this.dirty;
        target.daysDisabled = this.daysDisabled;
    }

    public boolean isDaysDisabled() {
        return this.daysDisabled;
    }

    Drawable getBackgroundDrawable() {
        return this.backgroundDrawable;
    }

    Drawable getSelectionDrawable() {
        return this.selectionDrawable;
    }

    List getSpans() {
        return Collections.unmodifiableList(this.spans);
    }

    boolean isDirty() {
        return this.dirty;
    }

    void reset() {
        this.backgroundDrawable = null;
        this.selectionDrawable = null;
        this.spans.clear();
        this.dirty = false;
        this.daysDisabled = false;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot be null");
        } else {
            this.backgroundDrawable = drawable;
            this.dirty = true;
        }
    }

    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
        this.dirty = true;
    }

    public void setSelectionDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot be null");
        } else {
            this.selectionDrawable = drawable;
            this.dirty = true;
        }
    }

    static class SpanEntry {
        final Object span;

        public SpanEntry(Object span) {
            this.span = span;
        }
    }
}
