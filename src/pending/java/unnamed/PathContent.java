/*
 * Content element that can supply an android.graphics.Path.
 */
package unnamed;

import android.graphics.Path;

interface PathContent extends ContentElement {
    Path getPath();
}
