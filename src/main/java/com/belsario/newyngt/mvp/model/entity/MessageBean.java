package com.belsario.newyngt.mvp.model.entity;

/**
 * Payload of a tapped push notice: its title and extras (message id, page address, message type).
 */
public class MessageBean {
    private String n_title;
    private NExtrasBean n_extras;

    public String getN_title() {
        return n_title;
    }

    public NExtrasBean getN_extras() {
        return n_extras;
    }

    public static class NExtrasBean {
        private String id;
        private String url;
        private String messageType;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getMessageType() {
            return messageType;
        }
    }
}
