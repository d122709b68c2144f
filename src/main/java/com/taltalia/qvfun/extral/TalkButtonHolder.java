/*
 * Lazily inflated talk button made of a talking image, an inner image and an outer image. Each
 * setter caches its value and applies it if the view exists. onInflated replays the touch
 * listener, the talking image, both visibilities and both images. The talking view takes touch
 * events, while only the inner and outer views can receive clicks through bindClickIds.
 */
package com.taltalia.qvfun.extral;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.avidsen.easymatecam.R;

public class TalkButtonHolder extends StubViewHolder {
    /**
     * -9999 marks never set: the setters ignore it, so onInflated leaves views untouched for
     * values not yet given.
     */
    private int innerVisibility = -9999;
    private int outerVisibility = -9999;
    private int innerImage = -9999;
    private int outerImage = -9999;
    ImageView talkingView;
    ImageView innerView;
    ImageView outerView;
    /**
     * Uses 0 instead of -9999 as unset, which setTalkingImage skips.
     */
    private int talkingImage;
    private View.OnTouchListener touchListener;

    public TalkButtonHolder(ViewStub viewStub) {
        super(viewStub);
    }

    @Override
    public void initViews(View inflatedView) {
        talkingView = inflatedView.findViewById(R.id.iv_h_talking);
        innerView = inflatedView.findViewById(R.id.iv_h_talk_inner);
        outerView = inflatedView.findViewById(R.id.iv_h_talk_outer);
    }

    @Override
    public View findChildView(int id) {
        switch (id) {
            case R.id.iv_h_talk_inner:
                return innerView;
            case R.id.iv_h_talk_outer:
                return outerView;
            // The talking view is not listed, so click ids for it are dropped.
            default:
                return null;
        }
    }

    public void setInnerVisibility(int visibility) {
        if (visibility == -9999) return;
        this.innerVisibility = visibility;
        if (innerView != null) {
            innerView.setVisibility(visibility);
        }
    }

    public void setInnerImage(int image) {
        if (image == -9999) return;
        this.innerImage = image;
        if (innerView != null) {
            innerView.setImageResource(image);
        }
    }

    @Override
    public void onInflated() {
        setOnTouchListener(touchListener);
        setTalkingImage(talkingImage);
        setInnerVisibility(innerVisibility);
        setOuterVisibility(outerVisibility);
        setInnerImage(innerImage);
        setOuterImage(outerImage);
    }

    public void setOuterImage(int image) {
        if (image == -9999) return;
        this.outerImage = image;
        if (outerView != null) {
            outerView.setImageResource(image);
        }
    }

    public void setOuterVisibility(int visibility) {
        if (visibility == -9999) return;
        this.outerVisibility = visibility;

        if (outerView != null) {
            outerView.setVisibility(visibility);
        }
    }

    public void setTalkingImage(int resId) {
        if (resId == 0) return;
        this.talkingImage = resId;
        if (talkingView != null) talkingView.setImageResource(resId);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(View.OnTouchListener touchListener) {
        // Null is ignored, so a touch listener once set can't be removed here.
        if (touchListener == null) return;
        this.touchListener = touchListener;
        if (talkingView != null) talkingView.setOnTouchListener(touchListener);
    }
}
