package com.valririo.resp;

import java.io.Serializable;

/**
 * Entry of VisitRequestSettings' relIds. No code reads VisitRequestSettings, so no member is kept.
 */
public class VisitRequestRelIds implements Serializable {
}
