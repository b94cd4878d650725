/*
 * Mutable holder for one program entry: its program key, a command string and the EasyStartMessage
 * objects attached to that program. All fields start as null and are filled only through the
 * setters.
 */
package com.telvivel.homeconnect.app.services.rest.data;

import java.util.List;

public class EasyStartProgram {
    private String hcCommandString;
    private String programKey;
    private List<EasyStartMessage> messages;

    public String getHcCommandString() {
        return hcCommandString;
    }

    public List<EasyStartMessage> getMessages() {
        return messages;
    }

    public String getProgramKey() {
        return programKey;
    }

    public void setHcCommandString(String hcCommandString) {
        this.hcCommandString = hcCommandString;
    }

    public void setMessages(List<EasyStartMessage> messages) {
        this.messages = messages;
    }

    public void setProgramKey(String programKey) {
        this.programKey = programKey;
    }
}
