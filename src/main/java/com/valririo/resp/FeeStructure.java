package com.valririo.resp;

import java.io.Serializable;

/**
 * Fee structure of VisitRequestSettings. No code reads VisitRequestSettings, so no member is kept.
 */
public class FeeStructure implements Serializable {
}
