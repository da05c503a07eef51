/*
 * Collects what one or more decorators change on a day cell: background, selected background, text
 * spans and a disabled flag. Each setter marks the facade as decorated. The calendar gives each
 * matching decorator a fresh facade and merges it into one result with applyTo; reset returns a
 * facade to its empty state.
 */
package com.zenbeno.lvka.wigdet.materialcalendarview;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@linkplain DayViewDecorator#decorate(DayViewFacade)} 修改的对象：
 * 背景、选中背景、文字 span 和是否禁用。一个日期可被多个装饰器修改，结果叠加。
 */
public class DayViewFacade {

    private boolean isDecorated;

    private Drawable backgroundDrawable = null;
    private Drawable selectionDrawable = null;
    private final List<Object> spans = new ArrayList<>();
    private boolean daysDisabled = false;

    DayViewFacade() {
        isDecorated = false;
    }

    /**
     * 未选中时的背景
     */
    public void setBackgroundDrawable(@NonNull Drawable drawable) {
        // @NonNull is not checked at run time, so null is rejected here explicitly.
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        this.backgroundDrawable = drawable;
        isDecorated = true;
    }

    /**
     * 选中时的背景
     */
    public void setSelectionDrawable(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        selectionDrawable = drawable;
        isDecorated = true;
    }

    /**
     * 加在日期文字上的 span，例如 ForegroundColorSpan
     */
    public void addSpan(@NonNull Object span) {
        // Null spans are silently ignored, unlike the drawable setters, which throw.
        if (span != null) {
            this.spans.add(span);
            isDecorated = true;
        }
    }

    /**
     * 禁用后该日期不能点击
     */
    public void setDaysDisabled(boolean daysDisabled) {
        // Marks the facade as decorated even when the flag is set to false.
        this.daysDisabled = daysDisabled;
        this.isDecorated = true;
    }

    void reset() {
        backgroundDrawable = null;
        selectionDrawable = null;
        spans.clear();
        isDecorated = false;
        daysDisabled = false;
    }

    /**
     * 把 other 的装饰叠加到这里
     */
    void applyTo(DayViewFacade other) {
        // Copies this facade into other. Drawables here replace those in other, spans are
        // appended, and both flags are OR-ed, so once a merged facade disables a day it stays
        // disabled.
        if (selectionDrawable != null) {
            other.setSelectionDrawable(selectionDrawable);
        }
        if (backgroundDrawable != null) {
            other.setBackgroundDrawable(backgroundDrawable);
        }
        other.spans.addAll(spans);
        other.isDecorated |= this.isDecorated;
        other.daysDisabled |= daysDisabled;
    }

    boolean isDecorated() {
        return isDecorated;
    }

    Drawable getSelectionDrawable() {
        return selectionDrawable;
    }

    Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    List<Object> getSpans() {
        // Read-only view over the live list, not a copy.
        return Collections.unmodifiableList(spans);
    }

    boolean areDaysDisabled() {
        return daysDisabled;
    }
}
