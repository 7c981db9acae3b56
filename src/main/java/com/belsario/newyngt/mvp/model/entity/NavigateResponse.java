package com.belsario.newyngt.mvp.model.entity;

/**
 * Portal reply with the navigation, two levels deep: {"data":{"data":{...}}}, else an error code.
 */
public class NavigateResponse {
    private DataBean data;
    private String error_code;

    public DataBean getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    public static class DataBean {
        private NavigateData data;

        public NavigateData getData() {
            return data;
        }
    }
}
