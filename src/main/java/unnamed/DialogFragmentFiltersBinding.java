/*
 * Binds the filters dialog layout to typed view references. inflate() inflates the layout without
 * attaching it, optionally adds it to the parent itself, and hands the root to bind(). bind()
 * looks up every required child by id in a fixed order. The first id that resolves to no view
 * stops the lookup and raises a NullPointerException naming that resource, so a binding object
 * only exists when every required view was found. The root must be a ConstraintLayout; getRoot()
 * returns it, and contentLayout exposes the same object.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvivik.R;
import com.google.android.material.button.MaterialButton;
import com.eldezo.driverApp.home.filters.FilterSwitchItem;
import com.eldezo.driverApp.home.home.filters.FilterButton;
import com.eldezo.driverApp.home.home.filters.FilterCheckListItem;

/**
 * Holds only the views callers use; the toolbar, the two titles and the divider are looked up and
 * required during bind() but have no field here.
 */
public final class DialogFragmentFiltersBinding implements ViewBinding {
  /**
   * The inflated or supplied root. bind() casts it to ConstraintLayout, so a root of another type
   * fails with ClassCastException once the lookups reach that cast.
   */
  private final ConstraintLayout rootView;

  public final FilterCheckListItem accessibleSpacesListItem;

  public final FilterCheckListItem attendedListItem;

  public final MaterialButton clearButton;

  public final ImageButton closeButton;

  /**
   * Not a child lookup: bind() assigns the root view here, so this field and getRoot() return the
   * same layout.
   */
  public final ConstraintLayout contentLayout;

  public final FilterButton coveredButton;

  public final FilterCheckListItem electricChargingListItem;

  public final FilterCheckListItem exitAndReEntryListItem;

  public final TextView facilities;

  public final FilterSwitchItem parkThenPaySwitch;

  public final FilterCheckListItem securityOnSiteListItem;

  public final FilterButton selfParkButton;

  public final MaterialButton showFacilitiesButton;

  public final FilterCheckListItem timeExtensionAllowedListItem;

  public final FilterButton uncoveredButton;

  public final FilterButton valetButton;

