package com.valririo.resp;

import java.io.Serializable;

/**
 * The patient of a chat entry. No member is read; Serializable as part of ChatListInfo.
 */
public class ChatPatientData implements Serializable {
}
