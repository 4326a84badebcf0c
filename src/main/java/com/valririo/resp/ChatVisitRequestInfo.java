package com.valririo.resp;

import java.io.Serializable;

/**
 * The visit request of a chat entry. No member is read; Serializable as part of ChatListInfo.
 */
public class ChatVisitRequestInfo implements Serializable {
}
