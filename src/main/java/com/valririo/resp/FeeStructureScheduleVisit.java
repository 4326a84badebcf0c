package com.valririo.resp;

import java.io.Serializable;

/**
 * Fee structure of ScheduleVisitSettings. No code reads ScheduleVisitSettings, so no member is kept.
 */
public class FeeStructureScheduleVisit implements Serializable {
}
