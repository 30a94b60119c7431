/*
 * Helpers that resolve theme attributes to colors and mix colors. Lookups go through
 * MaterialAttributes.resolve and then resolveColor, which prefers a referenced color resource over
 * the inline value. Some variants return a fallback or null when the theme lacks the attribute.
 * getResourceColor, getViewColor and blendViewColors throw instead, through resolveOrThrow. The
 * blending helpers build on ColorUtils alpha setting and compositing.
 */
package app.colors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

public class ThemeColors {

  /**
   * Scales the existing alpha rather than replacing it. A color with alpha 200 and an alpha of 128
   * gives 200*128/255 = 100 by integer division.
   */
  public static int withAlpha(int color, int alpha)
  { return ColorUtils.setAlphaComponent(color, ((Color.alpha(color) * alpha) / 255)); }

  public static int getThemeColor(@NonNull Context context, int attribute, int fallbackColor) {
    TypedValue value = MaterialAttributes.resolve(context, attribute);
    return value != null ? resolveColor(context, value) : fallbackColor;
  }

  public static int getResourceColor(@NonNull Context context, int attribute, String debugName)
  { return resolveColor(context, resolveOrThrow(context, attribute, debugName)); }

  public static int getViewColor(@NonNull View view, int attribute)
  { return resolveColor(view.getContext(), resolveOrThrow(view.getContext(), attribute, view.getClass().getCanonicalName())); }

  public static int getViewThemeColor(@NonNull View view, int attribute, int fallbackColor)
  { return getThemeColor(view.getContext(), attribute, fallbackColor); }

  @Nullable
  public static ColorStateList getColorStateList(@NonNull Context context, int attribute) {
    TypedValue value = MaterialAttributes.resolve(context, attribute);
    if (value == null) return null;
    // A resource reference wins. An inline value of 0 (transparent black) is treated as unset and
    // yields null.
    if (value.resourceId != 0) return ContextCompat.getColorStateList(context, value.resourceId);
    if (value.data != 0) return ColorStateList.valueOf(value.data);
    return null;
  }

  public static boolean isLightColor(int color) {
    // White, with luminance 1.0, counts as light. Mid grey 0x808080, with luminance about 0.22,
    // counts as dark.
    return color != Color.TRANSPARENT
      && ColorUtils.calculateLuminance(color) > 0.5;
  }

  /**
   * Draws overlay on top of color; the argument order is the reverse of compositeColors.
   */
  public static int overlayColor(@ColorInt int color, @ColorInt int overlay)
  { return ColorUtils.compositeColors(overlay, color); }

  /**
   * amount scales only the tint's own alpha. An opaque tint at 0.25 gets alpha round(255*0.25) =
   * 64 and is then composited over the base.
   */
  public static int blendAlpha(@ColorInt int baseColor, @ColorInt int tintColor, @FloatRange(from = 0f, to = 1f) float amount)
  { return overlayColor(baseColor, ColorUtils.setAlphaComponent(tintColor, Math.round(Color.alpha(tintColor) * amount)) ); }

  public static int blendViewColors(@NonNull View view, int baseColorAttribute, int tintColorAttribute, @FloatRange(from = 0f, to = 1f) float tintAmount)
  { return blendAlpha(getViewColor(view, baseColorAttribute), getViewColor(view, tintColorAttribute), tintAmount); }

  /**
   * The attribute's value in the theme; throws when the theme does not set it (Material 1.2's
   * MaterialAttributes resolves only to the color int, this keeps the whole value).
   */
  private static TypedValue resolveOrThrow(@NonNull Context context, int attribute, String debugName) {
    TypedValue value = MaterialAttributes.resolve(context, attribute);
    if (value == null) {
      throw new IllegalArgumentException(debugName + " requires a value for the "
          + context.getResources().getResourceName(attribute) + " attribute to be set in your app theme.");
    }
    return value;
  }

  private static int resolveColor(@NonNull Context context, @NonNull TypedValue value) {
    // A resourceId of 0 means the attribute holds a literal color in data.
    return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
  }
}
