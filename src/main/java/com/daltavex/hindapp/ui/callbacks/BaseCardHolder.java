/*
 * Abstract contract for a card view holder. It inflates its view into a container, binds a
 * GenericCard with its index, and goes through attach, detach and recycle. The host sets its
 * selection and CardScreenListener, and the holder reports its card key and type.
 */
package com.daltavex.hindapp.ui.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltavex.hindapp.models.GenericCard;

public abstract class BaseCardHolder {
    public abstract void bind(GenericCard card, int index);

    public abstract View getRootView();

    public abstract void inflateView(LayoutInflater inflater, ViewGroup container);

    public abstract void onAttach();

    public abstract void onDetach();

    public abstract void recycle();

    public abstract void setListener2(CardScreenListener listener);

    public abstract void setSelected(boolean isSelected);

    public abstract String getCardKey();

    public abstract String getCardType();
}
