/*
 * Holds typed references to the views of a parking-status layout rooted in a LinearLayout: an
 * address text, a timer text and a timer view. bind looks up each child by resource ID. It either
 * returns a filled binding or fails, naming the first ID it could not find.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvivik.R;
import com.eldezo.driverApp.core.ui.TimerView;

public final class ActiveParkingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activeAddress;

  @NonNull
  public final TextView activeTimer;

  @NonNull
  public final TimerView timerView;

  private ActiveParkingBinding(@NonNull LinearLayout rootView, @NonNull TextView activeAddress,
      @NonNull TextView activeTimer, @NonNull TimerView timerView) {
    this.rootView = rootView;
    this.activeAddress = activeAddress;
    this.activeTimer = activeTimer;
    this.timerView = timerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveParkingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error code with id still
    // holding the missing ID. Reaching the return means all three views were found.
    missingId: {
      id = R.id.activeAddressTextView;
      TextView activeAddress = ViewBindings.findChildViewById(rootView, id);
      if (activeAddress == null) {
        break missingId;
      }

      id = R.id.activeTimerTextView;
      TextView activeTimer = ViewBindings.findChildViewById(rootView, id);
      if (activeTimer == null) {
        break missingId;
      }

      id = R.id.timerView;
      TimerView timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException.
      return new ActiveParkingBinding((LinearLayout) rootView, activeAddress, activeTimer,
          timerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
