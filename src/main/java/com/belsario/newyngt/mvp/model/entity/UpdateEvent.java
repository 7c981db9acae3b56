package com.belsario.newyngt.mvp.model.entity;

import java.io.File;

/**
 * EventBus event: the APK download has finished into this file.
 */
public class UpdateEvent {
    private File file;

    public UpdateEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
