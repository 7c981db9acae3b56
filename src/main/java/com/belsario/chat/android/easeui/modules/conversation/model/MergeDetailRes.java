package com.belsario.chat.android.easeui.modules.conversation.model;

/**
 * Reply of the merged-record detail: data.contentText is the JSON list of its messages.
 */
public class MergeDetailRes {
    private MergeDetailRes.Data data;

    public MergeDetailRes.Data getData() { return data; }

    public static class Data {
        private String contentText;

        public String getContentText() { return contentText; }
    }
}
