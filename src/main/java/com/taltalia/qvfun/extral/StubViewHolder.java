/*
 * Base for views kept in a ViewStub until first inflated, letting callers configure them before
 * they exist. bindStub's inflate listener runs initViews, setInflatedView and onInflated in that
 * order, so subclasses find their views before cached settings are replayed. Click ids bound early
 * wait in pendingClickIds. Every bound view routes clicks through this holder's onClick to
 * whatever listener is current.
 */
package com.taltalia.qvfun.extral;

import android.view.View;
import android.view.ViewStub;

import app.util.Logger;

import java.util.HashSet;
import java.util.Set;

public abstract class StubViewHolder implements View.OnClickListener {
    protected View inflatedView;
    /**
     * A Set, so binding the same id twice before inflation attaches the listener once.
     */
    private Set<Integer> pendingClickIds = new HashSet<>();
    private View.OnClickListener clickListener;
    private ViewStub viewStub;
    private boolean bringToFront;
    private Object tag;

    public StubViewHolder(ViewStub viewStub) {
        // viewStub must be non-null here, since bindStub calls a method on it straight away.
        bindStub(viewStub);
    }

    public void bindStub(ViewStub viewStub) {
        this.viewStub = viewStub;
        viewStub.setOnInflateListener((stub, inflated) -> {
            Logger.info("onInflate: " + getClass().getSimpleName());
            initViews(inflated);
            setInflatedView(inflated);
            onInflated();
        });
    }

    public void setInflatedView(View inflatedView) {
        this.inflatedView = inflatedView;
        if (pendingClickIds.size() > 0) {
            for (Integer id : pendingClickIds) {
                View view = findChildView(id);
                // Ids whose child view the subclass can't find are dropped, as the whole set is
                // cleared below.
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
            pendingClickIds.clear();
        }
        if (bringToFront) {
            inflatedView.bringToFront();
        }
    }

    public abstract void initViews(View inflatedView);

    public abstract View findChildView(int id);

    public abstract void onInflated();

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The listener is looked up per click, so setClickListener may run before or after
            // bindClickIds.
            clickListener.onClick(v);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindClickIds(int... ids) {
        for (int id : ids) {
            if (inflatedView != null) {
                View view = findChildView(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            } else pendingClickIds.add(id);
        }
    }

    public int getVisibility() {
        if (viewStub == null) {
            Logger.error("view stub is null!");
            return View.GONE;
        } else return viewStub.getVisibility();
    }

    public void setVisibility(int visibility) {
        if (viewStub != null) {
            // On a stub not yet inflated, VISIBLE or INVISIBLE inflates it, which fires the
            // listener set in bindStub.
            viewStub.setVisibility(visibility);
        } else Logger.error("view stub is null!");
    }

    public void bringToFront() {
        this.bringToFront = true;
        if (inflatedView != null) {
            inflatedView.bringToFront();
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
