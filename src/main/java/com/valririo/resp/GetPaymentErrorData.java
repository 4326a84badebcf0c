package com.valririo.resp;

import java.io.Serializable;

/**
 * Error object of StripeErrorResp. The card screens read Stripe's error with org.json instead, so no
 * member is kept.
 */
public class GetPaymentErrorData implements Serializable {
}
