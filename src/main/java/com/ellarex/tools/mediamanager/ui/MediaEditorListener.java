/*
 * Callback that MediaEditor's fireMediaChanged invokes on each registered listener.
 */
package com.ellarex.tools.mediamanager.ui;

public interface MediaEditorListener
{
    public void mediaChanged(MediaEditorEvent evt);
}
