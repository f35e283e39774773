package unnamed;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.lorvivik.R;

/**
 * What a BaseFragment asks of its host's toolbar: BaseFragmentActivity applies it each time a
 * fragment is shown. A direct colour of -1 leaves the colour resource beside it in force, so a
 * background given as opaque white (also -1) is kept as R.color.white; a backIconRes of 0 shows
 * no navigation icon; image is the header picture of a LARGE toolbar.
 */
public class ToolbarConfig {

    public enum ToolbarSize { NONE, SMALL, LARGE }

    private ToolbarSize size = ToolbarSize.SMALL;
    private CharSequence title = "";
    @DrawableRes private int image = 0;
    @DrawableRes private int backIconRes = 0;
    @ColorInt private int navIconColor = -1;
    @ColorRes private int navIconColorRes = R.color.toolbar_content;
    @ColorInt private int backgroundColor = -1;
    @ColorRes private int backgroundColorRes = R.color.colorPrimary;
    @ColorInt private int titleColor = -1;
    @ColorRes private int titleColorRes = R.color.toolbar_content;

    public ToolbarSize getSize() { return size; }
    public void setSize(ToolbarSize size) { this.size = size; }

    public CharSequence getTitle() { return title; }
    public void setTitle(CharSequence title) { this.title = title; }

    public int getImage() { return image; }
    public void setImage(@DrawableRes int image) { this.image = image; }

    public int getBackIconRes() { return backIconRes; }
    public void setBackIconRes(@DrawableRes int backIconRes) { this.backIconRes = backIconRes; }

    public int getNavIconColor() { return navIconColor; }
    public void setNavIconColor(@ColorInt int navIconColor) { this.navIconColor = navIconColor; }

    public int getNavIconColorRes() { return navIconColorRes; }
    public void setNavIconColorRes(@ColorRes int navIconColorRes) { this.navIconColorRes = navIconColorRes; }

    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (backgroundColor == -1) backgroundColorRes = R.color.white;
    }

    public int getBackgroundColorRes() { return backgroundColorRes; }
    public void setBackgroundColorRes(@ColorRes int backgroundColorRes) { this.backgroundColorRes = backgroundColorRes; }

    public int getTitleColor() { return titleColor; }
    public void setTitleColor(@ColorInt int titleColor) { this.titleColor = titleColor; }

    public int getTitleColorRes() { return titleColorRes; }
    public void setTitleColorRes(@ColorRes int titleColorRes) { this.titleColorRes = titleColorRes; }
}
