/*
 * Tints surface-coloured values to show elevation. The theme flag, overlay colour and surface
 * colour are resolved once in the constructor, with the screen density. compositeIfSurface changes
 * only colours whose opaque form equals the surface colour. It blends in the overlay colour by an
 * alpha that grows logarithmically with elevation in dp.
 */
package overlay;

import android.content.Context;
import android.graphics.Color;

import app.color.ColorTools;
import app.graphics.AlphaColors;
import app.resources.ThemeAttrs;
import app.theme.AttributeResolver;

public class ElevationOverlay {
    private final boolean enabled;
    private final int overlayColor;
    private final int surfaceColor;
    private final float density;

    public ElevationOverlay(Context context) {
        this.enabled = AttributeResolver.resolveBoolean(
                context, ThemeAttrs.enabledAttr, false);
        this.overlayColor = ColorTools.resolveColor(
                context, ThemeAttrs.overlayColorAttr, 0);
        this.surfaceColor = ColorTools.resolveColor(
                context, ThemeAttrs.surfaceColorAttr, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    private boolean isSurfaceColor(int color) {
        // Alpha is forced to 255 before comparing, so a translucent surface colour still matches.
        return AlphaColors.withAlpha(color, 255) == surfaceColor;
    }

    public float calculateOverlayAlpha(float elevation) {
        // A density or elevation of zero or less means no overlay.
        if (density <= 0 || elevation <= 0) {
            return 0f;
        }

        float dp = elevation / density;
        // Example: elevation 8 px at density 2 is 4 dp; log1p(4) is about 1.609, so 4.5 × 1.609 +
        // 2 is about 9.24, giving an alpha of 0.0924. The result is capped at 1.
        float alphaPercent = (4.5f * (float) Math.log1p(dp) + 2) / 100.0f;
        return Math.min(alphaPercent, 1f);
    }

    public int compositeOverlay(int color, float elevation) {
        float alphaFraction = calculateOverlayAlpha(elevation);
        int surfaceAlpha = Color.alpha(color);
        int opaque = AlphaColors.withAlpha(color, 255);
        int overlaid = ColorTools.blend(opaque, overlayColor, alphaFraction);
        // The blend is done on the opaque colour, and the input's alpha is put back afterwards.
        return AlphaColors.withAlpha(overlaid, surfaceAlpha);
    }

    public int compositeIfSurface(int color, float elevation) {
        return enabled && isSurfaceColor(color)
                ? compositeOverlay(color, elevation)
                : color;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
