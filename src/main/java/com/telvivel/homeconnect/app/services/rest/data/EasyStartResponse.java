/*
 * Top-level holder for response-wide messages plus a list of EasyStartProgram entries, each of
 * which can carry its own message list.
 */
package com.telvivel.homeconnect.app.services.rest.data;

import java.util.List;

public class EasyStartResponse {
    private List<EasyStartMessage> messages;
    private List<EasyStartProgram> programs;

    public List<EasyStartMessage> getMessages() {
        return messages;
    }

    public List<EasyStartProgram> getPrograms() {
        return programs;
    }

    public void setMessages(List<EasyStartMessage> messages) {
        this.messages = messages;
    }

    public void setPrograms(List<EasyStartProgram> programs) {
        this.programs = programs;
    }
}
