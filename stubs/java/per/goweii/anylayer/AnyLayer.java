// Stand-in for the AnyLayer dialog library (not served): a dialog layer laid over the activity's
// content. show() inflates the content view into a full-screen overlay (background colour,
// gravity) added to android.R.id.content, wires the click ids, runs bindData and the in animator;
// a tap outside the content or the back key dismisses it where allowed.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AnyLayer {
    private final Activity activity;
    private int layoutId;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private long animDuration = -1;
    private LayerManager.IAnim contentAnim;
    private LayerManager.IDataBinder dataBinder;
    private LayerManager.OnLayerDismissListener dismissListener;
    private final List<Object[]> clicks = new ArrayList<>(); // {id, listener, dismiss}
    private FrameLayout root;
    private View content;
    private boolean shown;
    private Animator inAnimator;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    /** context: an Activity, or a context wrapping one. */
    public static AnyLayer with(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    /** Duration given to the contentAnim animators. */
    public AnyLayer defaultContentAnimDuration(long duration) {
        animDuration = duration;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.add(new Object[]{viewId, listener, false});
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId) {
        return onClickToDismiss(viewId, null);
    }

    /** The layer is dismissed, then the listener (if any) runs. */
    public AnyLayer onClickToDismiss(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.add(new Object[]{viewId, listener, true});
        return this;
    }

    public AnyLayer show() {
        if (shown) {
            return this;
        }
        shown = true;
        root = new FrameLayout(activity);
        root.setBackgroundColor(backgroundColor);
        root.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                dismiss();
            }
            return true;
        });
        content = LayoutInflater.from(activity).inflate(layoutId, root, false);
        content.setClickable(true); // taps on the content are not taps outside it
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(content.getLayoutParams());
        params.gravity = gravity;
        root.addView(content, params);
        for (Object[] click : clicks) {
            LayerManager.OnLayerClickListener listener = (LayerManager.OnLayerClickListener) click[1];
            boolean toDismiss = (Boolean) click[2];
            getView((Integer) click[0]).setOnClickListener(v -> {
                if (toDismiss) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(this, v);
                }
            });
        }
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        ViewGroup parent = activity.findViewById(android.R.id.content);
        parent.addView(root, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.requestFocus();
        if (contentAnim != null) {
            // started after layout and before the first draw, so the animator sees the content's size
            content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    content.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (shown) {
                        inAnimator = contentAnim.inAnim(content);
                        start(inAnimator);
                    }
                    return true;
                }
            });
        }
        return this;
    }

    public boolean isShow() {
        return shown;
    }

    /** Reports onDismissing, runs the out animator, removes the overlay and reports onDismissed. */
    public void dismiss() {
        if (!shown) {
            return;
        }
        shown = false;
        if (dismissListener != null) {
            dismissListener.onDismissing(this);
        }
        if (inAnimator != null) {
            inAnimator.cancel();
        }
        FrameLayout overlay = root;
        Runnable remove = () -> {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            if (dismissListener != null) {
                dismissListener.onDismissed(this);
            }
        };
        if (contentAnim == null) {
            remove.run();
            return;
        }
        Animator out = contentAnim.outAnim(content);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove.run();
            }
        });
        start(out);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) root.findViewById(id);
    }

    private void start(Animator animator) {
        if (animDuration >= 0) {
            animator.setDuration(animDuration);
        }
        animator.start();
    }
}
