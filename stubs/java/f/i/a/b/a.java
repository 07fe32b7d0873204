// Stand-in for the com.ms.banner library (not served): its page-view holder interface, under the
// shortened name the callers use.
package f.i.a.b;

import android.content.Context;
import android.view.View;

public interface a<T> {
    /** The view of page position for data. */
    View createView(Context context, int position, T data);
}
