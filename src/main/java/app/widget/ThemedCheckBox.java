/*
 * Check box that can tint its button with colors worked out from theme attributes. The constructor
 * wraps the context in a theme overlay, then reads styled attributes for an explicit button tint
 * and a flag for theme-derived colors. On attach, if the flag is set and d_2.b returns null, the
 * theme-derived list is applied. That list is built once from three theme colors and cached.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.s_2;
import androidx.core.widget.d_2;

import com.google.android.material.internal.j_2;

import app.color.ThemeColors;
import app.resources.AttrIds;
import app.resources.ResourceIds;
import app.resources.StyleIds;
import app.styling.ColorStateLists;
import app.theme.ThemeOverlayWrapper;

public class ThemedCheckBox extends s_2 {

    /**
     * Used both for the theme overlay and for reading styled attributes, so the two stay
     * consistent.
     */
    private static final int defStyleRes = StyleIds.defaultCheckBoxStyle;

    /**
     * Each row pairs by index with tintColors. A negative attribute id means that state must be
     * absent, so the rows are enabled+checked, enabled+unchecked, disabled+checked and
     * disabled+unchecked.
     */
    @NonNull
    private static final int[][] stateList = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    @Nullable
    private ColorStateList materialThemeTintList;
    private boolean useMaterialThemeColors;

    /**
     * Constructor for XML inflation; it supplies AttrIds.checkboxStyle as the default style
     * attribute.
     */
    public ThemedCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, AttrIds.checkboxStyle);
    }

    public ThemedCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(ThemeOverlayWrapper.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
        // Replaces the parameter with the wrapped context held by the view, so attributes and
        // theme colors resolve against the overlay.
        context = getContext();

        TypedArray a = j_2.h(
                context,
                attrs,
                ResourceIds.checkBoxAttrs,
                defStyleAttr,
                defStyleRes);

        // A button tint is set only when the attribute is present; otherwise the current tint is
        // left as it is.
        if (a.hasValue(ResourceIds.checkBoxButtonTint)) {
            d_2.c(this, ColorStateLists.fromTypedArray(context, a, ResourceIds.checkBoxButtonTint));
        }

        useMaterialThemeColors = a.getBoolean(ResourceIds.checkBoxUseMaterialThemeColors, false);
        // The TypedArray is recycled after its last read and must not be used afterward.
        a.recycle();
    }

    @NonNull
    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use; later calls return the same list even if the theme changes.
        if (materialThemeTintList == null) {
            int materialColorPrimary = ThemeColors.resolve(this, AttrIds.colorPrimary);
            int materialColorOnSurface = ThemeColors.resolve(this, AttrIds.colorOnSurface);
            int materialColorSurface = ThemeColors.resolve(this, AttrIds.colorSurface);
            int[] tintColors = new int[4];
            // The entries follow the stateList rows: primary at factor 1 for enabled+checked,
            // onSurface at 0.54 for enabled+unchecked, and onSurface at 0.38 for both disabled
            // rows, each layered over the surface color.
            tintColors[0] = ThemeColors.layer(materialColorSurface, materialColorPrimary, 1f);
            tintColors[1] = ThemeColors.layer(materialColorSurface, materialColorOnSurface, 0.54f);
            tintColors[2] = ThemeColors.layer(materialColorSurface, materialColorOnSurface, 0.38f);
            tintColors[3] = ThemeColors.layer(materialColorSurface, materialColorOnSurface, 0.38f);
            materialThemeTintList = new ColorStateList(stateList, tintColors);

        }
        return materialThemeTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies theme colors only when the flag is set and d_2.b returns null for this view.
        if (useMaterialThemeColors && d_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * True passes the cached theme list to d_2.c; false passes null.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            d_2.c(this, getMaterialThemeColorsTintList());
        } else {
            d_2.c(this, null);
        }
    }
}
