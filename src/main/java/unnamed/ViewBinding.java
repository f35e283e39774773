package unnamed;

import android.view.View;

/**
 * A view binding: the typed views of one inflated layout, reached from its root. The generated
 * *Binding classes implement it (the view-binding library is not served by the registries this
 * build reaches).
 */
public interface ViewBinding {
    View getRoot();
}
