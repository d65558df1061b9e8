// Stand-in for discretescrollview's DiscreteScrollItemTransformer (com.discretescrollview.transform).
package com.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: distance of the item from the centre in item widths (0 = centred). */
    void transformItem(View item, float position);
}
