/*
 * Reply carrying one URL string, h5Url, inside its nested Data class.
 */
package com.belsario.chat.android.easeui.model;

public class ShareRecordResponse {
    private ShareRecordResponse.Data data;

    public ShareRecordResponse.Data getData() { return data; }

    public static class Data {
        private String h5Url;

        public String getH5Url() { return h5Url; }
    }
}
