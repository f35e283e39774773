/*
 * Button styled by applyStyle from a size code and a color scheme code. It gets bold 14sp text, a
 * 48dp minimum size, a background chosen by size and scheme and then tinted, a scheme-based text
 * color, and a label or no text. Sizes 0 and 1 share the labeled background and differ only in
 * their label; size 2 uses the icon-only background with no text. An unknown size or scheme throws
 * IllegalStateException after the view has been only partly styled.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * A bold button styled by button size and one of three color schemes.
 */
public final class StyledButton extends Button {
  public StyledButton(Context context) {
    this(context, null);
  }

  private StyledButton(Context context, AttributeSet attrs) {
    super(context, null, android.R.attr.buttonStyle);
  }

  public final void applyStyle(Resources resources, int buttonSize, int colorScheme) {
    setTypeface(Typeface.DEFAULT_BOLD);
    setTextSize(14.0f);

    // The min button size is 48dp.
    int minSize = (int) (resources.getDisplayMetrics().density * 48.0f + 0.5f);
    setMinHeight(minSize);
    setMinWidth(minSize);

    // Schemes 1 and 2 both pick the dark resource here, so only scheme 0 gives a different
    // background.
    int iconOnlyButtonColor = pickColor(colorScheme, ButtonBackgrounds.iconOnlyLight, ButtonBackgrounds.iconOnlyDark,
        ButtonBackgrounds.iconOnlyDark);
    int labeledButtonColor = pickColor(colorScheme, ButtonBackgrounds.labeledLight, ButtonBackgrounds.labeledDark,
        ButtonBackgrounds.labeledDark);

    int buttonColor;
    switch (buttonSize) {
      case 0: // standard
      case 1: // wide
        buttonColor = labeledButtonColor;
        break;
      case 2: // icon only
        buttonColor = iconOnlyButtonColor;
        break;
      default:
        throw new IllegalStateException("Unknown button size: " + buttonSize);
    }

    Drawable drawable = DrawableCompat
        .r(resources.getDrawable(buttonColor));
    DrawableCompat.setTintList(drawable,
        resources.getColorStateList(ButtonColors.backgroundTint));
    // SRC_ATOP applies the tint only over the drawable's non-transparent pixels.
    DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
    setBackgroundDrawable(drawable);

    int standardTextColor = pickColor(colorScheme, ButtonColors.textLight, ButtonColors.textDark,
        ButtonColors.textDark);
    setTextColor(com.google.android.gms.common.internal.j_2.j(resources.getColorStateList(standardTextColor)));

    switch (buttonSize) {
      case 0: // standard
        setText(resources.getString(ButtonStrings.standardLabel));
        break;
      case 1: // wide
        setText(resources.getString(ButtonStrings.wideLabel));
        break;
      case 2: // icon only
        setText(null);
        break;
      default:
        throw new IllegalStateException("Unknown button size: " + buttonSize);
    }
    // Clearing the transformation method shows the label as given, for example not upper-cased by
    // a theme's all-caps setting.
    setTransformationMethod(null);

    // Gravity changes only when the device check asks for left alignment; otherwise the style's
    // gravity stays.
    if (DeviceChecks.prefersLeftAlignment(getContext())) {
      setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }
  }

  /**
   * Picks either light, neutral, or dark color, depending on the given color
   * scheme.
   */
  private static int pickColor(
      int colorScheme, int lightColor, int neutralColor, int darkColor) {
    // Scheme 0 returns lightColor, 1 returns neutralColor and 2 returns darkColor; any other code
    // throws.
    switch (colorScheme) {
      case 0:
        return lightColor;
      case 1:
        return neutralColor;
      case 2:
        return darkColor;
      default:
        throw new IllegalStateException("Unknown color scheme: " + colorScheme);
    }
  }
}
