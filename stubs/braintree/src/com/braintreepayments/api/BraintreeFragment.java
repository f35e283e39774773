// Stand-in for the payment gateway client's BraintreeFragment (card tokenization), which needs the
// gateway's servers: it holds the listeners that Card.tokenize answers.
package com.braintreepayments.api;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeListener;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {
    final List<BraintreeListener> listeners = new ArrayList<>();

    private BraintreeFragment() {
    }

    public static BraintreeFragment newInstance(AppCompatActivity activity, String authorization)
            throws InvalidArgumentException {
        return create(authorization);
    }

    public static BraintreeFragment newInstance(Fragment fragment, String authorization)
            throws InvalidArgumentException {
        return create(authorization);
    }

    /**
     * The activity or fragment argument is ignored and nothing is attached to it, and only a null
     * or empty authorization is rejected here, not a malformed one.
     */
    private static BraintreeFragment create(String authorization) throws InvalidArgumentException {
        if (authorization == null || authorization.isEmpty()) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        }
        return new BraintreeFragment();
    }

    public <T extends BraintreeListener> void addListener(T listener) {
        listeners.add(listener);
    }

    public <T extends BraintreeListener> void removeListener(T listener) {
        listeners.remove(listener);
    }
}
