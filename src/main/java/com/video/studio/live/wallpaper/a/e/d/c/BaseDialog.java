/*
 * Builds an AppCompatDialog lazily. A Builder subclass stores its content view and cancel flags,
 * and the first show() (or an explicit create()) turns them into a BaseDialog that later show()
 * and dismiss() calls reuse. The builder finds the Activity behind its context once, so show() can
 * skip a finishing screen.
 */
package com.video.studio.live.wallpaper.a.e.d.c;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The dialog that BaseDialog.Builder creates and shows.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * Holds the content view and the cancel flags; the dialog is created on the first show().
     * Subclasses set the content view in their constructor.
     */
    public static class Builder<B extends Builder<?>> {
        public final Context context;
        /**
         * Null when no Activity is found in the context's wrapper chain; show() then shows without
         * a finishing check.
         */
        public final Activity activity;
        public BaseDialog dialog;
        public View contentView;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
            this.activity = findActivity(context);
        }

        /**
         * Unwraps ContextWrapper bases until an Activity turns up; a chain that ends in a plain
         * Context yields null.
         */
        private static Activity findActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        public B setContentView(View view) {
            contentView = view;
            if (isCreated()) {
                dialog.setContentView(view);
            }
            // The unchecked cast returns this as B for chaining, which holds when B is the
            // builder's own subclass.
            return (B) this;
        }

        public boolean isCreated() {
            return dialog != null;
        }

        public BaseDialog create() {
            dialog = new BaseDialog(context);
            if (contentView != null) {
                dialog.setContentView(contentView);
            }
            dialog.setCancelable(cancelable);
            // Touch-outside cancelling is on only when the dialog is cancelable at all: cancelable
            // false gives false here, whatever canceledOnTouchOutside holds.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            return dialog;
        }

        /** Creates the dialog on the first call and shows it, unless the activity is finishing. */
        public BaseDialog show() {
            if (!isCreated()) {
                create();
            }
            if (activity == null || !activity.isFinishing()) {
                dialog.show();
            }
            return dialog;
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
