package com.belsario.newyngt.utils.imp;

/**
 * Told by the home-edit list when a module is added or removed, and when a move is refused
 * (type 1: it may not be removed; type 2: it may not leave the first five places).
 */
public interface AddAndRemoveInterface {
    void noticeAdd(int position);

    void noticeRemove(int position);

    void noticeToast(String name, int type);
}
