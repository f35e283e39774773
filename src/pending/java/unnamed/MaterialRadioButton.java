/*
 * Radio button that reads its tint from styled attributes and can instead build a tint from theme
 * colours. The constructor wraps the context with a theme overlay, applies any explicit
 * radioButtonTint and records the useMaterialThemeColors flag. onAttachedToWindow then applies the
 * theme-colour tint only when that flag is set and no tint is present. The theme-colour list is
 * built once and cached in tintList.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class MaterialRadioButton extends AppCompatRadioButton {

  private static final int DEF_STYLE_RES = MaterialStyles.radioButtonDefaultStyle;

  /**
   * Rows are matched in order and paired by index with the colour array built below; a negative
   * attribute means that state must be absent.
   */
  private static final int[][] ENABLED_STATES =
      new int[][]{
          new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
          new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
          new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
          new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };

  private ColorStateList tintList;

  private boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    this(context, attrs, MaterialAttrs.radioButtonStyle);
  }

  public MaterialRadioButton(
      Context context, AttributeSet attrs, int defStyleAttr) {
    // The overlay-wrapped context goes to super, so getContext() afterwards returns it and
    // attributes resolve against the overlay.
    super(ThemeOverlayWrapper.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);
    Context context2 = getContext();

    TypedArray a =
        ThemeAttributes.obtainStyledAttributes(
            context2,
            attrs,
            MaterialStyleables.radioButton,
            defStyleAttr,
            DEF_STYLE_RES);

    if (a.hasValue(MaterialStyleables.radioButtonTint)) {
      ButtonTintCompat.setButtonTintList(
          this,
          ResourceColors.getColorStateList(
              context2,
              a,
              MaterialStyleables.radioButtonTint));
    }

    useMaterialThemeColors = a.getBoolean(MaterialStyleables.radioButtonUseMaterialThemeColors, false);
    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (tintList != null) {
      return tintList;
    }
    int[] enabledStates = new int[ENABLED_STATES.length];
    int hiddenColor = ThemeColors.getColor(this, MaterialAttrs.colorActivated);
    int disabledColor = ThemeColors.getColor(this, MaterialAttrs.colorOnBase);
    int checkedColor = ThemeColors.getColor(this, MaterialAttrs.colorBase);

    // Index 0 (enabled, checked) combines colorBase with colorActivated at factor 1. Index 1
    // (enabled, unchecked) uses colorOnBase at 0.54, and both disabled rows use colorOnBase at
    // 0.38.
    enabledStates[0] = ThemeColors.layer(checkedColor, hiddenColor, 1f);
    enabledStates[1] = ThemeColors.layer(checkedColor, disabledColor, 0.54f);
    enabledStates[2] = ThemeColors.layer(checkedColor, disabledColor, 0.38f);
    enabledStates[3] = ThemeColors.layer(checkedColor, disabledColor, 0.38f);
    ColorStateList newStateList = new ColorStateList(ENABLED_STATES, enabledStates);

    // Cached, so later theme changes don't rebuild the list.
    this.tintList = newStateList;
    return tintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Checking for an existing tint keeps an explicit radioButtonTint from the constructor in
    // place.
    if (useMaterialThemeColors && ButtonTintCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      ButtonTintCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      // Passing false clears the tint to null, which removes any tint set earlier, including one
      // from attributes.
      ButtonTintCompat.setButtonTintList(this, null);
    }
  }

}
