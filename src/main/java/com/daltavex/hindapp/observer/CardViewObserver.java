/*
 * A ContentObserver built on a Handler that holds one of two card view types, chosen by
 * constructor. Both overrides keep the default behavior of ContentObserver.
 */
package com.daltavex.hindapp.observer;

import android.database.ContentObserver;
import android.os.Handler;

import com.daltavex.hindapp.ui.HindCardView;
import com.daltavex.hindapp.ui.NewVideoCardView;

public class CardViewObserver extends ContentObserver {

    /**
     * Typed as Object so the view from either constructor fits.
     */
    private Object cardView;

    public CardViewObserver(Handler handler, HindCardView hindCardView) {
        super(handler);
        this.cardView = hindCardView;
    }

    public CardViewObserver(Handler handler, NewVideoCardView videoCardView) {
        super(handler);
        cardView = videoCardView;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

}
