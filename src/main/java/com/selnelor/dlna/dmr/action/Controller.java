/*
 * Names who drives an action; DMR is its only value.
 */
package com.selnelor.dlna.dmr.action;

/**
 * Who drives an action: DMR for the ones a network controller sends through the renderer.
 */
public enum Controller {
    DMR
}
