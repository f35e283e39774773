/*
 * A service that submits customer requests to its base URL. Each submission builds its own
 * AsyncServiceClient and runs a CustomerRequestTask, and results come back through the given
 * FlashAsyncEvents. The ready signal from FlashAccessService is forwarded to an optional listener.
 */
package com.seltenex.flashaccess;

import androidx.annotation.Keep;

import com.seltenex.flashaccess.wcf.FlashAsyncEvents;

import java.util.UUID;

import unnamed.AsyncServiceClient;
import unnamed.CustomerRequestTask;
import unnamed.FlashAccessService;

public class CustomerService extends FlashAccessService {
    public CustomerServiceListener listener;

    @Keep
    public interface CustomerServiceListener {
        void onReady();
    }

    public CustomerService(String baseUrl) {
        super(baseUrl);
    }

    @Override
    public void onServiceReady() {
        CustomerServiceListener customerServiceListener = this.listener;
        if (customerServiceListener != null) {
            customerServiceListener.onReady();
        }
    }

    /**
     * Any exception raised while setting up, such as a null refTransId, is passed to events; if
     * events is null, it is dropped.
     */
    public void submitRequest(String subject, String detail, String customerType, UUID refTransId, String customerName, String customerEmail, String customerPhone, String srcAddress, FlashAsyncEvents events) {
        AsyncServiceClient async = new AsyncServiceClient(events, this.baseUrl, 60);
        try {
            String UUID = refTransId.toString();
            // Without an event sink there would be nowhere to report the result, so setup fails
            // and the catch reports the exception instead.
            if (async.asyncEvents == null) {
                throw new Exception("Async Methods Requires FlashAsyncEvents");
            }
            new CustomerRequestTask(async, subject, detail, customerType, UUID, customerName, customerEmail, customerPhone, srcAddress, null).execute(new Void[0]);
        } catch (Exception ex) {
            if (events != null) {
                events.FlashAsyncFinishedWithException(ex);
            }
        }
    }

    @Keep
    public void setCustomerServiceListener(CustomerServiceListener listener) {
        this.listener = listener;
    }
}
