/*
 * Builds toasts through one shared Toast object, reused for every call. Through reflection on
 * Toast's private mTN field and its mHandler, it wraps the toast's internal handler so exceptions
 * thrown while messages are dispatched are swallowed. The fields are looked up once in a static
 * block; if the lookup fails, wrapping is skipped and the plain toast is returned. makeText and
 * makeTextRes only build the toast, so callers must call show themselves.
 */
package app.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.lang.reflect.Field;

public class SafeToast {
    public static Field toastTnField;
    public static Field mHandlerField;

    static {
        // If either lookup fails, the fields stay null. The get calls in showToast then throw, and
        // that exception is caught there.
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            mHandlerField = toastTnField.getType()
                    .getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Swallows exceptions thrown while the wrapped toast handler dispatches messages.
     */
    public static class SafeHandler extends Handler {
        public Handler target;

        public SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Forwards each message to the original handler, so the toast behaves as before apart
            // from the swallowed exceptions.
            target.handleMessage(msg);
        }
    }

    /**
     * Holder defers creating the shared instance until makeText or makeTextRes first runs.
     */
    public static class Holder {
        public final static SafeToast instance = new SafeToast();
    }

    public SafeToast() {
    }

    public static Toast makeTextRes(Context context, @StringRes int resId, int duration) {
        return Holder.instance.showToast(context, context.getString(resId), duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Holder.instance.showToast(context, text, duration);
    }

    public Toast toast;

    public Toast showToast(Context context, CharSequence text, int duration) {
        // The first call fixes the context and duration. Later calls change only the text of the
        // same toast.
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        try {
            Object tn = toastTnField.get(toast);
            Handler preHandler = (Handler) mHandlerField.get(tn);
            // A no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one.
            mHandlerField.set(tn, new SafeHandler(preHandler));
        } catch (Exception ignored) {
        }

        return toast;
    }
}
