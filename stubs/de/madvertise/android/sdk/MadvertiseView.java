// Stand-in for the Madvertise SDK's banner view: no ad service is reached; it shows as a plain banner,
// reports itself loaded once its listener is set, and reports a tap on itself as an ad click.
package de.madvertise.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MadvertiseView extends View {

    public interface MadvertiseViewCallbackListener {
        void onLoaded(boolean succeed, MadvertiseView madView);

        void onError(Exception exception);

        void onIllegalHttpStatusCode(int statusCode, String message);

        void onAdClicked();

        void onApplicationPause();

        void onApplicationResume();
    }

    private MadvertiseViewCallbackListener listener;

    public MadvertiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(255, 204, 128));
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    public void setMadvertiseViewCallbackListener(MadvertiseViewCallbackListener listener) {
        this.listener = listener;
        post(new Runnable() {
            public void run() {
                MadvertiseView.this.listener.onLoaded(true, MadvertiseView.this);
            }
        });
    }
}
