/* Stand-in for the Facebook SDK 3.x WebDialog: a feed dialog that ends as cancelled instead of showing. */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {

    private final OnCompleteListener listener;

    private WebDialog(Context context, OnCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void show() {
        // Never shows anything, unlike the Facebook SDK: the listener is called at once with null
        // values and an exception.
        listener.onComplete(null, new FacebookException("Feed dialog cancelled: Facebook is not available here"));
    }

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {

        private final Context context;
        private OnCompleteListener listener;

        /**
         * Session and parameters are ignored here.
         */
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, listener);
        }
    }
}
