/*
 * Guice module for UI pieces: it binds dialog, fragment and view-model types under string names
 * via Names.named, so callers inject a @Named key rather than a concrete class. Several view
 * models share the type IViewModel<JSONObject>, and only their name tells them apart. The
 * play-services remediation dialog is the one binding given Singleton scope; each other binding
 * has no scope set in this module.
 */
package com.lorvivik.modules;

import android.app.DialogFragment;
import android.app.Fragment;

import com.lorvivik.fragments.LocationFragment;
import com.lorvivik.fragments.dlg.AlertDlg;
import com.lorvivik.fragments.dlg.PlayServicesRemediateDlg;
import com.lorvivik.viewmodel.IViewModel;
import com.lorvivik.viewmodel.ReservationPreConfirmFormViewModel;
import com.lorvivik.viewmodel.detailapt.DetailAptViewModel;
import com.lorvivik.viewmodel.detaildly.DlyRatesViewModel;
import com.lorvivik.viewmodel.detaildly.PhotoViewModel;
import com.lorvivik.viewmodel.detaildly.YourSearchViewModel;
import com.lorvivik.viewmodel.detailmly.MlyRatesViewModel;
import com.lorvivik.viewmodel.main.MainFooterViewModel;
import com.lorvivik.viewmodel.main.MainHeaderViewModel;
import com.renleto.core.prefs.CtxLocation;
import com.renleto.core.prefs.CtxPair;
import com.renleto.core.prefs.CtxParkingSites;
import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;

import org.json.JSONObject;

public class UiModule extends AbstractModule {

    @Override
    protected void configure() {
        // Singleton, so every request for this name gets the same dialog fragment instance.
        bind(DialogFragment.class)
            .annotatedWith(Names.named("PlayServicesRemediate"))
            .to(PlayServicesRemediateDlg.class).in(Singleton.class);

        // Unscoped here, so each injection point gets its own alert dialog unless AlertDlg sets a
        // scope itself.
        bind(DialogFragment.class)
            .annotatedWith(Names.named("Alert"))
            .to(AlertDlg.class);

        bind(Fragment.class)
            .annotatedWith(Names.named("Location"))
            .to(LocationFragment.class);

        // An anonymous TypeLiteral subclass captures the full generic type, which a class literal
        // cannot express, so the key includes the CtxParkingSites argument.
        bind(new TypeLiteral<IViewModel<CtxParkingSites>>() {})
            .annotatedWith(Names.named("MainHeaderVm"))
            .to(MainHeaderViewModel.class);

        // The type argument pairs parking-site and location contexts, so this key already differs
        // from the header's by type as well as by name.
        bind(new TypeLiteral<IViewModel<CtxPair<CtxParkingSites, CtxLocation>>>() {})
            .annotatedWith(Names.named("MainFooterVm"))
            .to(MainFooterViewModel.class);

        // This and the next five bindings share one generic type; the differing name, e.g.
        // "YourSearchVm" versus "DlyRatesVm", keeps each key unique, and reusing a name would make
        // Guice reject a duplicate binding.
        bind(new TypeLiteral<IViewModel<JSONObject>>(){})
            .annotatedWith(Names.named("YourSearchVm"))
            .to(YourSearchViewModel.class);

        bind(new TypeLiteral<IViewModel<JSONObject>>(){})
            .annotatedWith(Names.named("DlyRatesVm"))
            .to(DlyRatesViewModel.class);

        bind(new TypeLiteral<IViewModel<JSONObject>>(){})
            .annotatedWith(Names.named("PhotoVm"))
            .to(PhotoViewModel.class);

        bind(new TypeLiteral<IViewModel<JSONObject>>(){})
            .annotatedWith(Names.named("MlyRatesVm"))
            .to(MlyRatesViewModel.class);

        bind(new TypeLiteral<IViewModel<JSONObject>>(){})
            .annotatedWith(Names.named("DetailAptVm"))
            .to(DetailAptViewModel.class);

        // Injection points must use the string "ResPreConfirmVm" exactly, since named keys are
        // matched by string equality.
        bind(new TypeLiteral<IViewModel<JSONObject>>() {})
            .annotatedWith(Names.named("ResPreConfirmVm"))
            .to(ReservationPreConfirmFormViewModel.class);
    }
}
