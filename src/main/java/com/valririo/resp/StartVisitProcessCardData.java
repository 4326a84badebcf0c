package com.valririo.resp;

import java.io.Serializable;

/**
 * The saved card of a start-visit answer. No member is read; Serializable as part of
 * StartVisitProcessData.
 */
public class StartVisitProcessCardData implements Serializable {
}