  /**
   * Private, so instances come only from bind() after every lookup has succeeded; fields are
   * assigned exactly as given, with no checks of their own.
   */
  private DialogFragmentFiltersBinding(ConstraintLayout rootView,
      FilterCheckListItem accessibleSpacesListItem,
      FilterCheckListItem attendedListItem, MaterialButton clearButton,
      ImageButton closeButton, ConstraintLayout contentLayout,
      FilterButton coveredButton, View divider,
      FilterCheckListItem electricChargingListItem,
      FilterCheckListItem exitAndReEntryListItem, TextView facilities,
      TextView facilityFeaturesTitle, TextView facilityTypeTitle,
      FilterSwitchItem parkThenPaySwitch,
      FilterCheckListItem securityOnSiteListItem, FilterButton selfParkButton,
      MaterialButton showFacilitiesButton,
      FilterCheckListItem timeExtensionAllowedListItem, Toolbar toolbar,
      TextView toolbarTitle, FilterButton uncoveredButton,
      FilterButton valetButton) {
    this.rootView = rootView;
    this.accessibleSpacesListItem = accessibleSpacesListItem;
    this.attendedListItem = attendedListItem;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.coveredButton = coveredButton;
    this.electricChargingListItem = electricChargingListItem;
    this.exitAndReEntryListItem = exitAndReEntryListItem;
    this.facilities = facilities;
    this.parkThenPaySwitch = parkThenPaySwitch;
    this.securityOnSiteListItem = securityOnSiteListItem;
    this.selfParkButton = selfParkButton;
    this.showFacilitiesButton = showFacilitiesButton;
    this.timeExtensionAllowedListItem = timeExtensionAllowedListItem;
    this.uncoveredButton = uncoveredButton;
    this.valetButton = valetButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so the returned view is the layout root rather than the
   * parent, while parent is still used to build layout parameters; the root is then added
   * explicitly. When attachToParent is true, parent must be non-null or addView throws
   * NullPointerException.
   */
  public static DialogFragmentFiltersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to contain every listed id, searched with ViewBindings.findChildViewById.
   * Example: if attendedListItem is absent, id holds R.id.attendedListItem at the break, and the
   * exception message ends with that resource's name.
   */
  public static DialogFragmentFiltersBinding bind(View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was missing.
    int id;
    // Labelled block: any break jumps past the return to the exception at the end, and finishing
    // the block always returns a binding.
    missingId: {
      id = R.id.accessibleSpacesListItem;
      FilterCheckListItem accessibleSpacesListItem = ViewBindings.findChildViewById(rootView, id);
      if (accessibleSpacesListItem == null) {
        break missingId;
      }

      id = R.id.attendedListItem;
      FilterCheckListItem attendedListItem = ViewBindings.findChildViewById(rootView, id);
      if (attendedListItem == null) {
        break missingId;
      }

      id = R.id.clearButton;
      MaterialButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // contentLayout is the root itself rather than a child, so it needs no null check.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.coveredButton;
      FilterButton coveredButton = ViewBindings.findChildViewById(rootView, id);
      if (coveredButton == null) {
        break missingId;
      }

      // The divider, both titles, toolbar and toolbarTitle are required here as well, even though
      // the binding keeps no field for them; removing any of them from the layout makes bind()
      // throw.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.electricChargingListItem;
      FilterCheckListItem electricChargingListItem = ViewBindings.findChildViewById(rootView, id);
      if (electricChargingListItem == null) {
        break missingId;
      }

      id = R.id.exitAndReEntryListItem;
      FilterCheckListItem exitAndReEntryListItem = ViewBindings.findChildViewById(rootView, id);
      if (exitAndReEntryListItem == null) {
        break missingId;
      }

      id = R.id.facilities;
      TextView facilities = ViewBindings.findChildViewById(rootView, id);
      if (facilities == null) {
        break missingId;
      }

      id = R.id.facilityFeaturesTitle;
      TextView facilityFeaturesTitle = ViewBindings.findChildViewById(rootView, id);
      if (facilityFeaturesTitle == null) {
        break missingId;
      }

      id = R.id.facilityTypeTitle;
      TextView facilityTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (facilityTypeTitle == null) {
        break missingId;
      }

      id = R.id.parkThenPaySwitch;
      FilterSwitchItem parkThenPaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (parkThenPaySwitch == null) {
        break missingId;
      }

      id = R.id.securityOnSiteListItem;
      FilterCheckListItem securityOnSiteListItem = ViewBindings.findChildViewById(rootView, id);
      if (securityOnSiteListItem == null) {
        break missingId;
      }

      id = R.id.selfParkButton;
      FilterButton selfParkButton = ViewBindings.findChildViewById(rootView, id);
      if (selfParkButton == null) {
        break missingId;
      }

      id = R.id.showFacilitiesButton;
      MaterialButton showFacilitiesButton = ViewBindings.findChildViewById(rootView, id);
      if (showFacilitiesButton == null) {
        break missingId;
      }

      id = R.id.timeExtensionAllowedListItem;
      FilterCheckListItem timeExtensionAllowedListItem = ViewBindings.findChildViewById(rootView, id);
      if (timeExtensionAllowedListItem == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.uncoveredButton;
      FilterButton uncoveredButton = ViewBindings.findChildViewById(rootView, id);
      if (uncoveredButton == null) {
        break missingId;
      }

      id = R.id.valetButton;
      FilterButton valetButton = ViewBindings.findChildViewById(rootView, id);
      if (valetButton == null) {
        break missingId;
      }

      // Casts the root again for rootView, so rootView and contentLayout hold the same instance.
      return new DialogFragmentFiltersBinding((ConstraintLayout) rootView,
          accessibleSpacesListItem, attendedListItem, clearButton, closeButton, contentLayout,
          coveredButton, divider, electricChargingListItem, exitAndReEntryListItem, facilities,
          facilityFeaturesTitle, facilityTypeTitle, parkThenPaySwitch, securityOnSiteListItem,
          selfParkButton, showFacilitiesButton, timeExtensionAllowedListItem, toolbar, toolbarTitle,
          uncoveredButton, valetButton);
    }
    // getResourceName gives the package-qualified form package:type/entry, which reads more
    // clearly in the message than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
