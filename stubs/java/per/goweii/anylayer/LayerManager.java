// Stand-in for the AnyLayer dialog library (not served): the callback types AnyLayer takes.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public final class LayerManager {
    private LayerManager() {
    }

    /** Animators for the content view when the layer shows and when it goes. */
    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer layer, View v);
    }

    /** Runs once the content view is inflated, before the layer is seen. */
    public interface IDataBinder {
        void bind(AnyLayer layer);
    }

    public interface OnLayerDismissListener {
        void onDismissing(AnyLayer layer);

        void onDismissed(AnyLayer layer);
    }
}
