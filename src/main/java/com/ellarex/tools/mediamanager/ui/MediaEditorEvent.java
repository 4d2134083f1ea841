/*
 * Carries the MediaEditor whose media changed to its listeners.
 */
package com.ellarex.tools.mediamanager.ui;

public class MediaEditorEvent
{
    MediaEditor source;

    public MediaEditorEvent(MediaEditor src) {
        source = src;
    }

    public MediaEditor getSource() {
        return source;
    }
}
