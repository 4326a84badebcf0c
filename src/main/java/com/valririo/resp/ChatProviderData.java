/*
 * Gson-mapped wrapper for a chat entry's "provider" object, holding just its nested "member"
 * record, which is null when that key is missing.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatProviderData implements Serializable {
    @SerializedName("member")
    @Expose
    private ChatMemberData member;

    public ChatMemberData getMember() {
        return member;
    }

    public void setMember(ChatMemberData member) {
        this.member = member;
    }

}
