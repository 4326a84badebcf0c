/*
 * Wraps a JSON body whose single "error" key Gson maps to a nested object; the getter returns null
 * when that key is absent.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StripeErrorResp {

    @SerializedName("error")
    @Expose
    private GetPaymentErrorData error;

    public GetPaymentErrorData getError() {
        return error;
    }

    public void setError(GetPaymentErrorData error) {
        this.error = error;
    }
}
