/*
 * Base for view models that hold an activity, a model and an optional Rx subscription, next to the
 * injected org config and billing service. register stores the activity and model, and
 * findViewById works only after that, because it goes through the stored activity. unregister
 * drops the activity and unsubscribes, but keeps the model.
 */
package com.lorvivik.viewmodel;

import android.app.Activity;
import android.view.View;

import com.lorvivik.billing3.IBillingService;
import com.renleto.core.IOrgConfig;

import rx.Subscription;

public abstract class BpViewModel<T> implements IViewModel<T> {
    private Subscription subscription;
    private Activity activity;
    private T model;
    private IOrgConfig orgCfg;
    private IBillingService billingService;

    public BpViewModel(IOrgConfig org, IBillingService svc) {
        orgCfg = org;
        billingService = svc;
    }

    public Activity getActivity() {
        return activity;
    }

    public BpViewModel<T> setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public BpViewModel<T> setSubscription(Subscription s) {
        subscription = s;
        return this;
    }

    public T getModel() {
        return this.model;
    }

    public IOrgConfig getOrgConfig() {
        return orgCfg;
    }

    public IBillingService getBillingService() {
        return billingService;
    }

    public View findViewById(int id)
    { return activity.findViewById(id); }

    /**
     * A two-argument overload, separate from the interface's varargs register; subclasses
     * implement the varargs method and call this one first.
     */
    public void register(Activity ctx, T model) {
        activity = ctx;
        this.model = model;
    }

    @Override
    public void unregister() {
        activity = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
