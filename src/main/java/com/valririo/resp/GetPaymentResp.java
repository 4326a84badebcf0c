/*
 * Gson keeps only the id of the token answer and ignores every other key in it.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Stripe's token object; only its id is used, as the card token sent on.
 */
public class GetPaymentResp {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
