package com.belsario.newyngt.mvp.model.entity;

/**
 * Reply of the push-id upload and check; only its arrival is used.
 */
public class GeTuiLoginEntity {
}
