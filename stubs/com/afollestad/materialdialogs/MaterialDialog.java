/*
 * Stand-in for MaterialDialog (com.afollestad.materialdialogs), whose obfuscated build the
 * callers use and which can't be had here: a plain Dialog with the builder calls they make.
 * ʻ(boolean) sets whether the dialog can be cancelled, ʼ(boolean) whether a touch outside
 * cancels it, and ʻ() builds it.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;

public class MaterialDialog extends Dialog {

    MaterialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private View customView;
        private boolean wrapInScrollView;
        private DialogInterface.OnShowListener showListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder ʻ(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder ʼ(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder showListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public MaterialDialog ʻ() {
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (customView != null) {
                if (wrapInScrollView) {
                    ScrollView scroll = new ScrollView(context);
                    scroll.addView(customView);
                    dialog.setContentView(scroll);
                } else {
                    dialog.setContentView(customView);
                }
            }
            dialog.setOnShowListener(showListener);
            return dialog;
        }
    }
}
