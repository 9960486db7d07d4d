// Stand-in for the MMS app wall SDK (not served by any registry reached here): the wall is an
// empty LinearLayout, with no apps fetched.
package com.mmsappwall.mmssdk.AppWall;

import android.content.Context;
import android.widget.LinearLayout;

public class MMSAppWall {
    public void MMSAppWall(Context context, String packageName, String type) {
    }

    public LinearLayout layout_recycle(Context context) {
        return new LinearLayout(context);
    }
}
