/*
 * Callbacks for an asynchronous request's start, end, result paired with its SOAP action, or
 * exception.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

@Keep
public interface FlashAsyncEvents {

    void FlashAsyncFinished(String soapAction, Object returnedObject);

    void FlashAsyncFinishedWithException(Exception e);

    void FlashAsyncEndedRequest();
    void FlashAsyncStartedRequest();

}
