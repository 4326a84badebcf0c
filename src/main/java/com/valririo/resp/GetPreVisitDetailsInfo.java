/*
 * Gson fills what an organisation asks before a visit request: the card flag, the fee and a
 * message.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What an organisation asks before a visit request: whether it takes a card and for what fee, and
 * its message. The call answers this object itself, with no envelope. Serializable because it travels as
 * the extra "providerInfo".
 */
public class GetPreVisitDetailsInfo implements Serializable {

    /**
     * Primitive, so a missing key reads as false, meaning no card step.
     */
    @SerializedName("accept_card_payment")
    @Expose
    private boolean acceptCardPayment;

    /**
     * A string as the server sends it; no amount arithmetic happens here.
     */
    @SerializedName("fee")
    @Expose
    private String fee;

    @SerializedName("message")
    @Expose
    private String message;

    public boolean isAcceptCardPayment() {
        return acceptCardPayment;
    }

    public String getFee() {
        return fee;
    }

    public String getMessage() {
        return message;
    }
}
