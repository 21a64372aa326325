/*
 * Reports a section change with a success flag, a CardData and a tab index.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.CardData;

public interface SectionListener {

    void onSectionChanged(boolean success, CardData message, int tab);
}
