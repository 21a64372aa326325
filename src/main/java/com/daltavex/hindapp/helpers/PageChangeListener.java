package com.daltavex.hindapp.helpers;

import androidx.viewpager.widget.ViewPager;

/**
 * Splits ViewPager callbacks into page changes that report whether a swipe caused them, and one
 * settle callback.
 */
public abstract class PageChangeListener implements ViewPager.OnPageChangeListener {

  private int scrollState = ViewPager.SCROLL_STATE_IDLE;

  /** Whether the user scrolled to this position by swipe or not. **/
  private boolean wasDragging = false;

  /** Whether a page was selected since scrolling last settled. **/
  private boolean didScrollShiftPage = false;

  @Override
  public final void onPageSelected(int position) {
    didScrollShiftPage = true;
    onPageChanged(position, wasDragging);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // no-op
  }

  /**
   * Called when a page was changed.
   * @param position position of new page.
   */
  public void onPageChanged(int position, boolean dragged) {
    // no-op, override in subclass
  }

  /**
   * Called (once) when scrolling has been settled.
   *
   * @param dragged true if a page was selected since scrolling last settled.
   */
  public void onScrollSettled(boolean dragged) {
    // no-op, override in subclass
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // capture drag events
    if (scrollState == ViewPager.SCROLL_STATE_DRAGGING
            && state == ViewPager.SCROLL_STATE_SETTLING) {
      // Page selection fires during settling, so a drag moving into settling marks the next
      // onPageChanged as dragged.
      wasDragging = true;
    } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING
            && state == ViewPager.SCROLL_STATE_IDLE) {
      wasDragging = false;
    }

    // Must come after the transition check, which compares the old state with the new.
    scrollState = state;

    // notify once scrolling has settled
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      onScrollSettled(didScrollShiftPage);
      // Reset so the next settle reports only pages selected after this one.
      didScrollShiftPage = false;
    }
  }
}
