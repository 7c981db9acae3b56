package com.belsario.chat.android.easeui.model;

/**
 * Reply of the top of the organisation tree: data {bmmc, bmdm}.
 */
public class ContactTopData {
    private ContactTopData.Data data;

    public ContactTopData.Data getData() { return data; }

    public static class Data {
        private String bmmc;
        private String bmdm;

        public String getBmmc() { return bmmc; }
        public String getBmdm() { return bmdm; }
    }
}
