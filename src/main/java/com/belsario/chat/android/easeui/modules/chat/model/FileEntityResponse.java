/*
 * Gson shape of the upload reply. ContactEditActivity treats code 200 as success.
 */
package com.belsario.chat.android.easeui.modules.chat.model;

public class FileEntityResponse {
    private int code;
    private FileEntity data;

    public int getCode() { return code; }
    public FileEntity getData() { return data; }
}
