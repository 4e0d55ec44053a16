package com.calmeto.wificonfig.Link.bean;

/**
 * EventBus payload: a message name that tells subscribers what changed.
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
