package com.valdavan.melody.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Progress dialog shown while a request runs: a bare spinner on a clear window, with no title.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Same arguments as ProgressDialog.show. Title and message are not drawn, since the dialog
     * has no title bar or text; callers pass null for both.
     */
    public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message,
                                            boolean indeterminate, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        ProgressBar pbProgress = new ProgressBar(context);
        pbProgress.setIndeterminate(indeterminate);
        dialog.setContentView(pbProgress, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
