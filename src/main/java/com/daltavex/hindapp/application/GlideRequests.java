/*
 * Static entry points that return Glide's singleton, or the result of Glide.with for a context
 * cast to GlideRequests2.
 */
package com.daltavex.hindapp.application;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideRequests {
   /**
   * @see Glide#get(Context)
   */
  public static Glide with(Context context) {
    // Returns the process-wide Glide instance and creates it on first use.
    return Glide.get(context);
  }

  public static GlideRequests2 with(androidx.fragment.app.FragmentActivity context) {
    return (GlideRequests2) Glide.with(context);
  }

  public static GlideRequests2 with(Activity context) {
    return (GlideRequests2) Glide.with(context);
  }

  public static GlideRequests2 withApplication(Context context) {
    return (GlideRequests2) Glide.with(context);
  }


}
