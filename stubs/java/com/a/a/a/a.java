/*
 * Stand-in for a loading-dialog library (obfuscated name com.a.a.a.a, builder com.a.a.a.a.a_2),
 * which no registry serves: a title-less dialog on a clear background that shows a spinner.
 */
package com.a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class a extends Dialog {

    private a(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Builds the dialog. */
    public static class a_2 {
        private final Context context;
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public a_2(Context context) {
            this.context = context;
        }

        /** Whether the back key cancels the dialog. */
        public a_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether a touch outside cancels the dialog. */
        public a_2 b(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        /** Creates the dialog. */
        public a a() {
            a dialog = new a(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
